package unnamed;

import javax.microedition.lcdui.Graphics;

/** A short animation owned by a monster (explosions of a dying one); gone once dead. */
public abstract class Entity {
    public int x;
    public int y;
    public boolean dead;

    public abstract void draw(Graphics g);

    public abstract void update();
}
