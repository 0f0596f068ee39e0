package com.lanvebex.dssourcing.services.helper;

import com.matrixone.apps.domain.util.ContextUtil;
import com.matrixone.apps.domain.util.MqlUtil;

import matrix.db.Context;

/**
 * The sourcing application's common server calls.
 */
public class CommonAPIHelper {

	/**
	 * Every push must be matched by exactly one pop on every path, failures included.
	 */
	public void pushContext(Context context) throws Exception {
		ContextUtil.pushContext(context);
	}

	public void popContext(Context context) throws Exception {
		ContextUtil.popContext(context);
	}

	/**
	 * Deletes the business object with its connections.
	 */
	public void deleteObject(Context context, String objectId, String type) throws Exception {
		// The id is bound as $1 rather than spliced into the command text.
		MqlUtil.mqlCommand(context, "delete bus $1", new String[] { objectId });
	}
}
