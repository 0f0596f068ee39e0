/* Stand-in for the PLM server's Java API (not the project's code): a session on the store of server.Store. */
package matrix.db;

import server.Store;

public class Context {

  private final Store store;

  public Context(Store store) {
    this.store = store;
  }

  public Store getStore() {
    return store;
  }

  /**
   * This only checks for a store, not a live session.
   */
  public boolean isConnected() {
    return store != null;
  }

  public Vault getVault() {
    return new Vault(store.vault());
  }
}
