package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A full screen of the game (the login, the world, the inventory, the radar...). The loop
 * updates and paints the current one; its soft keys run the actions of its two buttons.
 */
public class GameScreen {
    public MenuOption leftButton;
    public MenuOption rightButton;

    /** Makes this the current screen. */
    public void onEnter() {
        Engine.currentScreen = this;
    }

    /** Starts the screen anew. */
    public void reset() {
        onEnter();
    }

    public void update() {
    }

    /**
     * Only one soft key acts per frame: the left one wins when both are down, and a key with no
     * button does nothing.
     */
    public void handleInput() {
        if (Engine.isKeyDown(Engine.KEY_SOFT_LEFT) && leftButton != null) {
            leftButton.run();
        } else if (Engine.isKeyDown(Engine.KEY_SOFT_RIGHT) && rightButton != null) {
            rightButton.run();
        }
    }

    /** A typed character or the clear key (8). */
    public void handleKey(int key) {
    }

    /**
     * Subclasses paint their own background first and call this last, so the soft keys draw on
     * top.
     */
    public void paint(Graphics g) {
        Engine.resetGraphics(g);
        Engine.drawSoftKeys(g, leftButton, rightButton);
    }
}
