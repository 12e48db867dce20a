/*
 * Key events arrive on the system thread and are queued in typed under the canvas lock; step()
 * drains that queue on the game thread, so screens only ever see keys between ticks. A task that
 * another thread stores in pendingTask is swapped out under the class lock and runs on the game
 * thread before any key is handled. Input goes to the open dialog first, then the visible menu
 * box, then the current screen. paint() then stacks the same layers in the opposite order, so the
 * dialog and the waiting box end up on top.
 */
package unnamed;

import game.GameMidlet;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The game canvas and its loop. Each tick the loop runs the task handed on by the network
 * thread, updates the top dialog, menu or screen with the keys pressed since the last tick,
 * and paints the current screen with the menu, the dialog and the waiting box over it.
 */
public final class Engine extends Canvas implements Runnable {
    /**
     * These are indices into keyDown and keyHeld, which have 16 slots; the largest, KEY_CLEAR at
     * 14, still fits.
     */
    public static final int KEY_UP = 2;
    public static final int KEY_LEFT = 4;
    public static final int KEY_FIRE = 5;
    public static final int KEY_RIGHT = 6;
    public static final int KEY_DOWN = 8;
    public static final int KEY_SOFT_LEFT = 12;
    public static final int KEY_SOFT_RIGHT = 13;
    public static final int KEY_CLEAR = 14;

    public static Engine canvas;
    public static Spawner spawner;
    public static MenuScreen menuScreen;
    public static GameScreen currentScreen;
    public static Dialog activeMenu;
    public static Dialog amountInput = new Dialog();
    public static ScrollDialog waitIndicator = new ScrollDialog();
    public static MenuController menuBox = new MenuController();
    public static Action pendingTask;
    /**
     * keyDown is true only during the single input() call made for one press, while keyHeld stays
     * true from press to release.
     */
    public static boolean[] keyDown = new boolean[16];
    public static boolean[] keyHeld = new boolean[16];
    public static int tick;
    /**
     * These defaults hold until setSize receives the canvas's real size; the centres are always
     * half of width and height.
     */
    public static int screenWidth = 176;
    public static int screenHeight = 208;
    public static int centerX = 88;
    public static int centerY = 104;
    public static boolean debugMode;
    public static boolean flag;
    public static short version = 1;
    public static volatile boolean running;

    /**
     * Entries in typed at or above this offset are game keys plus 1000; lower values are raw key
     * codes passed on as typed characters.
     */
    private static final int GAME_KEY = 1000;
    private final int[] typed = new int[32];
    private int typedCount;

    public Engine() {
        setFullScreenMode(true);
        canvas = this;
        setSize(getWidth(), getHeight());
        spawner = new Spawner();
        menuScreen = new MenuScreen();
        menuScreen.onEnter();
    }

    public static void setSize(int width, int height) {
        // A zero or negative size is ignored and the last good size kept; for 176 by 208 the
        // centre becomes 88, 104.
        if (width > 0 && height > 0) {
            screenWidth = width;
            screenHeight = height;
            centerX = width / 2;
            centerY = height / 2;
        }
    }

    public void run() {
        running = true;
        while (running) {
            long start = System.currentTimeMillis();
            step();
            repaint();
            serviceRepaints();
            // Each tick aims at 80 ms but sleeps at least 10 ms: a step of 30 ms sleeps 50, one of
            // 75 ms sleeps 10.
            long left = 80 - (System.currentTimeMillis() - start);
            try {
                Thread.sleep(left > 10 ? left : 10);
            } catch (InterruptedException e) {
                // An interrupt ends the loop without clearing running.
                return;
            }
        }
    }

    /**
     * One tick of the game: the handed-on task and the server's messages, then the keys in the
     * order they were pressed (each game key on its own), then the current screen's update.
     */
    public void step() {
        int[] keys;
        // The copy is taken under the lock keyPressed uses, so a key pressed meanwhile waits for
        // the next tick rather than being lost.
        synchronized (this) {
            keys = new int[typedCount];
            System.arraycopy(typed, 0, keys, 0, typedCount);
            typedCount = 0;
        }
        tick++;
        Session.poll();
        Action task;
        // The task is taken and cleared in one locked step, so a task handed on once runs exactly
        // once, before this tick's keys.
        synchronized (Engine.class) {
            task = pendingTask;
            pendingTask = null;
        }
        if (task != null) {
            task.run();
        }
        // With no keys queued, input still runs once so dialogs and screens keep ticking with
        // every keyDown false.
        if (keys.length == 0) {
            input();
        }
        for (int i = 0; i < keys.length; i++) {
            // Each queued game key gets its own input() call with only its flag set: UP pressed
            // twice in one tick gives two calls, each seeing keyDown[2] true.
            if (keys[i] >= GAME_KEY) {
                keyDown[keys[i] - GAME_KEY] = true;
                input();
                keyDown[keys[i] - GAME_KEY] = false;
            } else {
                // Raw codes, including the backspace code 8 queued for the clear key, go to
                // handleKey instead.
                dispatchKey(keys[i]);
            }
        }
        // The screen updates every tick, even while a dialog or menu takes the keys.
        if (currentScreen != null) {
            currentScreen.update();
        }
    }

