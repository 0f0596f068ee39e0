/* Stand-in for the PLM server's Java API (not the project's code): server settings, read here from the process environment. */
package matrix.db;

public class Environment {

  /** The setting of that name, "" when unset. */
  public static String getValue(Context context, String name) {
    String value = System.getenv(name);
    return value == null ? "" : value;
  }
}
