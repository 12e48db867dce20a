/*
 * Action that hands its stored menu controller to the static activation call.
 */
package unnamed;

final class ActivateAction implements Action {
  private MenuController controller;

  ActivateAction(MenuController screen) {
    controller = screen;
  }

  public final void run() {
    MenuController.activate(controller);
  }
}
