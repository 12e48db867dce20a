package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;

import static org.junit.Assert.assertTrue;

/**
 * Runs the game as a user does: the MIDlet in MicroEmulator (headless, in this JVM) and the
 * stand-in server of stubs/ on a port of this machine. Keys reach the canvas as the
 * emulator's do.
 */
final class Harness {
    /**
     * A free port is chosen on each run.
     */
    static int port;
    static File serverLog;
    private static Process server;

    interface Check {
        boolean ok() throws Exception;
    }

    /** Starts the MIDlet once, as MicroEmulator does, and waits for the login screen. */
    static synchronized void startGame() throws Exception {
        // The MIDlet starts once per JVM. The method is synchronized so two callers cannot launch
        // it twice.
        if (Engine.canvas == null) {
            Thread t = new Thread(new Runnable() {
                public void run() {
                    org.microemu.app.Headless.main(new String[] {"--usesystemclassloader", "game.GameMidlet"});
                }
            });
            // A daemon thread, so the emulator does not keep the JVM alive after the tests.
            t.setDaemon(true);
            t.start();
            waitFor("the game canvas", new Check() {
                public boolean ok() {
                    return Engine.canvas != null && Engine.currentScreen != null;
                }
            });
        }
    }

    /** Starts the stand-in server once and points the client at it. */
    static synchronized void startServer() throws Exception {
        startGame();
        if (server == null) {
            // Port 0 lets the system pick a free port. The probe is closed so the server can bind
            // it.
            ServerSocket probe = new ServerSocket(0);
            port = probe.getLocalPort();
            probe.close();
            serverLog = new File("target/stand-in.log");
            // Launching a .java file directly needs a JDK that runs single source files. Output
            // and errors both go to the log that waitForCommand reads.
            server = new ProcessBuilder("java", "stubs/GameServer.java", String.valueOf(port))
                    .redirectErrorStream(true).redirectOutput(serverLog).start();
            // The server process is killed when the JVM exits.
            Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
                public void run() {
                    server.destroy();
                }
            }));
            waitFor("the stand-in server", new Check() {
                public boolean ok() {
                    try {
                        // A connection succeeds only once the server is listening.
                        new Socket("127.0.0.1", port).close();
                        return true;
                    } catch (Exception e) {
                        return false;
                    }
                }
            });
        }
        // The address is set on every call, even when the server was already running.
        Connection.address = "127.0.0.1:" + port;
    }

    static void waitFor(String what, Check check) throws Exception {
        // Polls every 50 ms for up to 20 s. One last check after the deadline gives the failure a
        // message naming what was awaited.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            if (check.ok()) {
                return;
            }
            Thread.sleep(50);
        }
        assertTrue("timed out waiting for " + what, check.ok());
    }

    /** A key of the phone: -1 up, -2 down, -3 left, -4 right, -5 fire, -6 and -7 the soft keys. */
    static void key(int code) throws Exception {
        Engine.canvas.keyPressed(code);
        Engine.canvas.keyReleased(code);
        // Two ticks let the game loop handle the press and release.
        ticks(2);
    }

    static void type(String text) throws Exception {
        for (int i = 0; i < text.length(); i++) {
            // Only keyPressed is sent, with the character as the key code, one tick apart.
            Engine.canvas.keyPressed(text.charAt(i));
            ticks(1);
        }
    }

    static void ticks(int n) throws Exception {
        // Waits for more than n ticks. With tick 10 and n 2, it waits until tick 13.
        final int until = Engine.tick + n;
        waitFor("the game loop", new Check() {
            public boolean ok() {
                return Engine.tick > until;
            }
        });
    }

    /** Logs in at the stand-in server. */
    static void login(String name, String password) throws Exception {
        startServer();
        typeLogin(name, password);
    }

    /** Logs out if needed, then types the name and password and logs in. */
    static void typeLogin(String name, String password) throws Exception {
        // Closing and resetting first lets a second login start from the login screen.
        Connection.getInstance().close();
        Engine.resetSession();
        ticks(2);
        Engine.menuScreen.name.value = "";
        Engine.menuScreen.password.value = "";
        Engine.menuScreen.name.selected = true;
        Engine.menuScreen.password.selected = false;
        type(name);
        // Down moves the focus to the password field. The left soft key submits.
        key(-2);
        type(password);
        key(-6);
    }

    /** Logs in as the stand-in's test player and waits for the world, whose portal the stand-in sends last. */
    static Spawner enterWorld() throws Exception {
        login("test", "123");
        waitFor("the world", new Check() {
            public boolean ok() {
                // The world is ready only when it is shown, has zones and the map is unlocked.
                return Engine.currentScreen == Engine.spawner && Engine.spawner.zones.size() > 0 && !Map.locked;
            }
        });
        return Engine.spawner;
    }

    /** Hands the client the server's message that puts a unit (kind 0 monster, 1 boss, 2 tree) on the map. */
    static MapEntity addUnit(int id, int kind, int look, int x, int y, int hp) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(b);
        // Field order and widths must match Session's reading of UNIT_ADD. hp is written twice.
        d.writeShort(id);
        d.writeByte(kind);
        d.writeShort(look);
        d.writeUTF("");
        d.writeShort(x);
        d.writeShort(y);
        d.writeInt(hp);
        d.writeInt(hp);
        d.writeInt(0);
        Session.getInstance().handle(new Packet(Session.UNIT_ADD, b.toByteArray()));
        // Whatever findEntity gives back, which is null when no unit has that id.
        return Engine.spawner.findEntity((short) id);
    }

    static String serverLog() throws Exception {
        InputStream in = new FileInputStream(serverLog);
        byte[] data = new byte[(int) serverLog.length()];
        int n = 0;
        while (n < data.length) {
            // The buffer is sized from the file's length at the moment of the call.
            n += in.read(data, n, data.length - n);
        }
        in.close();
        return new String(data, "UTF-8");
    }

    /** Waits until the stand-in has logged a command with this opcode after the mark. */
    static String waitForCommand(final int mark, final int opcode) throws Exception {
        // The trailing space stops op=10 from matching op=106.
        final String needle = "recv op=" + opcode + " ";
        waitFor("command " + opcode + " at the stand-in", new Check() {
            public boolean ok() throws Exception {
                return serverLog().indexOf(needle, mark) >= 0;
            }
        });
        String log = serverLog();
        int start = log.indexOf(needle, mark);
        // Returns the matched log line without its newline.
        return log.substring(start, log.indexOf('\n', start));
    }

    /** Opens an entry of the world menu with the keys: left soft key, down, fire. */
    static void openMenuEntry(int index) throws Exception {
        // The world is resumed and every menu closed, so the keys start from the plain world.
        Engine.spawner.resume();
        Engine.closeAll();
        key(-6);
        for (int i = 0; i < index; i++) {
            key(-2);
        }
        key(-5);
    }

    /** Chooses an entry of the open menu by its label. */
    static void choose(String label) throws Exception {
        java.util.Vector options = Engine.menuBox.optionList;
        for (int i = 0; i < options.size(); i++) {
            if (((MenuOption) options.elementAt(i)).label.equals(label)) {
                Engine.menuBox.selectedIndex = i;
                key(-5);
                return;
            }
        }
        throw new AssertionError("no entry " + label);
    }

    static void waitForDialog(final String text) throws Exception {
        waitFor("the dialog " + text, new Check() {
            public boolean ok() throws Exception {
                return dialogText().equals(text);
            }
        });
    }

    /** The description shown in the box of the player's list screen. */
    static String description(Player p) throws Exception {
        java.lang.reflect.Field f = Player.class.getDeclaredField("description");
        f.setAccessible(true);
        return (String) f.get(p);
    }

    static int mark() throws Exception {
        // A character offset into the log, which is the unit indexOf expects.
        return serverLog().length();
    }

    /** The text of the dialog over the screen, or "" when there is none. */
    static String dialogText() throws Exception {
        Dialog d = Engine.activeMenu;
        if (!(d instanceof ScrollDialog)) {
            // For any other dialog this is its title. A null title gives the text "null".
            return d == null ? "" : String.valueOf(d.title);
        }
        java.lang.reflect.Field f = ScrollDialog.class.getDeclaredField("lines");
        f.setAccessible(true);
        String[] lines = (String[]) f.get(d);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < lines.length; i++) {
            // Wrapped lines are joined with single spaces so that a text compares as one string.
            sb.append(i > 0 ? " " : "").append(lines[i]);
        }
        return sb.toString();
    }
}
