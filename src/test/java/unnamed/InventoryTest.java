/*
 * Tests the inventory, potion bag, skill, training and shop screens through the keys and menus a
 * player uses. Each test logs in again first. Results are checked at the local server by waiting
 * for a command logged after a mark, comparing its opcode and payload bytes, and then waiting for
 * the reply dialog. Several tests swap the shared static lists in Creature or SpriteRenderer for
 * longer ones and put the originals back afterwards. Scrolling is checked by painting a screen
 * into an off-screen image and testing one pixel's colour.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The inventory screen, its item descriptions and the actions on items and bags. */
public class InventoryTest {
    /**
     * Runs before every test, not once per class, because tests leave screens, dialogs and item
     * flags changed; Harness.login closes the connection and resets the session each time.
     */
    @Before
    public void login() throws Exception {
        Harness.enterWorld();
    }

    @Test
    public void choosingAnItemAsksTheServerThenShowsItsDescription() throws Exception {
        Harness.openMenuEntry(0);
        final Player inventory = Player.getInstance();
        assertSame(inventory, Engine.currentScreen);
        assertEquals(6, inventory.items.size());
        GameItem sword = (GameItem) inventory.items.elementAt(0);
        // Details have not been fetched yet, so choosing "Xem" has to ask the server.
        assertFalse(sword.detailsRequested);
        int mark = Harness.mark();
        Harness.key(-5);
        Harness.choose("Xem");
        assertEquals("recv op=-25 bytes=[10 -23]", Harness.waitForCommand(mark, -25));
        // The description field is filled only when the server's answer arrives, so the test polls
        // until it is set.
        Harness.waitFor("the description", new Harness.Check() {
            public boolean ok() throws Exception {
                return Harness.description(inventory) != null;
            }
        });
        String text = Harness.description(inventory);
        assertTrue(text, text.startsWith("\n0Đao sắt +1 vật lý\n0nhất phẩm hệ thuỷ\n"));
        assertTrue(text, text.indexOf("\n1Tấn công +5%") >= 0 && text.indexOf("\n1Thủ +8%") >= 0);
        assertTrue(text, text.indexOf("\nYêu cầu lv: 1") >= 0);
    }

    @Test
    public void useSellAndAddReachTheServerAndItsAnswerShows() throws Exception {
        // Entry 1 of the world menu opens the potion bag, titled "Túi thuốc".
        Harness.openMenuEntry(1);
        Player bags = Player.getInstance();
        assertEquals("Túi thuốc", bags.title);
        int mark = Harness.mark();
        Harness.key(-5);
        Harness.choose("Dùng");
        assertEquals("recv op=62 bytes=[0 0 0 0 0 0 0 0 0 0 0]", Harness.waitForCommand(mark, 62));
        Harness.waitForDialog("Đã dùng Bình máu nhỏ. Còn 4.");

        Harness.openMenuEntry(0);
        Player inventory = Player.getInstance();
        Harness.key(-4);
        Harness.key(-4);
        // Moves right twice and then selects index 1, so fire acts on the second item.
        inventory.select(1);
        Harness.key(-5);
        mark = Harness.mark();
        Harness.choose("Thêm vào ô");
        assertEquals("recv op=94 bytes=[1 11 0 0 0]", Harness.waitForCommand(mark, 94));
        Harness.waitForDialog("Đã thêm Nhẫn đồng vào ô nhanh.");
        // Closes the reply dialog so the next fire press reaches the inventory and not the dialog.
        Engine.closeDialog();

        Harness.key(-5);
        Harness.choose("Bán");
        assertEquals(1, inventory.sellList.size());
        // "Bán" moves the item to the sell list and empties its slot.
        assertEquals(null, Player.getSlots(inventory)[1]);
        Harness.key(-5);
        mark = Harness.mark();
        Harness.choose("Bán 1 món");
        // The left soft key sends the sale as op 24.
        Harness.key(-6);
        assertEquals("recv op=24 bytes=[1 3 0 8 0 1 8]", Harness.waitForCommand(mark, 24));
        Harness.waitForDialog("Đã bán 1 món, được 120 xu.");
        // The bag shrinks from 6 items to 5 only after the server's reply, so the test polls.
        Harness.waitFor("the smaller inventory", new Harness.Check() {
            public boolean ok() {
                return Creature.bagItems.size() == 5;
            }
        });
    }

    @Test
    public void anAmountFromOneToTheBagsFreeRoomIsSentAndNothingElse() throws Exception {
        Harness.openMenuEntry(1);
        ItemBag bag = ItemBag.bags[1];
        // Allowed amounts run from 1 to the bag's free room; 0, free + 1 and a non-number are each
        // tried and refused.
        int free = bag.capacity - bag.count;
        String[] refused = {"0", String.valueOf(free + 1), "x"};
        for (int i = 0; i < refused.length; i++) {
            // Each refused value must keep the amount prompt open and send no op 66 within ten
            // ticks.
            new AmountPromptAction(Player.getInstance(), 1).run();
            Engine.amountInput.input.value = refused[i];
            int mark = Harness.mark();
            new AmountAction(null, 1).run();
            assertSame(Engine.amountInput, Engine.activeMenu);
            Harness.ticks(10);
            assertEquals(-1, Harness.serverLog().indexOf("recv op=66 ", mark));
        }
        Engine.amountInput.input.value = String.valueOf(free);
        int mark = Harness.mark();
        Harness.key(-6);
        // The largest allowed amount is sent, and its value is the payload's last byte.
        assertEquals("recv op=66 bytes=[2 1 1 0 " + free + "]", Harness.waitForCommand(mark, 66));
    }

