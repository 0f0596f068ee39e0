package com.lanvebex.spic.common.migration;

import matrix.db.Context;

/**
 * JPO for data model migration, built on the base migration JPO.
 */
public class ENOXSourcingMigration_mxJPO extends ENOXSourcingMigrationBase_mxJPO
{

    /**
     * Constructor
     * 2 params standard in JPO constructor
     * @param context
     * @param args
     */

	public ENOXSourcingMigration_mxJPO(Context context, String[] args) throws Exception
    {
		// All migration methods live in the base; this subclass only adds the JPO constructor that
		// the runtime calls.
		super(context, args);   
    }
    

   
}
