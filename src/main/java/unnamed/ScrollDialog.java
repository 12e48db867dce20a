/*
 * Dialog that shows wrapped text in a panel and scrolls it smoothly with the up and down keys.
 * Each show method sets text and options, and layout sizes the window and resets scrolling; tick
 * moves a line cursor, turns it into a pixel target and eases the offset toward it, and draw clips
 * and shifts the text by that offset. With an extra list, draw stacks extra lines and text in a
 * taller panel without scrolling. The scroll fields are static, so all instances share one scroll
 * state.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ScrollDialog extends Dialog {
    private String[] lines;
    /**
     * Transform codes passed to drawRegion, stepped one per tick to animate the cursor.
     */
    private static final int[] cursorTransforms = {0, 7, 3, 6};
    private int animTick = 0;
    public boolean showCursor = true;
    private int textY;
    private int panelY;
    private int scrollPos;
    private int visibleHeight;
    private int contentHeight;
    private static int scrollTarget;
    private static int scrollOffset;
    /**
     * Sub-pixel remainder in sixteenths, carried between ticks.
     */
    private static int scrollVelocity;
    private static int scrollDelta;
    private static int maxScroll;
    /**
     * Half the window height in whole lines; scrollPos is kept between this and lines.length minus
     * this. A 90 px window gives 3, 40 px gives 1.
     */
    private static int maxLines = 0;
    private String[] extraLines;
    private boolean hasExtra;
    private int extraHeight;

    public void show(String text, MenuOption left, MenuOption right, MenuOption center) {
        this.lines = Fonts.normal.splitLines(text, 100);
        this.leftOption = left;
        this.rightOption = right;
        this.centerOption = center;
        this.layout();
        // Starting at maxLines makes the first target clamp to 0, the top.
        this.scrollPos = maxLines;
        this.hasExtra = false;
    }

    public void showLines(String[] textLines, MenuOption left, MenuOption right, MenuOption center) {
        this.lines = textLines;
        this.leftOption = left;
        this.rightOption = null;
        this.centerOption = null;
        this.layout();
        this.scrollPos = maxLines;
        this.hasExtra = false;
    }

    public void showWithList(String content, String[] extra, MenuOption left, MenuOption right, MenuOption center) {
        this.lines = Fonts.normal.splitLines(content, Engine.screenWidth - 60);
        this.leftOption = left;
        this.rightOption = right;
        this.centerOption = center;
        this.extraLines = extra;
        this.layout();
        this.scrollPos = maxLines;
        // Each extra line and each text line takes 20 px; 2 extra and 3 text lines give 100.
        this.extraHeight = this.extraLines.length * 20 + 20 * this.lines.length;
        this.hasExtra = true;
    }

    private void layout() {
        scrollTarget = scrollOffset = scrollVelocity = 0;
        this.visibleHeight = 90;
        this.panelY = Engine.screenHeight - 142;
        this.textY = 15;
        // The cursor takes 50 px of the 90 px window and pushes the text down by the same amount.
        if (this.showCursor) {
            this.visibleHeight -= 50;
            this.textY += 50;
        }
        this.contentHeight = this.visibleHeight;
        // Short text is centred: with the cursor, 2 lines fill 26 of 40 px, so textY moves down 7
        // to 72 and the clip shrinks to 26.
        if (this.lines.length * 13 < this.visibleHeight) {
            this.textY += this.visibleHeight / 2 - this.lines.length * 13 / 2;
            int diff = this.visibleHeight - this.lines.length * 13;
            this.contentHeight -= diff;
        }
        // 10 lines in a 90 px window give 40 px of scroll; text that fits gives 0.
        maxScroll = this.lines.length * 13 - this.visibleHeight;
        if (maxScroll < 0) {
            maxScroll = 0;
        }
        maxLines = this.visibleHeight / 2 / 13;
    }

    public void draw(Graphics g) {
        Engine.drawBackground(g);
        g.translate(0, this.panelY);
        if (this.hasExtra) {
            Engine.drawBackground(g);
            int py = Engine.screenHeight - this.extraHeight / 2 - 20;
            if (py <= 10) {
                py = 10;
            }
            SpriteRenderer.drawPanel(g, 20, py, Engine.screenWidth - 40, this.extraHeight + 20);
            for (int i = 0; i < this.extraLines.length; i++) {
                Fonts.normal.drawText(g, this.extraLines[i], Engine.centerX, i * 20 + 10 + py, 2);
            }
            for (int i = 0; i < this.lines.length; i++) {
                // Text starts 28 px below the baseline of the last extra line.
                Fonts.normal.drawText(g, this.lines[i], Engine.centerX, i * 20 + (this.extraLines.length - 1) * 20 + 42 + py - 4, 2);
            }
            g.translate(0, this.panelY);
        } else {
            SpriteRenderer.drawPanel(g, Engine.centerX - 70, 12, 140, 100);
            if (this.showCursor) {
                g.drawRegion(SpriteRenderer.cursorImage, 0, 0, 25, 25, cursorTransforms[this.animTick], Engine.centerX, 47, Graphics.HCENTER | Graphics.VCENTER);
            }
            g.translate(0, this.textY);
            g.setClip(0, 0, Engine.screenWidth, this.contentHeight);
            g.translate(0, -scrollOffset);
            for (int i = 0; i < this.lines.length; i++) {
                Fonts.normal.drawText(g, this.lines[i], Engine.centerX, i * 13, 2);
            }
        }
        super.draw(g);
    }

    public void tick() {
        this.animTick++;
        if (this.animTick > 3) {
            this.animTick = 0;
        }
        boolean scrolled = false;
        if (Engine.keyDown[Engine.KEY_UP]) {
            this.scrollPos--;
            if (this.scrollPos < maxLines) {
                this.scrollPos = maxLines;
            }
            scrolled = true;
        } else if (Engine.keyDown[Engine.KEY_DOWN]) {
            scrolled = true;
            // scrollPos advances only while the offset is short of maxScroll, then is capped so
            // the last line can sit at the centre.
            if (scrollOffset < maxScroll) {
                this.scrollPos++;
            }
            if (this.scrollPos > this.lines.length - maxLines) {
                this.scrollPos = this.lines.length - maxLines;
            }
        }
        if (scrolled) {
            // Puts line scrollPos at the window centre: 10 lines in 90 px with scrollPos 4 give 52
            // - 45 = 7.
            scrollTarget = this.scrollPos * 13 - this.visibleHeight / 2;
            if (scrollTarget < 0) {
                scrollTarget = 0;
            }
            if (scrollTarget > maxScroll) {
                scrollTarget = maxScroll;
            }
        }
        // ease the offset toward the target, keeping the fractional remainder
        if (scrollOffset != scrollTarget) {
            // Moves a quarter of the gap per tick in sixteenths: from 0 toward 40 the offset goes
            // to 10, then a gap of 30 gives 120, 7 px and 8 carried. The shift floors, so a gap of
            // -10 moves -3 and keeps 8.
            scrollDelta = (scrollTarget - scrollOffset) << 2;
            scrollVelocity += scrollDelta;
            scrollOffset += scrollVelocity >> 4;
            scrollVelocity &= 15;
        }
        super.tick();
    }
}
