package unnamed;

import javax.microedition.lcdui.Graphics;

/** A looping effect that follows a character: its name bubble, chat bubble or aura. */
public final class AnimatedSprite {
    public int x;
    public int y;
    private final int type;
    private int frame;

    public AnimatedSprite(int type) {
        this.type = type;
    }

    public void update() {
        frame = (frame + 1) % Sprite.frameSequences[type].length;
    }

    public void draw(Graphics g) {
        int h = Sprite.frameHeights[type];
        SpriteRenderer.drawFrame(g, type, 0, Sprite.frameSequences[type][frame] * h, Sprite.frameWidths[type], h, x, y, Graphics.BOTTOM | Graphics.HCENTER);
    }
}
