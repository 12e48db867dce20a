package unnamed;

import javax.microedition.lcdui.Image;

/** A map object's image: asked from the server while missing, and where it is drawn from its tile. */
public final class TileInfo {
    public int tileId;
    public Image image;
    public long lastRequested;
    public int offsetX;
    public int offsetY;
    public int marginLeft;
    public int marginTop;
    public int height;

    public TileInfo(int tileId) {
        this.tileId = tileId;
    }
}
