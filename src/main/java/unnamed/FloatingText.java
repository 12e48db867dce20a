/*
 * Text that rises one pixel per tick when moving and finishes on its 15th update. It holds up to
 * two lines; the second is drawn 12 pixels lower, in the colour three places on in Fonts.colored.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/** Numbers and words that rise over an actor (damage, MISS) and fade after a second. */
public final class FloatingText extends Sprite {
    public String[] lines = new String[2];
    public boolean moving;
    private final int color;
    private int age;

    public FloatingText(int x, int y, Actor target, int color, boolean moving) {
        this.posX = x;
        this.posY = y;
        this.color = color;
        this.moving = moving;
        // A target overrides the given point: the text starts 15 pixels above the target's y plus
        // its heightOffset.
        if (target != null) {
            this.posX = target.x;
            this.posY = target.y + target.heightOffset - 15;
        }
    }

    public FloatingText(String text, int x, int y, int color) {
        this(x, y, null, color, true);
        lines[0] = text;
    }

    public void update() {
        if (moving) {
            posY -= 1;
        }
        if (++age > 14) {
            finished = true;
        }
    }

    public void draw(Graphics g) {
        for (int i = 0; i < lines.length; i++) {
            if (lines[i] != null) {
                Fonts.colored[(color + i * 3) % Fonts.colored.length].drawText(g, lines[i], posX, posY - 12 + i * 12, 2);
            }
        }
    }
}
