package unnamed;

final class DefaultTrainAction implements Action {
    DefaultTrainAction(Player player) {}

    public void run() {
        Engine.spawner.sender.sendByteShortOp50(0, (byte) 1);
    }
}
