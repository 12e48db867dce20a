package unnamed;

/** State that the command sender keeps between commands. */
public abstract class PacketSenderBase {
    /** Stops sending moves until the next map has arrived (Map.load lets them go again). */
    public void holdMoves() {
        Map.locked = true;
    }
}
