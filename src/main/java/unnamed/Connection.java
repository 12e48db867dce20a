package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.io.SocketConnection;

/**
 * The socket to the game server. connect() starts ConnectRunnable, which opens the socket and
 * starts the writer (that sends the queued packets in order) and the Reader (that hands each
 * message to the listener, the Session).
 */
public final class Connection {
    /** host:port of the server; a setting, by default this machine. */
    public static String address = "127.0.0.1:19128";
    /**
     * close() sets this, and the writer thread reads it in lost(). Nothing shown sets it back to
     * false.
     */
    public static volatile boolean closing;
    private static Connection instance;
    private SocketConnection socket;
    private DataOutputStream output;
    public DataInputStream input;
    public Session listener;
    public Thread readerThread;
    public volatile boolean connecting;
    public volatile boolean active;
    public long connectedAt;
    private final Vector queue = new Vector();

    public static Connection getInstance() {
        if (instance == null) {
            instance = new Connection();
            // The first call also links the PacketSender to this connection.
            PacketSender.getInstance().connection = instance;
        }
        return instance;
    }

    public void connect() {
        // Any earlier socket and its queued packets are dropped before a new connection starts.
        disconnect();
        listener = Session.getInstance();
        new Thread(new ConnectRunnable(this, "socket://" + address)).start();
    }

    static void setSocket(Connection c, SocketConnection s) {
        c.socket = s;
    }

    static SocketConnection getSocket(Connection c) {
        return c.socket;
    }

    static void setOutput(Connection c, DataOutputStream out) {
        c.output = out;
    }

    /** The thread body that writes the queued packets to the socket. */
    static Runnable createWriter(final Connection c) {
        return new Runnable() {
            public void run() {
                c.writeLoop();
            }
        };
    }

    static void send(Connection c, Packet packet) {
        c.send(packet);
    }

    public void send(Packet packet) {
        // Packets sent while the link is not active are dropped, not kept for later.
        if (!active) {
            return;
        }
        synchronized (queue) {
            // The queue holds the packets' bytes and sends them in the order they were added.
            queue.addElement(packet.toBytes());
            queue.notify();
        }
    }

    private void writeLoop() {
        try {
            while (active) {
                byte[] data;
                synchronized (queue) {
                    while (active && queue.isEmpty()) {
                        // The wait is bounded, so the loop checks active again every 500 ms even
                        // if a notify is missed.
                        queue.wait(500);
                    }
                    if (!active) {
                        return;
                    }
                    data = (byte[]) queue.elementAt(0);
                    queue.removeElementAt(0);
                }
                // The write happens outside the lock, so send() does not block while the socket is
                // busy.
                output.write(data);
                output.flush();
            }
        } catch (Exception e) {
            // Any write failure ends this thread and reports the loss.
            lost();
        }
    }

    /** The link broke while it was wanted: tell the world screen. */
    void lost() {
        // Nothing is reported after close() or after the link has already been dropped, so the
        // message appears at most once.
        if (closing || !active) {
            return;
        }
        disconnect();
        Engine.spawner.onDisconnected();
    }

    public void disconnect() {
        // Clearing active and notifying the queue wakes the writer so it exits.
        active = false;
        connecting = false;
        synchronized (queue) {
            queue.removeAllElements();
            queue.notify();
        }
        // Each stream is closed on its own, so one failure does not leave the others open.
        try {
            if (output != null) {
                output.close();
            }
        } catch (Exception e) {
        }
        try {
            if (input != null) {
                input.close();
            }
        } catch (Exception e) {
        }
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (Exception e) {
        }
        output = null;
        input = null;
        socket = null;
    }

    /** Closes the link on purpose: no "disconnected" message follows. */
    public void close() {
        closing = true;
        disconnect();
    }
}
