/*
 * Checks two dialog behaviours on the logged-in client. First, a long server TEXT packet scrolls
 * under the down and up keys, and the next dialog opens at offset 0; the scroll offset is read by
 * reflection. Second, the menu box runs the chosen entry's action, and a refresh after its list
 * shrinks moves the selection back inside the list. Both tests share the one login made before the
 * class runs.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** A long text from the server, a confirm's answers, and the menus' actions. */
public class DialogTest {
    /**
     * Runs once per class, so both tests act on the same session and world.
     */
    @BeforeClass
    public static void login() throws Exception {
        Harness.enterWorld();
    }

    /**
     * The field is static (getInt(null)), so a single offset is shared by all scroll dialogs; that
     * is why a new dialog is expected to put it back to 0.
     */
    private static int scrollOffset() throws Exception {
        Field f = ScrollDialog.class.getDeclaredField("scrollOffset");
        f.setAccessible(true);
        return f.getInt(null);
    }

    /**
     * Six presses, then ten game-loop ticks, so the loop has handled every press before the offset
     * is read.
     */
    private static void scroll(int key) throws Exception {
        for (int i = 0; i < 6; i++) {
            Harness.key(key);
        }
        Harness.ticks(10);
    }

    @Test
    public void aLongTextFromTheServerScrollsAndTheNextTextStartsAtItsTop() throws Exception {
        StringBuffer text = new StringBuffer();
        // Twelve sentences make the text longer than the dialog can show, which gives it room to
        // scroll.
        for (int i = 1; i <= 12; i++) {
            text.append("Dòng tin thứ ").append(i).append(" của máy chủ. ");
        }
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        // writeUTF puts a two-byte length before the modified UTF-8 bytes; this is the payload
        // form the TEXT handler is given here.
        new DataOutputStream(b).writeUTF(text.toString());
        Session.getInstance().handle(new Packet(Session.TEXT, b.toByteArray()));
        assertTrue(Harness.dialogText().startsWith("Dòng tin thứ 1 "));
        int top = scrollOffset();
        scroll(-2);
        int down = scrollOffset();
        // Six down presses must move the view more than 20 units below where it started.
        assertTrue(down > top + 20);
        scroll(-1);
        assertTrue(scrollOffset() < down);
        scroll(-2);
        // Scrolls down once more and then presses fire; no dialog should be left open.
        Harness.key(-5);
        assertEquals(null, Engine.activeMenu);

        Harness.openMenuEntry(3);
        // Choosing this entry opens a fresh dialog, whose offset is expected back at 0 even though
        // the last one was scrolled.
        Harness.choose("Liên trảm");
        assertEquals(0, scrollOffset());
        // The mark is the log's current length, so indexOf from it only finds lines logged after
        // this point.
        int mark = Harness.mark();
        Harness.key(-7);
        assertEquals(null, Engine.activeMenu);
        Harness.ticks(10);
        // Closing with the right soft key must send no op=109 command within ten ticks.
        assertEquals(-1, Harness.serverLog().indexOf("recv op=109", mark));
    }

    @Test
    public void theMenuActivatesItsEntryAndARefreshKeepsTheSelectionInside() throws Exception {
        // One-element array, so the anonymous actions can record which one ran; entry n stores n +
        // 10.
        final int[] ran = new int[1];
        Vector options = new Vector();
        for (int i = 0; i < 3; i++) {
            final int n = i;
            options.addElement(new MenuOption("Mục " + i, new Action() {
                public void run() {
                    ran[0] = n + 10;
                }
            }));
        }
        Engine.menuBox.show(options, 0);
        // Up from index 0 wraps to the last entry, index 2.
        Harness.key(-1);
        assertEquals(2, Engine.menuBox.selectedIndex);
        Harness.key(-6);
        assertEquals(12, ran[0]);
        assertFalse(Engine.menuBox.visible);
        Engine.menuBox.show(options, 0);
        Engine.menuBox.selectedIndex = 2;
        // Selects the last entry and then removes it, so the selection points past the end of the
        // list.
        options.removeElementAt(2);
        // Turns the waiting indicator on so the test can check that the refresh clears it.
        Engine.showWaiting("Xin chờ..", true);
        new RefreshMenuAction(Engine.menuBox).run();
        // The refresh puts the selection on the new last entry, 1.
        assertEquals(1, Engine.menuBox.selectedIndex);
        assertFalse(Engine.waitIndicator.active);
        // Activating now runs entry 1, which gives 11, and the world screen stays current.
        new ActivateAction(Engine.menuBox).run();
        assertEquals(11, ran[0]);
        assertSame(Engine.spawner, Engine.currentScreen);
    }
}
