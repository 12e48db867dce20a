/*
 * Action that refreshes the controller's menu, then stops the shared wait indicator.
 */
package unnamed;

final class RefreshMenuAction implements Action {
  private MenuController controller;

  RefreshMenuAction(MenuController s) {
    controller = s;
  }
  public final void run() {
    controller.refresh();
    Engine.waitIndicator.stop();
  }
}
