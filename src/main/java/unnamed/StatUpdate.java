package unnamed;

/** One stat of a character as the server sends it ("hp", "mp", "bp", "sp"). */
public final class StatUpdate {
    /**
     * Nothing here limits the key to the four names; it is stored as given, null included.
     */
    public String key;
    public int value;

    public StatUpdate(String key, int value) {
        this.key = key;
        this.value = value;
    }
}
