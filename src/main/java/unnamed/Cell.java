package unnamed;

/** A part placed in a frame: its offset, its part, whether it is mirrored and in front or behind. */
public final class Cell {
    public short offsetX;
    public short offsetY;
    public byte partIndex;
    public byte mirror;
    public byte depth;

    public Cell(short offsetX, short offsetY, byte partIndex) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.partIndex = partIndex;
    }
}
