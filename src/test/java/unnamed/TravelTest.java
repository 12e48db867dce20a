/*
 * Logs in once for the class, so both tests share one world and the second starts where the first
 * left it. The first asks for the place list with opcode 82, picks the second place, and follows
 * the radar screen until the world returns on the new map. The second drives the radar directly,
 * setting its timer through reflection, to check that it asks again when due and stops once its
 * soft key has gone back.
 */
package unnamed;

import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Travel: the server's list of places, the radar while the new map comes, and back. */
public class TravelTest {
    private static Spawner world;

    @BeforeClass
    public static void login() throws Exception {
        world = Harness.enterWorld();
    }

    @Test
    public void aChosenPlaceIsSentAndTheRadarShowsUntilTheNewMap() throws Exception {
        int mark = Harness.mark();
        Harness.openMenuEntry(9);
        Harness.waitForCommand(mark, 82);
        Harness.waitFor("the places", new Harness.Check() {
            public boolean ok() {
                // The list counts as loaded only when the box shows all three places and the wait
                // indicator is gone.
                return Engine.menuBox.visible && Engine.menuBox.optionList.size() == 3 && !Engine.waitIndicator.active;
            }
        });
        assertEquals("Rừng Trúc", ((MenuOption) Engine.menuBox.optionList.elementAt(1)).label);
        mark = Harness.mark();
        Harness.key(-2);
        Harness.key(-5);
        // The payload matches the chosen place as two-byte values 1, 60 and 200; 200 prints as 0
        // -56 because bytes are shown signed.
        assertEquals("recv op=12 bytes=[0 1 0 60 0 -56]", Harness.waitForCommand(mark, 12));
        assertSame(SearchRadar.getInstance(), Engine.currentScreen);
        // currentLabel holds the destination's name while the radar shows, and must be empty again
        // once the map arrives.
        assertEquals("Rừng Trúc", Spawner.currentLabel);
        Harness.waitFor("the new map", new Harness.Check() {
            public boolean ok() {
                return Engine.currentScreen == world && Map.name.equals("Rừng Trúc");
            }
        });
        assertEquals(60, world.player.x);
        assertEquals("", Spawner.currentLabel);
    }

    @Test
    public void theRadarAsksAgainEveryThirtySecondsAndItsSoftKeyGoesBack() throws Exception {
        SearchRadar radar = SearchRadar.getInstance();
        radar.setTarget(2, 200, 80);
        radar.reset();
        assertSame(radar, Engine.currentScreen);
        Field last = SearchRadar.class.getDeclaredField("lastUpdateSec");
        last.setAccessible(true);
        int mark = Harness.mark();
        // lastUpdateSec is private, so reflection moves it to 31 seconds ago, just past the
        // 30-second interval, which makes the radar ask again.
        last.setInt(radar, (int) (System.currentTimeMillis() / 1000L) - 31);
        // The payload is the target given to setTarget, with 2, 200 and 80 as two-byte values.
        assertEquals("recv op=12 bytes=[0 2 0 -56 0 80]", Harness.waitForCommand(mark, 12));
        Harness.key(-7);
        assertSame(world, Engine.currentScreen);
        mark = Harness.mark();
        last.setInt(radar, (int) (System.currentTimeMillis() / 1000L) - 31);
        radar.update();
        Harness.ticks(10);
        // Once the world is current again, the same stale time and an explicit update must send
        // nothing for target 2.
        assertFalse(Harness.serverLog().indexOf("recv op=12 bytes=[0 2", mark) >= 0);
        assertTrue(!Map.locked);
    }
}
