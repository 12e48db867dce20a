package unnamed;

/** What a menu entry, a soft key or an answer to a dialog does. */
public interface Action {
    void run();
}