    @Test
    public void aFullSlotListAndASoldItemAreRefused() throws Exception {
        Vector saved = Creature.bagItems;
        Vector full = new Vector();
        // Twelve entries, repeating the saved items, fill the slot list so that adding is refused.
        for (int i = 0; i < 12; i++) {
            full.addElement(saved.elementAt(i % saved.size()));
        }
        Creature.bagItems = full;
        GameItem item = (GameItem) saved.elementAt(0);
        int mark = Harness.mark();
        new AddSlotAction(Player.getInstance(), item).run();
        assertEquals("Không thể thêm.", Harness.dialogText());
        Engine.closeDialog();
        Creature.bagItems = saved;
        item.sold = true;
        // A sold item is refused with no dialog at all, and neither case sends op 94.
        new AddSlotAction(Player.getInstance(), item).run();
        // Clears the flag at once, because this item object stays in the real bag list.
        item.sold = false;
        assertEquals("", Harness.dialogText());
        Harness.ticks(10);
        assertEquals(-1, Harness.serverLog().indexOf("recv op=94 ", mark));
    }

    @Test
    public void anItemLeftOnTheSellListIsNoLongerSoldWhenTheBagsOpen() throws Exception {
        Harness.openMenuEntry(0);
        GameItem item = (GameItem) Player.getInstance().items.elementAt(0);
        Harness.key(-5);
        Harness.choose("Bán");
        // "Bán" marks the item as sold.
        assertTrue(item.sold);
        Harness.key(-5);
        Harness.choose("Túi thuốc");
        assertEquals("Túi thuốc", Player.getInstance().title);
        // Opening the potion bag clears that mark.
        assertFalse(item.sold);
    }

    /** The skill list, the training screen and the shop each show a selection beyond their rows, lit on the last row. */
    @Test
    public void longListsScrollToTheirSelection() throws Exception {
        Vector saved = Creature.bagSkills;
        // Twelve copies of one skill make the list longer than its rows; eleven down presses
        // select the last one.
        Creature.bagSkills = copies(saved.elementAt(0), 12);
        Harness.openMenuEntry(4);
        down(11);
        // The test pixel is 7 into the tenth 15-pixel row below y 18, so y = 18 + 135 + 7 = 160.
        assertTrue(lit(Player.getInstance(), null, 5, 18 + 9 * 15 + 7));
        Harness.openMenuEntry(6);
        down(7);
        // On the training screen the pixel is 7 into the sixth 14-pixel row below y 58, so y =
        // 135.
        assertTrue(lit(Game.getInstance(), null, 5, 58 + 5 * 14 + 7));
        Creature.bagSkills = saved;
        ItemBag[] shop = SpriteRenderer.shopItems;
        // Six shop entries, cycling through the real ones; the real array is put back after the
        // check.
        SpriteRenderer.shopItems = new ItemBag[6];
        for (int i = 0; i < 6; i++) {
            SpriteRenderer.shopItems[i] = shop[i % shop.length];
        }
        Harness.openMenuEntry(2);
        down(5);
        // The shop is a Screen inside the Dialog, so it is drawn with draw and not with
        // GameScreen.paint; here y = 18 + 39 + 6 = 63.
        assertTrue(lit(null, Dialog.getScreen(Dialog.getInstance()), 1, 18 + 3 * 13 + 6));
        SpriteRenderer.shopItems = shop;
        Harness.key(-7);
    }

    private static Vector copies(Object o, int n) {
        Vector v = new Vector();
        for (int i = 0; i < n; i++) {
            v.addElement(o);
        }
        return v;
    }

    private static void down(int n) throws Exception {
        for (int i = 0; i < n; i++) {
            Harness.key(-2);
        }
    }

    /** Whether the screen, painted, has the selection's colour at x, y. */
    private static boolean lit(GameScreen screen, Screen part, int x, int y) {
        // Paints into a mutable image the size of the screen and reads back one pixel.
        Image image = Image.createImage(Engine.screenWidth, Engine.screenHeight);
        if (screen != null) {
            screen.paint(image.getGraphics());
        } else {
            part.draw(image.getGraphics());
        }
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        // getRGB returns ARGB, so alpha is masked off before comparing with colors[3].
        return (rgb[0] & 0xFFFFFF) == SpriteRenderer.colors[3];
    }

    @Test
    public void pagesTurnAndTheShopCloses() throws Exception {
        Vector saved = Creature.bagItems;
        Creature.bagItems = copies(saved.elementAt(0), 20);
        Harness.openMenuEntry(0);
        Player inventory = Player.getInstance();
        assertEquals(20, inventory.items.size());
        Harness.key(-5);
        Harness.choose("Trang sau");
        // With 20 items, the next page holds 2, so a page has 18 slots.
        assertEquals(2, countSlots(inventory));
        Harness.key(-5);
        Harness.choose("Trang trước");
        assertEquals(18, countSlots(inventory));
        Creature.bagItems = saved;
        Harness.key(-5);
        // The real list is restored first, so the refresh reloads the page from it.
        Harness.choose("Làm mới");
        assertEquals(saved.size(), countSlots(inventory));

        Harness.openMenuEntry(2);
        assertSame(Dialog.getInstance(), Engine.activeMenu);
        assertTrue(Dialog.getScreen(Dialog.getInstance()) instanceof ShopScreen);
        Harness.key(-7);
        assertEquals(null, Engine.activeMenu);
    }

    private static int countSlots(Player p) {
        int n = 0;
        GameItem[] slots = Player.getSlots(p);
        for (int i = 0; i < slots.length; i++) {
            // Empty slots are null; only filled slots are counted.
            n += slots[i] != null ? 1 : 0;
        }
        return n;
    }
}
