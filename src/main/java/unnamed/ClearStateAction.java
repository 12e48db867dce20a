/*
 * Action that drops the pending engine task, then releases loaded resources and closes the
 * connection.
 */
package unnamed;

final class ClearStateAction implements Action {
  ClearStateAction(Spawner c) {
  }
  public final void run() {
    Engine.pendingTask = null;
    ResourceManager rm = ResourceManager.getInstance();
    rm.release();
    Connection connection = Connection.getInstance();
    connection.close();
  }
}
