package unnamed;

/** A frame of a map animation: which parts it shows and where. */
public final class AnimationFrame {
    public byte[] partIds;
    public short[] offsetXs;
    public short[] offsetYs;

    public AnimationFrame(byte[] partIds, short[] offsetXs, short[] offsetYs) {
        this.partIds = partIds;
        this.offsetXs = offsetXs;
        this.offsetYs = offsetYs;
    }
}
