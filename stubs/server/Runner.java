/*
 * Stand-in for the PLM server (not the project's code): its part of starting a JPO, as the MQL shell's
 * "execute program <JPO> -method <name> <args>" does. Usage: <store.json> <JPO class> [method [args...]]
 */
package server;

import java.lang.reflect.InvocationTargetException;
import java.nio.file.Path;
import java.util.Arrays;

import matrix.db.Context;

public class Runner {

  public static void main(String[] args) throws Exception {
    Path file = Path.of(args[0]);
    Store store = Store.read(file);
    Context context = new Context(store);
    String method = args.length > 2 ? args[2] : "mxMain";
    String[] methodArgs = args.length > 3 ? Arrays.copyOfRange(args, 3, args.length) : new String[0];
    int status = 0;
    try {
      Class<?> jpo = Class.forName(args[1]);
      Object program = jpo.getConstructor(Context.class, String[].class).newInstance(context, methodArgs);
      Object result = jpo.getMethod(method, Context.class, String[].class).invoke(program, context, methodArgs);
      if (result != null)
        System.out.println(result);
    } catch (InvocationTargetException e) {
      e.getCause().printStackTrace();
      status = 1;
    } finally {
      // The database keeps committed work and work done outside a transaction.
      store.abortTransaction();
      store.write(file);
    }
    if (status != 0)
      System.exit(status);
  }
}
