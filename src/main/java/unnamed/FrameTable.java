package unnamed;

import javax.microedition.lcdui.Image;

/** Where each frame of a weapon's swing is cut from its image and drawn, by heading and frame. */
public final class FrameTable {
    public Image image;
    public short[][] srcX = new short[4][8];
    public short[][] srcY = new short[4][8];
    public byte[][] width = new byte[4][8];
    public byte[][] height = new byte[4][8];
    public byte[][] dx = new byte[4][8];
    public byte[][] dy = new byte[4][8];

    /** A swing of eight frames laid out in rows by heading on the image; drawn over the hand. */
    public FrameTable(Image image) {
        this.image = image;
        int w = image.getWidth() / 8;
        int h = image.getHeight() / 4;
        byte[] handX = {4, -4, -10, 10};
        for (int d = 0; d < 4; d++) {
            for (int f = 0; f < 8; f++) {
                srcX[d][f] = (short) (f * w);
                srcY[d][f] = (short) (d * h);
                width[d][f] = (byte) w;
                height[d][f] = (byte) h;
                dx[d][f] = (byte) (handX[d] - w / 2);
                dy[d][f] = (byte) (-h - 8);
            }
        }
    }
}
