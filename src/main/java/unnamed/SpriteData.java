package unnamed;

import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The look of a monster, a pet or a boss. Monsters and pets come from the server: a name, kind,
 * speed, size, their MonsterSheet frames and image. Bosses are read from /res/s<index>.png,
 * eight frames high.
 */
public final class SpriteData {
    public int index;
    public String name;
    public int kind;
    public int speed = 2;
    public int bodySize;
    public Image image;
    public int width;
    public int height;
    public int offsetX;
    public Animation animation;
    public boolean loaded;
    private Vector frames = new Vector();
    private byte[] imageData;

    /** A monster or pet as the server describes it. */
    public SpriteData(int index, DataInputStream in) throws java.io.IOException {
        this.index = index;
        name = in.readUTF();
        kind = in.readByte();
        speed = in.readByte();
        bodySize = in.readByte();
        width = in.readShort();
        height = in.readShort();
        // Centres the sprite on its x: a width of 48 gives -24.
        offsetX = -width / 2;
        int sheets = in.readByte();
        for (int i = 0; i < sheets; i++) {
            // Each sheet is prefixed by an unsigned 16-bit length, so it can be up to 65535 bytes.
            byte[] data = new byte[in.readUnsignedShort()];
            in.readFully(data);
            frames.addElement(new MonsterSheet(data));
        }
        // The image bytes are kept until loadImage() builds the image.
        imageData = new byte[in.readUnsignedShort()];
        in.readFully(imageData);
    }

    /** A boss's look, loaded from the resources by load(). */
    public SpriteData(int index) {
        this.index = index;
    }

    public void load() {
        image = SpriteRenderer.loadCached("s" + index);
        if (image != null) {
            width = image.getWidth();
            // The image holds eight frames stacked vertically, so a 256-high image gives frames 32
            // high.
            height = image.getHeight() / 8;
            offsetX = width / 2;
            animation = new Animation("s" + index, 8, 3);
        }
        // Without an image, width, height and animation keep their previous values.
        loaded = image != null;
    }

    public void loadImage() {
        // With no bytes, the current image is kept.
        if (imageData != null && imageData.length > 0) {
            image = Image.createImage(imageData, 0, imageData.length);
        }
    }

    public Vector getFrames() {
        return frames;
    }

    public Image getImage(int facing) {
        return image;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Needs at least one MonsterSheet. The boss constructor adds none.
     */
    private MonsterSheet sheet() {
        return (MonsterSheet) frames.elementAt(0);
    }

    /** The frames of a pet's mood (0 still, 2 walking, 3 attacking) facing down (0) or up (1). */
    public Layer getPose(int mood, int facing) {
        return sheet().getLayer(mood, facing);
    }

    public int frameIndex(byte frame, byte mood, byte facing) {
        return sheet().getValue(frame, mood, facing);
    }

    /** Where the shadow goes for a frame, from the pet's feet. */
    public byte[] getOffsets(int frame) {
        return new byte[] {(byte) offsetX, (byte) -4};
    }

    public void draw(Graphics g, int frame, int x, int y, int flip, Image img, int anger) {
        sheet().draw(g, frame, x, y, flip, img);
        if (anger > 0) {
            g.setColor(0xFF0000);
            // The anger bar's height is anger/50 of the body: anger 25 on height 40 draws 20.
            g.drawRect(x + offsetX, y - height, width, anger * height / 50);
        }
    }
}
