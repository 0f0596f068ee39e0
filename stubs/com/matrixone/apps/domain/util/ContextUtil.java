/* Stand-in for the PLM server's Java API (not the project's code): transactions and pushed contexts, kept by server.Store. */
package com.matrixone.apps.domain.util;

import matrix.db.Context;

public class ContextUtil {

  /**
   * The update flag is ignored; the server would open a read-only transaction for false.
   */
  public static void startTransaction(Context context, boolean update) {
    context.getStore().startTransaction();
  }

  public static void commitTransaction(Context context) {
    context.getStore().commitTransaction();
  }

  public static void abortTransaction(Context context) {
    context.getStore().abortTransaction();
  }

  /**
   * This only counts; the server also switches the user.
   */
  public static void pushContext(Context context) {
    context.getStore().pushContext();
  }

  public static void popContext(Context context) {
    context.getStore().popContext();
  }
}
