/*
 * Parses one binary sheet into a part table, frames of cells split into back and front lists, an
 * index table and eight layers of byte values. getLayer and getValue choose a layer through
 * layerMap by facing and mood. draw paints a frame's back cells before its front cells, cutting
 * each part's source region to fit the image and mirroring it with transform 2. Read errors are
 * caught and printed, so the sheet keeps whatever was parsed before the failure.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MonsterSheet {

    private Vector frames;
    private Vector layers;
    private Part[] parts;
    private byte[] indices;
    private String dataName;
    /**
     * Row is facing (0 or 1) and column is mood (0 to 12); row 0 points at layers 0 to 3 and row 1
     * at layers 4 to 7, so facing 1 with mood 3 selects layer 6.
     */
    private static byte[][] layerMap = new byte[][]{new byte[] {0, 0, 1, 2, 3, 1, 1, 1, 1, 1, 1, 1, 1}, new byte[] {4, 4, 5, 6, 7, 5, 5, 5, 5, 5, 5, 5, 5}};

    public MonsterSheet(byte[] data) {
        frames = new Vector();
        layers = new Vector();
        dataName = "";

        parse(data);
    }

    private void parse(byte[] data) {
        try {
            DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));

            // The header is the part count in one byte, then five unsigned bytes per part.
            int size = dis.readByte();
            parts = new Part[size];

            for (int i = 0; i < size; i++) {
                parts[i] = new Part(dis.readUnsignedByte(),
                        dis.readUnsignedByte(),
                        dis.readUnsignedByte(),
                        dis.readUnsignedByte(),
                        dis.readUnsignedByte());
            }

            // Frame count is a short; each frame is a cell-count byte followed by seven bytes per
            // cell: two shorts and a byte for the constructor, then the mirror and depth bytes.
            size = dis.readShort();

            for (int i = 0; i < size; i++) {
                byte groupSize = dis.readByte();

                Vector backCells = new Vector();
                Vector frontCells = new Vector();

                for (int j = 0; j < groupSize; j++) {
                    Cell c = new Cell(dis.readShort(), dis.readShort(), dis.readByte());
                    c.mirror = dis.readByte();
                    c.depth = dis.readByte();
                    // Depth 0 goes behind and any other depth goes in front, which fixes the paint
                    // order in draw.
                    if (c.depth == 0) {
                        backCells.addElement(c);
                    } else {
                        frontCells.addElement(c);
                    }
                }
                frames.addElement(new Group(backCells, frontCells));
            }

            size = dis.readShort();
            indices = new byte[size];

            for (int k = 0; k < size; k++) {
                indices[k] = (byte) dis.readShort();
            }

            // Eight length-prefixed layers follow; the order in which they are added gives the
            // indices 0 to 7 that layerMap refers to.
            byte[] l = new byte[dis.readByte()];
            dis.read(l);
            layers.addElement(new Layer(l));

            l = new byte[dis.readByte()];
            dis.read(l);
            layers.addElement(new Layer(l));

            l = new byte[dis.readByte()];
            dis.read(l);
            layers.addElement(new Layer(l));

            l = new byte[dis.readByte()];
            dis.read(l);
            layers.addElement(new Layer(l));

            l = new byte[dis.readByte()];
            dis.read(l);
            layers.addElement(new Layer(l));

            l = new byte[dis.readByte()];
            dis.read(l);
            layers.addElement(new Layer(l));

            l = new byte[dis.readByte()];
            dis.read(l);
            layers.addElement(new Layer(l));

            l = new byte[dis.readByte()];
            dis.read(l);
            layers.addElement(new Layer(l));



        } catch (Exception e) {
            // On a read error the fields read so far stay set, and layers may hold fewer than
            // eight entries.
            e.printStackTrace();
        }
    }

    public final Layer getLayer(int mood, int facing) {
        return (Layer) layers.elementAt(layerMap[facing][mood]);
    }

    public final int getValue(int index, int mood, int facing) {
        Layer layer = (Layer) layers.elementAt(layerMap[facing][mood]);
        // Indexes past the layer's end give 0 instead of throwing; with four values, index 5
        // returns 0.
        if (index < layer.values.length) {
            return layer.values[index];
        }
        return 0;
    }

    public final void draw(Graphics g, int frameIndex, int x, int y, int flip, Image img) {
        if (img == null) {
            return;
        }
        Group frame = (Group) frames.elementAt(frameIndex);

        try {
            // Back cells are queued first so that front cells paint over them.
            Vector allCells = new Vector();
            for (int i = 0; i < frame.backCells.size(); i++) {
                allCells.addElement(frame.backCells.elementAt(i));
            }
            for (int i = 0; i < frame.frontCells.size(); i++) {
                allCells.addElement(frame.frontCells.elementAt(i));
            }

            for (int i = 0; i < allCells.size(); i++) {
                Cell cell = (Cell) allCells.elementAt(i);
                Part part = parts[cell.partIndex];

                int dx = cell.offsetX;
                int dy = cell.offsetY;
                int w = part.width;
                int h = part.height;

                int clipX = part.srcX;
                int clipY = part.srcY;

                // A source origin past the image edge falls back to 0, and the size is trimmed to
                // the image: image width 100, srcX 90 and part width 20 give w 10.
                if (clipX > img.getWidth()) {
                    clipX = 0;
                }
                if (clipY > img.getHeight()) {
                    clipY = 0;
                }
                if (clipX + w > img.getWidth()) {
                    w = img.getWidth() - clipX;
                }
                if (clipY + h > img.getHeight()) {
                    h = img.getHeight() - clipY;
                }

                int transform = flip;
                int px = x;
                int py = y;

                // transform 2 mirrors the region horizontally
                if (flip == 2) {
                    // Flipped cells are placed as the mirror of the unflipped span about x: with x
                    // 50, dx 10 and w 20, the span 60 to 80 becomes 20 to 40.
                    px = x - w - dx;
                } else {
                    px = x + dx;
                }

                // A mirrored cell inverts the sheet's flip: flip 2 draws with 0, and anything else
                // draws with 2.
                if (cell.mirror == 1) {
                    transform = (flip == 2 ? 0 : 2);
                }
                g.drawRegion(img, clipX, clipY, w, h, transform, px, py + dy, 0);
            }
        } catch (Exception e) {
            System.out.println("loi dataeff: " + dataName);
            e.printStackTrace();
        }
    }
}