    /** The keys go to the dialog, else the open menu, else the screen. */
    private static void input() {
        // A visible menu box receives only game keys through tick(); dispatchKey drops typed
        // characters while it shows.
        if (activeMenu != null) {
            activeMenu.tick();
        } else if (menuBox.visible) {
            menuBox.tick();
        } else if (currentScreen != null) {
            currentScreen.handleInput();
        }
    }

    private static void dispatchKey(int key) {
        if (activeMenu != null) {
            activeMenu.handleKey(key);
        } else if (!menuBox.visible && currentScreen != null) {
            currentScreen.handleKey(key);
        }
    }

    protected void paint(Graphics g) {
        // The size is read again on each paint, so a changed canvas size takes effect on the next
        // frame.
        setSize(getWidth(), getHeight());
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        if (currentScreen != null) {
            currentScreen.paint(g);
        }
        // Each layer may leave a translation or clip behind; resetting between layers keeps the
        // next layer at the screen origin.
        resetGraphics(g);
        if (menuBox.visible) {
            menuBox.draw(g);
            resetGraphics(g);
        }
        if (activeMenu != null) {
            activeMenu.draw(g);
            resetGraphics(g);
        }
        if (waitIndicator.active) {
            waitIndicator.draw(g);
            resetGraphics(g);
        }
    }

    public static void resetGraphics(Graphics g) {
        // Translating by minus the current translation brings the origin back to 0, 0.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    protected void keyPressed(int keyCode) {
        int k = toKey(keyCode);
        synchronized (this) {
            if (k >= 0) {
                keyHeld[k] = true;
            }
            // One slot is kept spare because the clear key stores two entries; once the queue is
            // full, further presses are dropped until the next tick.
            if (typedCount < typed.length - 1) {
                if (k >= 0) {
                    typed[typedCount++] = GAME_KEY + k;
                }
                if (k < 0 || k == KEY_CLEAR) {
                    // Whatever code the device sent for clear (-8, 8 or 127), typed input always
                    // receives 8.
                    typed[typedCount++] = k == KEY_CLEAR ? 8 : keyCode;
                }
            }
        }
    }

    protected void keyReleased(int keyCode) {
        int k = toKey(keyCode);
        if (k >= 0) {
            keyHeld[k] = false;
        }
    }

    /**
     * Repeats count as fresh presses, so a held key keeps feeding the queue.
     */
    protected void keyRepeated(int keyCode) {
        keyPressed(keyCode);
    }

    /** Arrow, fire and soft keys become game keys; letters and digits stay typed characters. */
    private int toKey(int keyCode) {
        // Listed codes are matched first. Other negative codes fall back to the device's game
        // action, and an exception from that lookup is treated as no game key. Non-negative codes
        // not listed, such as letters and digits, return -1 and travel as typed characters.
        switch (keyCode) {
            case -1: return KEY_UP;
            case -2: return KEY_DOWN;
            case -3: return KEY_LEFT;
            case -4: return KEY_RIGHT;
            case -5: case 10: case 13: return KEY_FIRE;
            case -6: case -21: return KEY_SOFT_LEFT;
            case -7: case -22: return KEY_SOFT_RIGHT;
            case -8: case 8: case 127: return KEY_CLEAR;
            default:
                break;
        }
        if (keyCode < 0) {
            try {
                switch (getGameAction(keyCode)) {
                    case UP: return KEY_UP;
                    case DOWN: return KEY_DOWN;
                    case LEFT: return KEY_LEFT;
                    case RIGHT: return KEY_RIGHT;
                    case FIRE: return KEY_FIRE;
                    default: break;
                }
            } catch (Exception e) {
            }
        }
        return -1;
    }

    public static boolean isKeyDown(int key) {
        return keyDown[key];
    }

