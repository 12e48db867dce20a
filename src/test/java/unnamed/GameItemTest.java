/*
 * Builds GameItems by hand on a shared base and compares the exact text from getDescription and
 * getStatsText. The cases cover a plain item, plus and rank with element, gems, lock, time left,
 * and sale or resale prices. Only the game is started: these texts are worked out on the client,
 * with no server call.
 */
package unnamed;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The branches of an item's description. */
public class GameItemTest {
    @BeforeClass
    public static void start() throws Exception {
        // The texts depend on a running game, which is started once for the class.
        Harness.startGame();
    }

    /**
     * The base item has quality 1, element 0, durability 77 and level requirement 1; only the
     * template id varies between tests.
     */
    private static GameItem item(int template) {
        GameItem g = new GameItem();
        g.templateId = (short) template;
        g.quality = 1;
        g.elemType = 0;
        g.durability = 77;
        g.levelReq = 1;
        return g;
    }

    @Test
    public void aPlainItemShowsNameKindClassAndDurability() {
        String d = item(0).getDescription(false);
        assertEquals("\n0Quần vải vật lý\nGiáp nhẹ\nKiếm khách\nYêu cầu lv: 1\nĐộ bền: 77", d);
    }

    @Test
    public void anArmoursStatsNameItsMaterial() {
        String s = item(0).getStatsText();
        assertTrue(s, s.startsWith("\nQuần vải \nGiáp nhẹ\n"));
    }

    @Test
    public void plusRankAndElementNameTheItemAndAskForTheirElement() {
        GameItem g = item(3);
        // Plus 2, rank 2 and element 3 together add the "+2" to the name, a rank-and-element line,
        // and the closing lines asking for a matching element.
        g.plus = 2;
        g.rank = 2;
        g.element = 3;
        String d = g.getDescription(false);
        assertTrue(d, d.startsWith("\n0Kiếm sắt +2 vật lý\n0nhị phẩm hệ thổ\n"));
        assertTrue(d, d.endsWith("\n0cần áo hoặc Dây\n0chuyền hệ Hỏa để\n0kích ngũ hành"));
    }

    @Test
    public void gemsLockAndTimeLeftAddTheirLines() {
        GameItem g = item(3);
        g.inlays.addElement(new Gem(0, 5));
        g.inlays.addElement(new Gem(5, 40));
        g.locked = 1;
        // Duration 125 gives "2h 5p", that is 2 * 60 + 5, so the value counts minutes from
        // startTime.
        g.duration = 125;
        g.startTime = System.currentTimeMillis();
        String d = g.getDescription(false);
        assertTrue(d, d.indexOf("\nĐã khoá") >= 0);
        assertTrue(d, d.indexOf("\n1Tấn công +5%") >= 0);
        // The gem of type 5 adds a flat "+40" with no percent sign, while type 0 adds "+5%".
        assertTrue(d, d.indexOf("\n1HP +40") >= 0 && d.indexOf("HP +40%") < 0);
        assertTrue(d, d.endsWith("\n0Thời gian còn lại:\n02h 5p"));
    }

    @Test
    public void aSoldItemShowsItsPriceAndAnUnsoldOneItsResale() {
        GameItem g = item(3);
        g.sold = true;
        // 12000 is printed with a dot between thousands and a trailing "~".
        g.price = 12000;
        assertTrue(g.getDescription(true).indexOf("\nGiá bán: 12.000~") >= 0);
        g.sold = false;
        g.plus = 1;
        // Once unsold, the item shows its resale price instead; here that is 1.300 at +1.
        assertTrue(g.getDescription(true).indexOf("\nGiá bán lại: 1.300~") >= 0);
    }
}
