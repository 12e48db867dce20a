/*
 * Sends the exit request, then closes every open dialog.
 */
package unnamed;

final class ExitAction implements Action {
    ExitAction(Spawner spawner) {}

    public void run() {
        PacketSender.getInstance().sendExit(0, null);
        Engine.closeAll();
    }
}
