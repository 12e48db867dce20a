package unnamed;

final class RefreshAction2 implements Action {
  private MenuController controller;

  RefreshAction2(MenuController s) {
    controller = s;
  }
  public final void run() {
    controller.refresh();
    Engine.waitIndicator.stop();
  }
}
