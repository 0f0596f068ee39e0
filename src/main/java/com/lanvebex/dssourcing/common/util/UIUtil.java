package com.lanvebex.dssourcing.common.util;

import com.lanvebex.spic.common.migration.ENOXComponentRequestMigrationBase_mxJPO;

import matrix.db.Context;
import matrix.db.Environment;

/**
 * The sourcing application's UI helpers: the server's string checks, and whether the server runs
 * in the cloud.
 */
public class UIUtil extends com.matrixone.apps.framework.ui.UIUtil {

	/**
	 * @return true when the server setting DS_IN_CLOUD is "true"
	 */
	public static boolean isCloud(Context context) throws Exception {
		// Compared from the literal side, so a missing (null) value reads as false; the match is
		// case-sensitive.
		return "true".equals(Environment.getValue(context, ENOXComponentRequestMigrationBase_mxJPO.CLOUD_FLAG));
	}
}
