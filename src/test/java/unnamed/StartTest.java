/*
 * Starts the game once for the whole class, then closes its connection and resets the session, so
 * the tests share one login screen with no server link. They check that the loop advances
 * Engine.tick, that typing and the up, down and delete keys edit the login fields, and that -7
 * both opens and closes the menu box.
 */
package unnamed;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The MIDlet starts the canvas and its loop on the login screen; keys reach the screen. */
public class StartTest {
    @BeforeClass
    public static void start() throws Exception {
        Harness.startGame();
        Connection.getInstance().close();
        Engine.resetSession();
    }

    @Test
    public void startShowsTheLoginScreenAndItsLoopRuns() throws Exception {
        assertSame(Engine.menuScreen, Engine.currentScreen);
        assertTrue(Engine.canvas.isShown());
        int tick = Engine.tick;
        Harness.ticks(3);
        assertTrue(Engine.tick > tick);
    }

    @Test
    public void typedLettersGoToTheSelectedFieldAndUpDownMovesBetweenFields() throws Exception {
        MenuScreen login = Engine.menuScreen;
        login.name.value = "";
        login.password.value = "";
        // The name field is selected and both fields are emptied, so each test's text starts from
        // nothing.
        login.name.selected = true;
        login.password.selected = false;
        Harness.type("ab");
        Harness.key(-2);
        Harness.type("c9");
        // -2 moves to the password field, and -8 removes the last character, so typing "c9" leaves
        // "c".
        Harness.key(-8);
        assertEquals("ab", login.name.value);
        assertEquals("c", login.password.value);
        // -1 returns to the name field, and new letters are appended after "ab".
        Harness.key(-1);
        Harness.type("d");
        assertEquals("abd", login.name.value);
    }

    @Test
    public void theRightSoftKeyOpensTheMenuAndTheRightSoftKeyClosesIt() throws Exception {
        Harness.key(-7);
        assertTrue(Engine.menuBox.visible);
        assertEquals("Đăng nhập", ((MenuOption) Engine.menuBox.optionList.elementAt(0)).label);
        // While the box is open, -2 moves its selection to index 1 instead of changing fields.
        Harness.key(-2);
        assertEquals(1, Engine.menuBox.selectedIndex);
        Harness.key(-7);
        assertFalse(Engine.menuBox.visible);
        assertSame(Engine.menuScreen, Engine.currentScreen);
    }
}
