/* Stand-in for the PLM server's Java API (not the project's code): a list of String. */
package matrix.util;

import java.util.ArrayList;

public class StringList extends ArrayList<String> {

  private static final long serialVersionUID = 1L;

  public StringList() {
  }

  public StringList(int capacity) {
    super(capacity);
  }

  public void addElement(String value) {
    add(value);
  }
}
