/*
 * Sends a training request with id 0 and mode byte 1.
 */
package unnamed;

final class DefaultTrainAction implements Action {
    DefaultTrainAction(Player player) {}

    public void run() {
        Engine.spawner.sender.sendTraining(0, (byte) 1);
    }
}
