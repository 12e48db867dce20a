/*
 * Action that resets the session and spawner, closes the connection, loads map 0 and releases
 * resources.
 */
package unnamed;

final class ReturnToMenuAction implements Action {
  ReturnToMenuAction(Spawner c) {
  }
  public final void run() {
    Engine.resetSession();
    Engine.spawner.reset();
    Connection.getInstance().close();
    Map.load(0, null);
    ResourceManager.getInstance().release();
  }
}
