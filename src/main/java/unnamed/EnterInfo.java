package unnamed;

/** Where an action's hit goes, and the texts a hit can show over its target. */
public final class EnterInfo {
    public static final String[] messages = {"", "MISS", "CHÍ MẠNG", "CHOÁNG"};
    public int slot;
    public byte tag;

    public EnterInfo(int slot, byte tag) {
        this.slot = slot;
        this.tag = tag;
    }
}
