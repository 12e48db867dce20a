package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * An entry of a menu or a soft key (a label and its action), a text field that takes typed
 * characters (value), or a cell of an item grid (item).
 */
public class MenuOption {
    public String label;
    public Action action;
    public String value = "";
    public boolean selected;
    public boolean numeric;
    public boolean masked;
    public int maxLength = 20;
    public int fieldX;
    public int fieldY;
    public int fieldWidth = 100;
    public GameItem item;
    private int blink;

    public MenuOption(String label, Action action) {
        this.label = label;
        this.action = action;
    }

    /** A text field drawn at the given place. */
    public MenuOption(int x, int y, int width, int maxLength, boolean numeric) {
        this.label = "";
        this.fieldX = x;
        this.fieldY = y;
        this.fieldWidth = width;
        this.maxLength = maxLength;
        this.numeric = numeric;
    }

    public void run() {
        if (action != null) {
            action.run();
        }
    }

    public String getText() {
        return value;
    }

    public void update() {
        blink = (blink + 1) % 10;
    }

    /** Typed characters go into the selected field; 8 takes the last one away. */
    public void handleKey(int key) {
        if (!selected) {
            return;
        }
        if (key == 8) {
            if (value.length() > 0) {
                value = value.substring(0, value.length() - 1);
            }
        } else if (key >= 32 && key < 0x10000 && value.length() < maxLength && (!numeric || (key >= '0' && key <= '9'))) {
            value = value + (char) key;
        }
    }

    public void draw(Graphics g) {
        g.setColor(selected ? 0xFFFFFF : 0xC0C0C0);
        g.fillRect(fieldX, fieldY, fieldWidth, 16);
        g.setColor(selected ? 0xFFB000 : 0x606060);
        g.drawRect(fieldX, fieldY, fieldWidth, 16);
        String shown = value;
        if (masked) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < value.length(); i++) {
                sb.append('*');
            }
            shown = sb.toString();
        }
        g.setColor(0);
        Fonts.dark.drawText(g, shown + (selected && blink < 5 ? "|" : ""), fieldX + 3, fieldY + 2, 0);
    }

    /** A grid cell centred on x, y: the item's icon, or the label. */
    public void draw(Graphics g, int x, int y) {
        if (item != null) {
            item.draw(g, x, y);
        } else {
            Fonts.normal.drawText(g, label, x, y - 6, 2);
        }
    }
}
