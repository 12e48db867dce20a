package unnamed;

import javax.microedition.lcdui.Image;

/** An image that the renderers keep by id; loading while it is on its way. */
public final class SpriteImage {
    public Image image;
    public boolean hidden;
    public boolean loading;

    public SpriteImage(Image image) {
        this.image = image;
    }
}
