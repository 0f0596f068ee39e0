/* Stand-in for the PLM server's Java API (not the project's code): string helpers. */
package com.matrixone.apps.domain.util;

import matrix.util.StringList;

public class FrameworkUtil {

  /** The non-empty pieces of text between separators. */
  public static StringList split(String text, String separator) {
    StringList pieces = new StringList();
    for (String piece : text.split(java.util.regex.Pattern.quote(separator)))
      if (!piece.isEmpty())
        pieces.add(piece);
    return pieces;
  }
}
