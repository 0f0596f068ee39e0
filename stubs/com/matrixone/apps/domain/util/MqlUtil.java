/* Stand-in for the PLM server's Java API (not the project's code): MQL commands, run by server.Store. */
package com.matrixone.apps.domain.util;

import matrix.db.Context;

public class MqlUtil {

  public static String mqlCommand(Context context, String command, String[] args) {
    return context.getStore().mql(command, args);
  }
}
