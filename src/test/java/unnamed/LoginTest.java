/*
 * Logs in through the client's own screens against the local server started by Harness. It checks
 * the handshake and login commands that reach the server, an empty name refused on the client, the
 * server's wrong-password message, and a port with nothing listening.
 */
package unnamed;

import java.net.ServerSocket;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Logging in through the client's own classes against the stand-in, and its error paths. */
public class LoginTest {
    @Test
    public void loginSendsHandshakeAndLoginAndOpensTheWorld() throws Exception {
        Harness.startServer();
        int mark = Harness.mark();
        Spawner world = Harness.enterWorld();
        // The handshake is op -40 with an empty payload.
        assertTrue(Harness.waitForCommand(mark, -40).endsWith("bytes=[]"));
        // The login payload begins with "test" and "123" written as UTF strings, each after a
        // two-byte length (0 4 and 0 3).
        assertTrue(Harness.waitForCommand(mark, 1).startsWith("recv op=1 bytes=[0 4 116 101 115 116 0 3 49 50 51 "));
        assertEquals("test", world.player.name);
        assertEquals("Làng Mộc", Map.name);
        assertSame(world, Engine.currentScreen);
    }

    @Test
    public void anEmptyNameIsRefusedOnTheLoginScreen() throws Exception {
        Harness.startServer();
        int mark = Harness.mark();
        Harness.login("", "123");
        assertEquals("Bạn chưa nhập tên đăng nhập.", Harness.dialogText());
        assertSame(Engine.menuScreen, Engine.currentScreen);
        Harness.ticks(5);
        // No login command may reach the server for an empty name.
        assertEquals(-1, Harness.serverLog().indexOf("recv op=1 ", mark));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        Harness.login("test", "999");
        Harness.waitForDialog("Sai mật khẩu. Xin đăng nhập lại.");
        assertSame(Engine.menuScreen, Engine.currentScreen);
    }

    @Test
    public void withNoServerTheClientSaysItIsDisconnectedAndStaysAtLogin() throws Exception {
        Harness.startServer();
        // Takes a free port and closes it, so nothing listens there when the client connects.
        ServerSocket free = new ServerSocket(0);
        int closed = free.getLocalPort();
        free.close();
        Engine.resetSession();
        Connection.address = "127.0.0.1:" + closed;
        Engine.menuScreen.name.value = "test";
        Engine.menuScreen.password.value = "123";
        // The fields are set directly instead of typed, and the left soft key submits them.
        Harness.key(-6);
        Harness.waitForDialog("Mất kết nối với máy chủ.");
        assertSame(Engine.menuScreen, Engine.currentScreen);
        // After the failure the waiting indicator must be off, and fire must close the message.
        assertTrue(!Engine.waitIndicator.active);
        Harness.key(-5);
        assertEquals("", Harness.dialogText());
        // Points the client back at the server so later tests in this JVM can log in.
        Connection.address = "127.0.0.1:" + Harness.port;
    }
}
