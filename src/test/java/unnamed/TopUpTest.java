/*
 * Logs in before each test and drives the two top-up forms from the world menu: entry 10, titled
 * "NẠP XU", and entry 11, titled "NẠP LƯỢNG". One test sends a filled-in form and checks that the
 * refusal text comes back with the coin count unchanged. The other leaves a field empty and checks
 * that the client refuses it locally, sending nothing.
 */
package unnamed;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The top-up card form: what is typed goes to the server, which answers unpaid. */
public class TopUpTest {
    private Spawner world;

    @Before
    public void login() throws Exception {
        world = Harness.enterWorld();
    }

    @Test
    public void theCardTypedIsSentAndTheUnpaidAnswerLeavesTheCoins() throws Exception {
        // The coin count is read before the menu opens, so it can be compared once the reply has
        // been handled.
        long coins = world.player.coins;
        Harness.openMenuEntry(10);
        Dialog form = Dialog.getInstance();
        assertSame(form, Engine.activeMenu);
        assertEquals("NẠP XU", form.title);
        assertTrue(form.screen instanceof CardSelectScreen);
        Harness.type("123");
        Harness.key(-2);
        // "123" goes into the first field; -2 moves to the second field for "45".
        Harness.type("45");
        int mark = Harness.mark();
        Harness.key(-6);
        assertEquals("recv op=107 bytes=[1 0 3 49 50 51 0 2 52 53 0 5 49 48 48 48 48]", Harness.waitForCommand(mark, 107));
        Harness.waitForDialog("Thẻ 123 chưa được thanh toán: máy chủ này là bản thay thế, không nối tới cổng thanh toán nào nên không kiểm được thẻ. Không có xu nào được cộng vào tài khoản.");
        // Five ticks give any later stats message time to arrive before the coins are compared.
        Harness.ticks(5);
        assertEquals(coins, world.player.coins);
    }

    @Test
    public void anEmptyFieldIsRefusedAndNothingIsSent() throws Exception {
        Harness.openMenuEntry(11);
        assertEquals("NẠP LƯỢNG", Dialog.getInstance().title);
        Harness.type("777");
        int mark = Harness.mark();
        Harness.key(-6);
        assertEquals("Bạn chưa nhập số seri hoặc mã thẻ.", Harness.dialogText());
        // Ten ticks pass, and the server log must still show no opcode 107 after the mark.
        Harness.ticks(10);
        assertEquals(-1, Harness.serverLog().indexOf("recv op=107", mark));
    }
}
