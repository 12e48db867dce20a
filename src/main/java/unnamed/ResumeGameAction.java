/*
 * Action that clears the popup, reselects a target, resets the radar, then reloads and resumes the
 * spawner.
 */
package unnamed;

final class ResumeGameAction implements Action {
  private Spawner spawner;

  ResumeGameAction(Spawner s) {
    spawner = s;
  }
  public final void run() {
    Engine.waitIndicator.start();
    spawner.popup = null;
    if ((spawner.targetIndex != -1) || (spawner.altIndex != -1)) {
      // Selection always uses targetIndex, which is still -1 when only altIndex is set.
      spawner.select(spawner.targetIndex);
      new StringBuffer().append("KIEM TRA = ").append(spawner.targetIndex).toString();
    }
    Engine.waitIndicator.stop();
    SearchRadar.getInstance().setTarget(-500, 0, 0);
    try {
      Spawner.reload(spawner);
      spawner.resume();
    } catch (Exception e) {
    }
  }
}
