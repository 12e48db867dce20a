package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Anything that stands on the map: players, monsters, pets, items on the ground, map objects.
 * The world screen (Spawner) keeps them in its entity list, updates them each tick and draws
 * them sorted by y.
 */
public class MapEntity {
    public short x;
    public short y;
    public short entityId;
    public byte kind;
    public int type;
    public byte state;
    public int zone;
    public int lifetime;
    public boolean done;

    public void setPosition(short x, short y) {
        this.x = x;
        this.y = y;
    }

    public void update() {
        updateState();
    }

    public void updateState() {
    }

    public void draw(Graphics g) {
        paint(g);
    }

    public void paint(Graphics g) {
    }

    public void drawLabel(Graphics g) {
    }

    public int getBottomY() {
        return y;
    }

    /** The entity's movement mode as its pet reads it: 0 standing, 1 walking, 2 acting. */
    public int getMode() {
        return state;
    }

    public int getSpeed() {
        return 4;
    }

    public int getHp() {
        return 1;
    }

    public void takeDamage(int amount) {
    }

    public void knockBack(int force, int toX, int toY, long time, boolean a, boolean b, boolean c, int d, byte e, byte f) {
    }

    public void placeAround(short baseX, short baseY) {
        x = baseX;
        y = baseY;
    }

    public int getIconId() {
        return -1;
    }
}
