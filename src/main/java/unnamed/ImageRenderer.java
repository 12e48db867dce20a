package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/** Images kept by id (item looks, pets, titles), loaded from /res/i<id>.png when first asked. */
public final class ImageRenderer {
    /** Mount images; the game has none yet, so riders are drawn on foot. */
    public static Vector mountImages = null;
    private static Hashtable cache = new Hashtable();

    public static SpriteImage getImage(short id) {
        Integer key = new Integer(id);
        SpriteImage s = (SpriteImage) cache.get(key);
        if (s == null) {
            Image image = SpriteRenderer.loadImage("i" + id);
            if (image == null) {
                return null;
            }
            s = new SpriteImage(image);
            cache.put(key, s);
        }
        return s;
    }

    public static void clear() {
        cache.clear();
    }
}
