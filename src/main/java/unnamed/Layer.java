package unnamed;

/** The frame sequence of one animation of a MonsterSheet. */
public final class Layer {
    /**
     * Read through MonsterSheet.getValue, where an index past the end reads as 0.
     */
    public byte[] values;

    public Layer(byte[] values) {
        this.values = values;
    }
}
