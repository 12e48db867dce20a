/*
 * Drives a logged-in session out through logout and back in with a new login, then through exit.
 * Each step checks the connection, the world's lists, and the static map and label state that a
 * new session must not inherit.
 */
package unnamed;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The session: back to the login screen and in again, then exit. Exit ends the MIDlet, so it is last. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SessionTest {
    @Test
    public void a_logoutClosesTheConnectionAndLoginWorksAgain() throws Exception {
        Spawner world = Harness.enterWorld();
        // Old text and a map label are planted first, so the checks after logout show that logout
        // clears them rather than that they were never set.
        Session.getInstance().texts.addElement("tin cũ");
        Spawner.currentLabel = "Rừng Trúc";
        Harness.openMenuEntry(12);
        assertSame(Engine.menuScreen, Engine.currentScreen);
        // After logout the connection must be inactive, the world must have no units, the map must
        // be cut to one locked tile, and the label must be empty.
        assertFalse(Connection.getInstance().active);
        assertEquals(0, world.units.size());
        assertEquals(1, Map.tiles.length);
        assertEquals("", Spawner.currentLabel);
        assertTrue(Map.locked);
        world = Harness.enterWorld();
        assertEquals("test", world.player.name);
        // The planted text must not carry over into the second login.
        assertEquals(0, Session.getInstance().texts.size());
        assertTrue(world.units.size() > 0);
    }

    @Test
    public void b_exitSendsItsCommandAndEndsTheMidlet() throws Exception {
        Harness.enterWorld();
        // The mark is taken before any key, so only commands sent by this walk through the menu
        // are matched.
        int mark = Harness.mark();
        Harness.key(-6);
        for (int i = 0; i < 13; i++) {
            Harness.key(-2);
        }
        Engine.canvas.keyPressed(-5);
        // Exit must send opcode -36 with one zero byte before the MIDlet's loop stops.
        assertEquals("recv op=-36 bytes=[0]", Harness.waitForCommand(mark, -36));
        Harness.waitFor("the end of the MIDlet", new Harness.Check() {
            public boolean ok() {
                return !Engine.running;
            }
        });
        assertFalse(Connection.getInstance().active);
    }
}
