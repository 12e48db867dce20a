package unnamed;

/** The group a skill belongs to (flags say which training slot takes it), with a count and a value. */
public final class ObjectGroup {
    public int flags;
    public int count;
    public short value;

    public ObjectGroup(int flags, int count, int value) {
        this.flags = flags;
        this.count = count;
        this.value = (short) value;
    }
}
