package com.lanvebex.spic.common.migration;

import matrix.db.Context;

/**
 * Concrete JPO entry point with no behaviour of its own; everything is inherited from the base
 * class.
 */
public class ENOXSourcingCommonMigration_mxJPO extends
		ENOXSourcingCommonMigrationBase_mxJPO {

    /**
     * Constructor
     * 2 params standard in JPO constructor
     * @param context
     * @param args
     */

	public ENOXSourcingCommonMigration_mxJPO(Context context, String[] args) throws Exception
    {
		super();
    }
}
