/*
 * Action that opens the top-up flow in mode 1 with its stored string and title.
 */
package unnamed;

final class CodeTopUpAction implements Action {
  private Spawner screen;
  private final String amount;

  CodeTopUpAction(Spawner s, String c){
    screen = s;
    amount = c;
  }
  public final void run(){
    Spawner.showTopUp(screen, 1, amount, "NẠP XU");
  }
}
