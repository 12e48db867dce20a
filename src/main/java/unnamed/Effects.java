package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The world's running effects. Those in back are drawn under the map's entities, those in
 * front over them; both are updated each tick and dropped once finished. updateList is only
 * updated, pending holds what is still on its way (falling sparks), items the monsters' drops.
 */
public final class Effects {
    public static Vector front = new Vector();
    public static Vector back = new Vector();
    public static Vector updateList = new Vector();
    public static Vector pending = new Vector();
    public static Vector items = new Vector();

    public static void add(Sprite sprite) {
        front.addElement(sprite);
    }

    public static void addProjectile(Projectile projectile) {
        items.addElement(projectile);
    }

    /** A one-shot animation of effect image type over the entities. */
    public static void spawn(int x, int y, int type) {
        front.addElement(new Sprite(x, y, type));
    }

    public static void spawnBehind(int x, int y, int type) {
        back.addElement(new Sprite(x, y, type));
    }

    public static void clear() {
        front.removeAllElements();
        back.removeAllElements();
        updateList.removeAllElements();
        pending.removeAllElements();
        items.removeAllElements();
    }

    public static void update() {
        tick(back, true);
        tick(front, true);
        tick(pending, true);
        tick(items, true);
        tick(updateList, true);
    }

    private static void tick(Vector list, boolean drop) {
        Object[] copy = new Object[list.size()];
        list.copyInto(copy);
        for (int i = 0; i < copy.length; i++) {
            Sprite s = (Sprite) copy[i];
            s.update();
            if (s.finished && drop) {
                list.removeElement(s);
            }
        }
    }

    public static void drawBack(Graphics g) {
        draw(g, back);
        draw(g, items);
    }

    public static void drawFront(Graphics g) {
        draw(g, pending);
        draw(g, front);
    }

    private static void draw(Graphics g, Vector list) {
        for (int i = 0; i < list.size(); i++) {
            ((Sprite) list.elementAt(i)).draw(g);
        }
    }
}
