/*
 * Logs in once for the class and checks the world built from the server's login messages, then the
 * player's walk on its map. All tests share one world and one player. The walking tests set x and
 * y and call moveTo on the same spot, so each starts from a known place whatever the previous test
 * left. The portal test changes the map and so ends by entering the world again.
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

/** The world that the server's messages build, and the player's walk on its map. */
public class WorldTest {
    private static Spawner world;

    @BeforeClass
    public static void login() throws Exception {
        world = Harness.enterWorld();
    }

    /**
     * isInstance also counts subclasses, so one element can be counted under several classes.
     */
    private static int count(Vector v, Class c) {
        int n = 0;
        for (int i = 0; i < v.size(); i++) {
            n += c.isInstance(v.elementAt(i)) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void theServersMessagesPutEverythingOnTheMap() throws Exception {
        assertEquals(3, count(world.units, Unit.class));
        assertEquals(1, count(world.units, EnemyActor.class));
        assertEquals(1, count(world.units, BattleScene.class));
        assertEquals(5, count(world.entities, MapObject.class));
        assertEquals(2, count(world.entities, Creature.class));
        assertEquals(1, count(world.entities, Monster.class));
        // Item sprites are only bounded from below, at two.
        assertTrue(count(world.entities, ItemSprite.class) >= 2);
        assertEquals(1, world.zones.size());
        Creature other = world.findPlayer(2002);
        assertEquals("Lão Hạc", other.name);
        // Player 2002 must be present with both a body item and a left item set, neither left at
        // -1.
        assertTrue(other.bodyItem != -1 && other.leftItem != -1);
        assertTrue(world.player.weaponItemType >= 3);
        assertEquals(2, world.player.effectList.size());
        assertTrue(((TimedEffect) world.player.effectList.elementAt(0)).isValidType());
        // Monster looks and map-object images arrive after login, so they are polled for rather
        // than asserted at once.
        Harness.waitFor("the monsters' looks", new Harness.Check() {
            public boolean ok() {
                return SpriteRenderer.templates[1] != null && SpriteRenderer.templates[2] != null;
            }
        });
        Harness.waitFor("a map object's image", new Harness.Check() {
            public boolean ok() {
                return SpriteRenderer.getTileInfo(1).image != null;
            }
        });
    }

    /** A pet rests within two roaming radii (2 x 48) of its owner; the walk is longer than that. */
    @Test
    public void monstersWanderAroundHomeAndThePetFollowsItsOwner() throws Exception {
        final Unit wolf = (Unit) world.units.elementAt(0);
        Harness.waitFor("a monster to wander", new Harness.Check() {
            public boolean ok() {
                return wolf.x != wolf.homeX || wolf.y != wolf.homeY;
            }
        });
        // The first unit is watched until it leaves home; its x may then stray from home by at
        // most its radius plus one step of its speed.
        assertTrue(Math.abs(wolf.x - wolf.homeX) <= wolf.wanderRadius + wolf.speed);
        Monster pet = null;
        for (int i = 0; i < world.entities.size(); i++) {
            // The last Monster found among the entities is taken as the pet.
            if (world.entities.elementAt(i) instanceof Monster) {
                pet = (Monster) world.entities.elementAt(i);
            }
        }
        final Monster follower = pet;
        final Harness.Check near = new Harness.Check() {
            public boolean ok() {
                return MathUtil.distance(follower.x, follower.y, world.player.x, world.player.y) < 96;
            }
        };
        world.player.x = 24;
        world.player.y = 40;
        // The player is placed at (24, 40) and left standing, so the pet can come close before the
        // walk starts.
        world.player.moveTo((short) 24, (short) 40);
        Harness.waitFor("the pet to come to its standing owner", near);
        // The key is pressed and not released until x passes 280; that is more than 96 from the
        // start at 24, so the pet must move to come back in range.
        Engine.canvas.keyPressed(-4);
        Harness.waitFor("the player to walk", new Harness.Check() {
            public boolean ok() {
                return world.player.x > 280;
            }
        });
        Engine.canvas.keyReleased(-4);
        Harness.waitFor("the pet to follow", near);
    }

    @Test
    public void aMonsterThatMovesBeforeItsLookHasComeWalksThere() throws Exception {
        Unit wolf = (Unit) Harness.addUnit(700, 0, 99, 40, 40, 10);
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(b);
        // The move message is built by hand: a byte 1, then id 700 and the new position 60, 40 as
        // shorts.
        d.writeByte(1);
        d.writeShort(700);
        d.writeShort(60);
        d.writeShort(40);
        Session.getInstance().handle(new Packet(Session.MOVE, b.toByteArray()));
        // The unit is removed so it does not stay on the shared map; destX must already have been
        // set to 60.
        world.remove(wolf);
        assertEquals(60, wolf.destX);
    }

    /** A zone of mode 0 draws its image and no sparks, so it keeps none. */
    @Test
    public void aZoneOfModeZeroKeepsNoSparks() throws Exception {
        PickupZone zone = new PickupZone(Spawner.cameraX + 40, Spawner.cameraY + 40, (short) 5, (byte) 0, false);
        for (int i = 0; i < 5; i++) {
            zone.update();
        }
        Field sparks = PickupZone.class.getDeclaredField("sparks");
        sparks.setAccessible(true);
        // sparks is private and is read by reflection; five updates in mode 0 must leave it empty.
        assertEquals(0, ((Vector) sparks.get(zone)).size());
    }

    @Test
    public void arrowKeysWalkAndEachNewTileReachesTheServer() throws Exception {
        world.player.x = 100;
        world.player.y = 120;
        world.player.moveTo((short) 100, (short) 120);
        int mark = Harness.mark();
        Harness.key(-4);
        Harness.waitFor("the step", new Harness.Check() {
            public boolean ok() {
                // One press of -4 steps 6 to the right, from 100 to 106.
                return world.player.x == 106;
            }
        });
        assertEquals(3, world.player.dir);
        // The new tile goes to the server as opcode 4, carrying x 106 and y 120 as two-byte
        // values.
        assertEquals("recv op=4 bytes=[0 106 0 120]", Harness.waitForCommand(mark, 4));
    }

    @Test
    public void aBlockedTileStopsTheWalk() throws Exception {
        world.player.x = 155;
        world.player.y = 72;
        world.player.moveTo((short) 155, (short) 72);
        // 161 is one step of 6 past 155 and is blocked for size 2, while 155 itself is free, so
        // two presses must leave x at 155.
        assertTrue(Map.isBlocked(161, 72, 2));
        assertFalse(Map.isBlocked(155, 72, 2));
        Harness.key(-4);
        Harness.key(-4);
        Harness.ticks(3);
        assertEquals(155, world.player.x);
    }

    @Test
    public void steppingOnThePortalAsksForTheNextMap() throws Exception {
        int mark = Harness.mark();
        world.player.x = 280;
        world.player.y = 206;
        world.player.moveTo((short) 280, (short) 206);
        // Standing at (280, 206) is enough to send opcode -33; no key is pressed.
        assertEquals("recv op=-33 bytes=[17 13 0 1]", Harness.waitForCommand(mark, -33));
        // Map.locked goes up while the next map is awaited, and must drop once "Rừng Trúc" has
        // loaded.
        Harness.waitFor("the world to wait for the next map", new Harness.Check() {
            public boolean ok() {
                return Map.locked;
            }
        });
        Harness.waitFor("the next map", new Harness.Check() {
            public boolean ok() {
                return Map.name.equals("Rừng Trúc") && !Map.locked;
            }
        });
        assertSame(world, Engine.currentScreen);
        // enterWorld is called again, so the world is built anew after the change of map.
        Harness.enterWorld();
    }
}
