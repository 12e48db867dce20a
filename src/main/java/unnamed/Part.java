/*
 * Holds one rectangle cut from a sprite image: its source corner, width and height, tagged with a
 * part id.
 */
package unnamed;

/** A rectangle of a sprite image. */
public final class Part {
    public int srcX;
    public int srcY;
    public int width;
    public int height;
    public int partId;

    public Part(int srcX, int srcY, int width, int height, int partId) {
        this.srcX = srcX;
        this.srcY = srcY;
        this.width = width;
        this.height = height;
        this.partId = partId;
    }
}
