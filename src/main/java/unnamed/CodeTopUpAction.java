package unnamed;

final class CodeTopUpAction implements Action {
  private Spawner screen;
  private final String code;

  CodeTopUpAction(Spawner s, String c){
    screen = s;
    code = c;
  }
  public final void run(){
    Spawner.showTopUp(screen, 1, code, "NẠP XU");
  }
}
