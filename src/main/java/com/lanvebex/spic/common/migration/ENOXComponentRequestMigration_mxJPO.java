package com.lanvebex.spic.common.migration;

import matrix.db.Context;

/**
 * Concrete JPO entry point; all behaviour comes from ENOXComponentRequestMigrationBase_mxJPO, this
 * class only forwards construction.
 */
public class ENOXComponentRequestMigration_mxJPO extends ENOXComponentRequestMigrationBase_mxJPO {

    /**
     * Constructor
     * 
     * @param context the eMatrix <code>Context</code> object
     * @param args holds no arguments
     * @throws Exception if the operation fails
     */

    public ENOXComponentRequestMigration_mxJPO(Context context, String[] args) throws Exception {
        super(context, args);
    }
}
