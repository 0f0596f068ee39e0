/* Stand-in for the PLM server's Java API (not the project's code): the same MQL commands under the foundation's name. */
package com.lanvebex.enovia.e6wv2.foundation.db;

public class MqlUtil extends com.matrixone.apps.domain.util.MqlUtil {
}
