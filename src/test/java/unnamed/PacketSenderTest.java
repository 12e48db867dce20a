/*
 * Puts a bare ServerSocket where the server would be and reads the client's raw frames. Each frame
 * is one opcode byte, a two-byte big-endian payload length, then the payload. Methods run in name
 * order because the handshake test must read the first two frames before the second test drains
 * whatever remains.
 */
package unnamed;

import java.io.DataInputStream;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** The bytes that the client puts on its connection: the handshake, the login, a command. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PacketSenderTest {
    /**
     * Listens on a free port; the client is pointed at it in place of a server.
     */
    private static ServerSocket capture;
    private static Socket socket;
    private static DataInputStream in;

    @BeforeClass
    public static void connect() throws Exception {
        Harness.startGame();
        capture = new ServerSocket(0);
        Connection.address = "127.0.0.1:" + capture.getLocalPort();
        Harness.typeLogin("abc", "xy");
        // Typing the login makes the client connect, and accept waits until it does.
        socket = capture.accept();
        in = new DataInputStream(socket.getInputStream());
    }

    @AfterClass
    public static void close() throws Exception {
        // Closes the client before the sockets, then resets the session for later test classes.
        Connection.getInstance().close();
        socket.close();
        capture.close();
        Engine.resetSession();
    }

    private static byte[] frame() throws Exception {
        byte[] head = new byte[3];
        in.readFully(head);
        // The length is read unsigned and big-endian from bytes 1 and 2; for example, head {66, 0,
        // 4} gives a 7-byte frame.
        byte[] frame = new byte[3 + ((head[1] & 0xFF) << 8 | (head[2] & 0xFF))];
        System.arraycopy(head, 0, frame, 0, 3);
        in.readFully(frame, 3, frame.length - 3);
        return frame;
    }

    @Test
    public void handshakeThenLoginWithTheTypedNameAndPassword() throws Exception {
        // The handshake is opcode -40 with a zero length.
        assertArrayEquals(new byte[] {-40, 0, 0}, frame());
        byte[] login = frame();
        assertEquals(1, login[0]);
        byte[] start = new byte[15];
        System.arraycopy(login, 0, start, 0, 15);
        // Bytes 3 to 13 hold "abc", "xy" and an empty string, each after its two-byte length. Byte
        // 14 begins the platform string's length; it varies, so it is copied from the frame
        // itself.
        assertArrayEquals(new byte[] {1, login[1], login[2], 0, 3, 'a', 'b', 'c', 0, 2, 'x', 'y', 0, 0, login[14]}, start);
        // The whole payload is then parsed field by field, with the platform and client fields
        // compared to their sources.
        DataInputStream payload = new DataInputStream(new java.io.ByteArrayInputStream(login, 3, login.length - 3));
        assertEquals("abc", payload.readUTF());
        assertEquals("xy", payload.readUTF());
        assertEquals("", payload.readUTF());
        assertEquals(System.getProperty("microedition.platform"), payload.readUTF());
        assertEquals(game.GameMidlet.clientId, payload.readUTF());
        assertEquals(game.GameMidlet.clientVersion, payload.readUTF());
        assertEquals(game.GameMidlet.clientChannel, payload.readUTF());
        assertEquals(0, payload.readByte());
        assertEquals(Engine.version, payload.readShort());
    }

    @Test
    public void typedTargetWritesWhatEachTypeNeeds() throws Exception {
        // Waits for the connection, then drains any pending frames so the next reads see only
        // these commands.
        Harness.waitFor("the connection", new Harness.Check() {
            public boolean ok() {
                return Connection.getInstance().active;
            }
        });
        while (in.available() > 0 || socket.getInputStream().available() > 0) {
            frame();
        }
        PacketSender sender = PacketSender.getInstance();
        sender.sendTypedTarget((short) 3, 0, 9);
        sender.sendTypedTarget((short) 3, 1, 250);
        sender.sendTypedTarget((short) 3, 2, 9);
        byte[] f = frame();
        // Skips any other frames until the first with opcode 66.
        while (f[0] != 66) {
            f = frame();
        }
        // Every payload starts with 2 and then the type. Type 0 writes the id as a short and drops
        // the value; type 1 writes the id as a byte and 250 as a short; type 2 writes only the id
        // byte.
        assertArrayEquals(new byte[] {66, 0, 4, 2, 0, 0, 3}, f);
        assertArrayEquals(new byte[] {66, 0, 5, 2, 1, 3, 0, (byte) 250}, frame());
        assertArrayEquals(new byte[] {66, 0, 3, 2, 2, 3}, frame());
    }
}
