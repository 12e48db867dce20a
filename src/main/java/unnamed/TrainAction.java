package unnamed;

final class TrainAction implements Action {
    TrainAction(Player player) {}

    public void run() {
        Engine.spawner.sender.sendByteShortOp50(Engine.spawner.player.playerId, (byte) 2);
    }
}
