/*
 * Drives the login screen: two text fields hold the name and the password, up or down swaps which
 * field is selected, and fire or the left soft key calls login. login refuses a blank name;
 * otherwise it shows a waiting box and asks the connection to connect. Once the socket opens,
 * Session.onConnected reads name.value and password.value from this screen to build the login, so
 * the fields must still hold what was typed. The right soft key opens a small menu whose entries
 * are further Login actions on this same screen.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The login screen: the name and the password are typed into two fields (up and down move
 * between them); the left soft key logs in, the right one opens the menu.
 */
public final class MenuScreen extends GameScreen {
    /**
     * Both fields start at 0,0 because paint places them again on every frame, 120 wide under
     * their labels.
     */
    public final MenuOption name = new MenuOption(0, 0, 120, 20, false);
    public final MenuOption password = new MenuOption(0, 0, 120, 20, false);

    public MenuScreen() {
        // Name starts selected; handleInput keeps the password's selection the opposite of the
        // name's.
        name.selected = true;
        password.masked = true;
        leftButton = new MenuOption("Đăng nhập", new Login(this, 0));
        rightButton = new MenuOption("Menu", new Login(this, 1));
    }

    public void onEnter() {
        Connection.getInstance();
        super.onEnter();
    }

    /** Connects and logs in; an empty name is refused here. */
    public void login() {
        // Trimming first means a name made only of spaces is refused as well.
        if (name.value.trim().length() == 0) {
            Engine.showMessage("Bạn chưa nhập tên đăng nhập.");
            return;
        }
        Engine.showWaiting("Đang kết nối..", true);
        Connection.getInstance().connect();
    }

    public void handleInput() {
        if (Engine.isKeyDown(Engine.KEY_UP) || Engine.isKeyDown(Engine.KEY_DOWN)) {
            // With only two fields, one press of either key just swaps them, so up and down act
            // alike.
            name.selected = !name.selected;
            password.selected = !name.selected;
        } else if (Engine.isKeyDown(Engine.KEY_FIRE)) {
            // Fire logs in and returns at once, so the base input handling is skipped for that
            // tick.
            login();
            return;
        }
        super.handleInput();
    }

    public void handleKey(int key) {
        name.handleKey(key);
        password.handleKey(key);
    }

    public void update() {
        name.update();
        password.update();
    }

    public void paint(Graphics g) {
        g.setColor(0x102040);
        g.fillRect(0, 0, Engine.screenWidth, Engine.screenHeight);
        Fonts.colored[3].drawText(g, "ĐĂNG NHẬP", Engine.centerX, 20, 2);
        // Centre minus 60 puts the 120-wide fields, and the labels drawn at the same x, on the
        // screen's centre.
        int x = Engine.centerX - 60;
        Fonts.normal.drawText(g, "Tên đăng nhập", x, 50, 0);
        name.fieldX = x;
        name.fieldY = 64;
        name.draw(g);
        Fonts.normal.drawText(g, "Mật khẩu", x, 90, 0);
        password.fieldX = x;
        password.fieldY = 104;
        password.draw(g);
        Fonts.colored[7].drawText(g, "Máy chủ " + Connection.address, Engine.centerX, 134, 2);
        super.paint(g);
    }

    /** The login screen's soft keys: log in, or the menu (log in, exit). */
    static final class Login implements Action {
        private final MenuScreen screen;
        private final int id;

        Login(MenuScreen screen, int id) {
            this.screen = screen;
            this.id = id;
        }

        public void run() {
            // Id 0 logs in, id 1 opens the menu, and any other id (2, from that menu) exits the
            // game.
            if (id == 0) {
                screen.login();
            } else if (id == 1) {
                Vector options = new Vector();
                options.addElement(new MenuOption("Đăng nhập", new Login(screen, 0)));
                options.addElement(new MenuOption("Thoát", new Login(screen, 2)));
                Engine.menuBox.show(options, 0);
            } else {
                Engine.exit();
            }
        }
    }
}
