package com.lanvebex.spic.common.migration;

/**
 * Concrete JPO entry point with no behaviour of its own; everything is inherited from the base
 * class.
 */
public class ENOXSourcingCommonMigration_mxJPO extends
		ENOXSourcingCommonMigrationBase_mxJPO {
}
