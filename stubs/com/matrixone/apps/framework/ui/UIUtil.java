/* Stand-in for the PLM server's Java API (not the project's code): string checks. */
package com.matrixone.apps.framework.ui;

public class UIUtil {

  public static boolean isNullOrEmpty(String value) {
    return value == null || value.isEmpty();
  }

  public static boolean isNotNullAndNotEmpty(String value) {
    return !isNullOrEmpty(value);
  }
}
