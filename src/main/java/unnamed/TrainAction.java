/*
 * Sends a training request for the player's own id with mode byte 2.
 */
package unnamed;

final class TrainAction implements Action {
    TrainAction(Player player) {}

    public void run() {
        Engine.spawner.sender.sendTraining(Engine.spawner.player.playerId, (byte) 2);
    }
}
