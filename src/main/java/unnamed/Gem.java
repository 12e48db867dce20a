package unnamed;

/** A gem inlaid in an item: the stat it raises and by how much. */
public final class Gem {
    private static final String[] labels = {"Tấn công +", "Thủ +", "Né tránh +", "Chính xác +", "Chí mạng +", "HP +", "MP +"};
    private final int stat;
    private final int value;

    public Gem(int stat, int value) {
        this.stat = stat;
        this.value = value;
    }

    /** The stat's name; a class's own stats (elemType) read the same. */
    public String getLabel(byte elemType) {
        return labels[stat % labels.length];
    }

    public int getValue() {
        return value;
    }

    /** Attack and defence gems add a percentage, the others a number. */
    public boolean isPercent() {
        return stat < 2;
    }

    /** The colour digit of the gem's line: green, or blue when the item is of the magic kind. */
    public int getColorCode(boolean magic) {
        return magic ? 2 : 1;
    }
}
