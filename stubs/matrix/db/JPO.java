/* Stand-in for the PLM server's Java API (not the project's code): the packing of a program's arguments. */
package matrix.db;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Base64;

public class JPO {

  public static String[] packArgs(Object args) throws Exception {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
      out.writeObject(args);
    }
    return new String[] { Base64.getEncoder().encodeToString(bytes.toByteArray()) };
  }

  public static Object unpackArgs(String[] args) throws Exception {
    byte[] bytes = Base64.getDecoder().decode(args[0]);
    try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
      return in.readObject();
    }
  }
}
