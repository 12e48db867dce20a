package unnamed;

/** The state that the server gives a monster when it enters the map. */
public final class StateMachine {
    public byte state;
    public Event owner;

    public StateMachine(int state) {
        this.state = (byte) state;
    }
}
