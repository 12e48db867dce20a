/*
 * Action that opens the top-up flow in mode 0, passing its stored amount and title.
 */
package unnamed;

final class AmountTopUpAction implements Action {
  private Spawner screen;
  private final String amount;

  AmountTopUpAction(Spawner s, String a){
    screen = s;
    amount = a;
  }
  public final void run(){
    Spawner.showTopUp(screen, 0, amount, "NẠP LƯỢNG");
  }
}
