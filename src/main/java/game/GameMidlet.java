/*
 * Starts the game once: it reads the client version, channel and server address from the
 * application properties, shows the Engine canvas and runs the Engine on its own thread.
 * Destroying the MIDlet clears Engine.running and closes the shared Connection. exit goes through
 * the same teardown and then tells the platform the MIDlet is done.
 */
package game;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.Connection;
import unnamed.Engine;

/**
 * The MIDlet: creates the game canvas, shows it and starts its loop. It also names this
 * client to the server at login.
 */
public class GameMidlet extends MIDlet {
    public static String clientId = "microemu";
    public static String clientVersion = "1.0";
    public static String clientChannel = "default";
    public static GameMidlet instance;
    private Engine engine;

    protected void startApp() {
        // startApp is called again when the MIDlet resumes from pause, so this check keeps a
        // second canvas and thread from being made.
        if (engine != null) {
            return;
        }
        instance = this;
        clientVersion = property("MIDlet-Version", clientVersion);
        clientChannel = property("Client-Channel", clientChannel);
        String address = System.getProperty("server.address");
        // A non-empty Server-Address property wins, then the server.address system property, then
        // the address Connection already holds.
        Connection.address = property("Server-Address", address != null ? address : Connection.address);
        engine = new Engine();
        Display.getDisplay(this).setCurrent(engine);
        new Thread(engine).start();
    }

    private String property(String key, String fallback) {
        String value = getAppProperty(key);
        // A missing or empty property keeps the fallback, so an empty entry cannot blank the
        // value.
        return value == null || value.length() == 0 ? fallback : value;
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        Engine.running = false;
        Connection.getInstance().close();
    }

    public void exit() {
        destroyApp(true);
        notifyDestroyed();
    }
}
