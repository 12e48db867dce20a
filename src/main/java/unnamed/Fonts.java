package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The game's text styles: a colour over the phone's small font. Text anchors are 0 left,
 * 1 right and 2 centre. Descriptions start each line with a colour digit (see colored).
 */
public final class Fonts {
    public static final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public static final Fonts normal = new Fonts(0xFFFFFF);
    public static final Fonts dark = new Fonts(0x000000);
    /** Colours of the line codes 0 to 9: white, green, blue, yellow, red, purple, orange, grey... */
    public static final Fonts[] colored = {normal, new Fonts(0x40E040), new Fonts(0x60A0FF), new Fonts(0xFFE040),
            new Fonts(0xFF4040), new Fonts(0xD060FF), new Fonts(0xFF9020), new Fonts(0xA0A0A0), new Fonts(0x40E0E0), new Fonts(0xFF80C0)};
    private final int color;

    private Fonts(int color) {
        this.color = color;
    }

    public void drawText(Graphics g, String text, int x, int y, int anchor) {
        if (text == null) {
            return;
        }
        g.setFont(font);
        g.setColor(color);
        int a = anchor == 2 ? Graphics.HCENTER : anchor == 1 ? Graphics.RIGHT : Graphics.LEFT;
        g.drawString(text, x, y, a | Graphics.TOP);
    }

    public int getWidth(String text) {
        return text == null ? 0 : font.stringWidth(text);
    }

    /** Breaks a text into lines no wider than the width, at spaces and at '\n'. */
    public String[] splitLines(String text, int width) {
        Vector lines = new Vector();
        int start = 0;
        while (start <= text.length()) {
            int end = text.indexOf('\n', start);
            if (end < 0) {
                end = text.length();
            }
            String para = text.substring(start, end);
            while (font.stringWidth(para) > width) {
                int cut = para.length() - 1;
                while (cut > 0 && font.substringWidth(para, 0, cut) > width) {
                    cut--;
                }
                int space = para.lastIndexOf(' ', cut);
                if (space > 0) {
                    cut = space;
                }
                if (cut <= 0) {
                    cut = 1;
                }
                lines.addElement(para.substring(0, cut));
                para = para.substring(cut).trim();
            }
            lines.addElement(para);
            start = end + 1;
        }
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }
}