    public static boolean isKeyPressed(int key) {
        return keyDown[key];
    }

    public static void showMessage(String text) {
        openText(text, null, null, new MenuOption("OK", new ClearMessageAction(menuScreen)));
    }

    /** A text box over the screen with its answers. */
    private static void openText(String text, MenuOption left, MenuOption right, MenuOption center) {
        // Each call builds a new dialog and replaces any open one instead of stacking on it.
        ScrollDialog d = new ScrollDialog();
        d.showCursor = false;
        d.show(text, left, right, center);
        activeMenu = d;
    }

    public static void showWaiting(String text, boolean show) {
        // One shared waiting box serves every caller, so a new text replaces the one shown.
        if (show) {
            waitIndicator.show(text, null, null, null);
            waitIndicator.start();
        } else {
            waitIndicator.stop();
        }
    }

    /** A message whose only answer runs the action. */
    public static void confirm(String text, Action action) {
        openText(text, null, null, new MenuOption("OK", action));
    }

    public static void askConfirm(String text, Action yes) {
        confirmWithCancel(text, yes, new ClearMessageAction(menuScreen));
    }

    public static void confirmWithCancel(String text, Action yes, Action no) {
        // The yes answer sits on the left soft key, the no answer on the right, with no centre
        // answer.
        openText(text, new MenuOption("Có", yes), new MenuOption("Không", no), null);
    }

    public static void closeDialog() {
        activeMenu = null;
    }

    public static void closeAll() {
        activeMenu = null;
        menuBox.hide();
        waitIndicator.stop();
    }

    /** Clears what the world was doing before a request that changes it. */
    public static void resetState() {
        // Dialogs, the menu box and the waiting box close before the selection, the target and all
        // effects are dropped.
        closeAll();
        spawner.selected = null;
        spawner.target = null;
        Effects.clear();
    }

    /** Back to the login screen with nothing left of the last session. */
    public static void resetSession() {
        closeAll();
        // A task that was handed on but has not yet run is dropped, so it cannot act after the
        // session ends.
        pendingTask = null;
        spawner.popup = null;
        menuScreen.onEnter();
    }

    public static void exit() {
        running = false;
        Connection.getInstance().close();
        if (GameMidlet.instance != null) {
            GameMidlet.instance.exit();
        }
    }

    public static void drawBackground(Graphics g) {
        g.setColor(0x101018);
        // Lines go on every second row, leaving the black cleared by paint between them.
        for (int y = 0; y < screenHeight; y += 2) {
            g.drawLine(0, y, screenWidth, y);
        }
    }

    /** The world's status bar: hp, level, money and coins of the player. */
    public static void renderHud(Graphics g) {
        Creature p = spawner.player;
        g.setColor(0x000000);
        g.fillRect(0, 0, screenWidth, 14);
        g.setColor(0xC02020);
        // Both bars are up to 50 px wide and scaled by the current value: 30 of 120 hp gives 12
        // px. A zero maximum draws an empty bar instead of dividing by zero.
        g.fillRect(2, 2, p.maxHp > 0 ? 50 * p.hp / p.maxHp : 0, 4);
        g.setColor(0x2040C0);
        g.fillRect(2, 8, p.maxMana > 0 ? 50 * p.mana / p.maxMana : 0, 4);
        Fonts.normal.drawText(g, "Lv" + p.level + " " + formatNumber(p.money) + "$ " + formatNumber(p.coins) + "xu", 56, 1, 0);
    }

    public static void drawSoftKeys(Graphics g, MenuOption left, MenuOption right) {
        // The soft key labels sit in the bottom 14 px, and the black strip is drawn only when
        // there is a label to show.
        int y = screenHeight - 14;
        if (left != null || right != null) {
            g.setColor(0x000000);
            g.fillRect(0, y, screenWidth, 14);
        }
        if (left != null) {
            Fonts.normal.drawText(g, left.label, 2, y + 1, 0);
        }
        if (right != null) {
            Fonts.normal.drawText(g, right.label, screenWidth - 2, y + 1, 1);
        }
    }

    public static String formatNumber(long n) {
        // Dots go before each group of three digits counted from the right: 1234567 gives
        // "1.234.567", and -4500 gives "4500" with a dot before the 5, then the sign, "-4.500".
        String digits = String.valueOf(n < 0 ? -n : n);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && (digits.length() - i) % 3 == 0) {
                sb.append('.');
            }
            sb.append(digits.charAt(i));
        }
        return (n < 0 ? "-" : "") + sb.toString();
    }
}
