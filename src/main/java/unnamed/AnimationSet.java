package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Image;

/**
 * A map animation (MapAnimation): its image, the parts cut from it, its frames and the order they
 * play in. Read from the resource anim<id>: the image's name, the parts, the frames, the order.
 */
public final class AnimationSet {
    public Image image;
    public Part[] parts;
    public AnimationFrame[] frames;
    public byte[] frameIndices;

    public AnimationSet(byte[] data) throws java.io.IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        image = SpriteRenderer.loadCached(in.readUTF());
        // Counts are signed bytes, so each must be 0 to 127. A higher byte reads as negative, and
        // building the array then throws.
        parts = new Part[in.readByte()];
        for (int i = 0; i < parts.length; i++) {
            // Each part is four unsigned bytes (0 to 255) and one signed byte, in this order.
            parts[i] = new Part(in.readUnsignedByte(), in.readUnsignedByte(), in.readUnsignedByte(), in.readUnsignedByte(), in.readByte());
        }
        frames = new AnimationFrame[in.readByte()];
        for (int i = 0; i < frames.length; i++) {
            int n = in.readByte();
            byte[] ids = new byte[n];
            short[] xs = new short[n];
            short[] ys = new short[n];
            // Each entry of a frame is a part id byte followed by two signed shorts.
            for (int j = 0; j < n; j++) {
                ids[j] = in.readByte();
                xs[j] = in.readShort();
                ys[j] = in.readShort();
            }
            frames[i] = new AnimationFrame(ids, xs, ys);
        }
        frameIndices = new byte[in.readByte()];
        // readFully throws EOFException if the data ends before the order is complete.
        in.readFully(frameIndices);
    }
}
