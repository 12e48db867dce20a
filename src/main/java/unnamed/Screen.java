package unnamed;

import javax.microedition.lcdui.Graphics;

/** The content of a dialog box: a form, a shop. */
public class Screen {
    public void update() {
    }

    public void handleKey(int key) {
    }

    public void draw(Graphics g) {
    }
}
