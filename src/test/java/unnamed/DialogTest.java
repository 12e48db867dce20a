package unnamed;

import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Messages, confirms, the waiting box, a long scrolling text and the menus' actions. */
public class DialogTest {
    @BeforeClass
    public static void login() throws Exception {
        Harness.enterWorld();
    }

    private static int scrollOffset() throws Exception {
        Field f = ScrollDialog.class.getDeclaredField("scrollOffset");
        f.setAccessible(true);
        return f.getInt(null);
    }

    @Test
    public void aLongTextScrollsWithTheUpAndDownKeys() throws Exception {
        Harness.openMenuEntry(10);
        assertTrue(Engine.activeMenu instanceof ScrollDialog);
        assertTrue(Harness.dialogText().startsWith("Phím mũi tên để đi."));
        int top = scrollOffset();
        for (int i = 0; i < 6; i++) {
            Harness.key(-2);
        }
        Harness.ticks(10);
        int down = scrollOffset();
        assertTrue(down > top + 20);
        for (int i = 0; i < 6; i++) {
            Harness.key(-1);
        }
        Harness.ticks(10);
        assertTrue(scrollOffset() < down);
        Harness.key(-5);
        assertEquals(null, Engine.activeMenu);
    }

    @Test
    public void confirmsRunTheirAnswersAndCloseWithTheirKeys() throws Exception {
        final int[] ran = new int[2];
        Action yes = new Action() {
            public void run() {
                ran[0]++;
                Engine.closeDialog();
            }
        };
        Action no = new Action() {
            public void run() {
                ran[1]++;
                Engine.closeDialog();
            }
        };
        Engine.confirmWithCancel("Chắc chắn?", yes, no);
        Harness.key(-7);
        assertEquals(1, ran[1]);
        assertEquals(null, Engine.activeMenu);
        Engine.askConfirm("Chắc chắn?", yes);
        Harness.key(-6);
        assertEquals(1, ran[0]);
        Engine.askConfirm("Chắc chắn?", yes);
        Harness.key(-7);
        assertEquals(1, ran[0]);
        assertEquals(null, Engine.activeMenu);
        Engine.confirm("Đã xong.", yes);
        Harness.key(-5);
        assertEquals(2, ran[0]);
        Engine.showMessage("Xin chào");
        assertEquals("Xin chào", Harness.dialogText());
        Harness.key(-6);
        assertEquals(null, Engine.activeMenu);
        Engine.showWaiting("Xin chờ..", true);
        assertTrue(Engine.waitIndicator.active);
        Engine.showWaiting(null, false);
        assertFalse(Engine.waitIndicator.active);
    }

    @Test
    public void theMenuActivatesItsEntryAndARefreshKeepsTheSelectionInside() throws Exception {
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
        Harness.key(-1);
        assertEquals(2, Engine.menuBox.selectedIndex);
        Harness.key(-6);
        assertEquals(12, ran[0]);
        assertFalse(Engine.menuBox.visible);
        Engine.menuBox.show(options, 0);
        Engine.menuBox.selectedIndex = 2;
        options.removeElementAt(2);
        Engine.showWaiting("Xin chờ..", true);
        new RefreshAction2(Engine.menuBox).run();
        assertEquals(1, Engine.menuBox.selectedIndex);
        assertFalse(Engine.waitIndicator.active);
        new ActivateAction(Engine.menuBox).run();
        assertEquals(11, ran[0]);
        assertSame(Engine.spawner, Engine.currentScreen);
    }
}
