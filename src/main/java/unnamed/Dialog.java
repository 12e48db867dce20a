/*
 * Holds one shared modal box: showScreen puts a Screen in it, and prompt puts an input field with
 * OK and cancel options in it. Each call replaces whatever was shown before. tick updates the
 * content and maps the soft keys and fire to the three options. draw paints the panel, the form or
 * field, then the soft-key bar. active only records start and stop.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A box over the screen with up to three answers (left and right soft keys, fire in the
 * centre): a form (its Screen), an input line, or, in ScrollDialog, a text.
 */
public class Dialog {
    private static Dialog instance;
    public MenuOption leftOption;
    public MenuOption rightOption;
    public MenuOption centerOption;
    public Screen screen;
    public String title;
    public MenuOption input;
    public String selectedValue = "";
    public boolean active;

    public static Dialog getInstance() {
        if (instance == null) {
            instance = new Dialog();
        }
        return instance;
    }

    /**
     * The cast is unchecked, so this needs a ShopScreen to be the current screen.
     */
    static ShopScreen getScreen(Dialog dialog) {
        return (ShopScreen) dialog.screen;
    }

    /** Shows a form in the box. */
    public void showScreen(String title, Screen screen, MenuOption left, MenuOption right) {
        this.title = title;
        this.screen = screen;
        this.input = null;
        this.leftOption = left;
        this.rightOption = right;
        this.centerOption = null;
    }

    /** Asks for one line of input; the action reads it from {@link #input}. */
    public void prompt(String title, Action action, int maxLength, int visibleChars, boolean numeric) {
        this.title = title;
        this.screen = null;
        // Width is visibleChars times 8 pixels; draw later moves the field to 0, 40 inside the
        // panel.
        this.input = new MenuOption(Engine.centerX - 66, 30, visibleChars * 8, maxLength, numeric);
        this.input.selected = true;
        this.leftOption = new MenuOption("OK", action);
        this.rightOption = new MenuOption("Hủy", new ClearMessageAction(Engine.menuScreen));
        this.centerOption = null;
    }

    public void start() {
        active = true;
    }

    public void stop() {
        active = false;
    }

    public void handleKey(int key) {
        if (screen != null) {
            screen.handleKey(key);
        } else if (input != null) {
            input.handleKey(key);
        }
    }

    public void tick() {
        if (screen != null) {
            screen.update();
        }
        if (input != null) {
            input.update();
        }
        // Only one key is acted on per tick, checked in the order left, right, fire. Left falls
        // back to the centre option when no left option is set.
        if (Engine.isKeyDown(Engine.KEY_SOFT_LEFT)) {
            if (leftOption != null) {
                leftOption.run();
            } else if (centerOption != null) {
                centerOption.run();
            }
        } else if (Engine.isKeyDown(Engine.KEY_SOFT_RIGHT) && rightOption != null) {
            rightOption.run();
        } else if (Engine.isKeyDown(Engine.KEY_FIRE)) {
            // Fire prefers the centre option and runs the left option only when no form is shown.
            if (centerOption != null) {
                centerOption.run();
            } else if (leftOption != null && screen == null) {
                leftOption.run();
            }
        }
    }

    public void draw(Graphics g) {
        Engine.resetGraphics(g);
        if (screen != null || input != null) {
            int px = Engine.centerX - 78;
            int py = Engine.centerY - 66;
            SpriteRenderer.drawPanel(g, px, py, 156, 124);
            if (title != null) {
                Fonts.normal.drawText(g, title, Engine.centerX, py + 4, 2);
            }
            // From here the form or field draws relative to the panel's inner left edge and its
            // top.
            g.translate(px + 8, py);
            if (screen != null) {
                screen.draw(g);
            } else {
                input.fieldX = 0;
                input.fieldY = 40;
                input.draw(g);
            }
            Engine.resetGraphics(g);
        }
        // The bottom 14-pixel strip is blacked out and labelled even when neither a form nor an
        // input is shown. A centre label sits between the two soft keys.
        g.setColor(0);
        g.fillRect(0, Engine.screenHeight - 14, Engine.screenWidth, 14);
        Engine.drawSoftKeys(g, leftOption, rightOption);
        if (centerOption != null) {
            Fonts.normal.drawText(g, centerOption.label, Engine.centerX, Engine.screenHeight - 13, 2);
        }
    }
}
