package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * An effect that sits on an actor for a while (a burn, an aura) and, when it is over, takes its
 * damage; the actor shows the number. A damage of 2000000000 or more shows none.
 */
public final class Effect {
    public int damage;
    private final int type;
    private int ticks;
    private int frame;

    public Effect(int type, int ticks, int damage) {
        this.type = type;
        this.ticks = ticks;
        this.damage = damage;
    }

    public void update() {
        if (ticks > 0) {
            ticks--;
        }
        frame++;
    }

    public boolean isDone() {
        return ticks <= 0;
    }

    public void draw(Graphics g, int x, int y) {
        int h = Sprite.frameHeights[type];
        int frames = Sprite.frameSequences[type].length;
        SpriteRenderer.drawFrame(g, type, 0, Sprite.frameSequences[type][frame % frames] * h, Sprite.frameWidths[type], h, x, y - 10, Graphics.BOTTOM | Graphics.HCENTER);
    }
}
