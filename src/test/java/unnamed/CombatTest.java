/*
 * JUnit tests of combat that log into one world before the class runs and share its Spawner, its
 * units and the player across every test. Each test moves the units it needs and sets their hp or
 * damage, then acts through the harness: a key press or typed skill, a server packet handed to
 * Session.handle, or a behaviour started directly. Harness.waitFor polls until the expected
 * effect, state or hp shows, and a few assertions then check the final numbers.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Attacks: the fire key, the server's answer, the behaviours, shots, numbers and hp. */
public class CombatTest {
    /**
     * Set once by login and changed by every test.
     */
    private static Spawner world;

    @BeforeClass
    public static void login() throws Exception {
        world = Harness.enterWorld();
    }

    /** Waits for a rising text that starts with the prefix. */
    private static void waitForText(final String prefix) throws Exception {
        // Scans Effects.front for a FloatingText whose first line starts with the prefix: "-" for
        // a damage number, "MISS" for a miss.
        Harness.waitFor("the text " + prefix, new Harness.Check() {
            public boolean ok() {
                Vector front = Effects.front;
                for (int i = 0; i < front.size(); i++) {
                    Object o = front.elementAt(i);
                    if (o instanceof FloatingText && ((FloatingText) o).lines[0] != null && ((FloatingText) o).lines[0].startsWith(prefix)) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * First unit of that class, in the order of world.units, or null.
     */
    private static Actor unit(Class kind) {
        for (int i = 0; i < world.units.size(); i++) {
            if (kind.isInstance(world.units.elementAt(i))) {
                return (Actor) world.units.elementAt(i);
            }
        }
        return null;
    }

    private static Unit wolfNearThePlayer() {
        // Puts the player 20 px left of the first unit, level with it, and calls moveTo with the
        // new position.
        Unit wolf = (Unit) world.units.elementAt(0);
        world.player.x = (short) (wolf.x - 20);
        world.player.y = wolf.y;
        world.player.moveTo(world.player.x, world.player.y);
        return wolf;
    }

    @Test
    public void theFireKeyAttacksAndTheDamageReachesTheTargetsHpAndShows() throws Exception {
        final Unit wolf = wolfNearThePlayer();
        final int before = wolf.hp;
        world.select(0);
        Harness.type("1");
        Thread.sleep(1300);
        // The mark limits waitForCommand to packets sent after the fire key (-5) is pressed.
        int mark = Harness.mark();
        Harness.key(-5);
        assertEquals("recv op=106 bytes=[0 1 1 45]", Harness.waitForCommand(mark, 106));
        Harness.waitFor("the action", new Harness.Check() {
            public boolean ok() {
                return world.player.behavior instanceof BasicShot;
            }
        });
        Harness.waitFor("the hp to fall", new Harness.Check() {
            public boolean ok() {
                return wolf.hp < before;
            }
        });
        // The wolf's hp falls first, then a rising number starting with "-" must show.
        waitForText("-");
    }

    /** Skills 2 to 4; skill 1 is the fire key's. */
    @Test
    public void eachOtherActionPlaysItsBehaviour() throws Exception {
        // Indexed by skill - 1: typing "2" should give SingleShooter, "3" SpreadShot and "4"
        // RotatingShot.
        Class[] behaviours = {SingleShooter.class, SpreadShot.class, RotatingShot.class};
        for (int skill = 1; skill < 4; skill++) {
            wolfNearThePlayer();
            world.select(0);
            Harness.type(String.valueOf(skill + 1));
            Thread.sleep(1300);
            final Class expected = behaviours[skill - 1];
            Harness.key(-5);
            Harness.waitFor("behaviour " + expected, new Harness.Check() {
                public boolean ok() {
                    return expected.isInstance(world.player.behavior);
                }
            });
            // State 0 means the action is over, so the next skill starts from rest.
            Harness.waitFor("the action to end", new Harness.Check() {
                public boolean ok() {
                    return world.player.state == 0;
                }
            });
        }
    }

    @Test
    public void aSpreadFiresOneShotPerLevelStep() throws Exception {
        SpreadShot spread = new SpreadShot(0);
        spread.setLevel(4);
        // Level 4 gives three shots, and the loop below expects to see the same number.
        assertEquals(3, spread.computeShotCount());
        Effects.clear();
        world.player.target = world.nullTarget;
        world.player.damage = 90;
        world.player.effect = 0;
        // Starts the spread at world.nullTarget with damage 90; enter puts the player in state 2,
        // and the loop runs while it stays there, for at most 40 ticks.
        world.player.enter(null, new EnterInfo(0, (byte) 4), (byte) 2, (byte) 4);
        int shots = 0;
        Vector seen = new Vector();
        for (int i = 0; i < 40 && world.player.state == 2; i++) {
            Harness.ticks(1);
            for (int j = 0; j < Effects.front.size(); j++) {
                Object o = Effects.front.elementAt(j);
                // Each missile labelled with a damage number is counted once, by keeping the ones
                // already seen.
                if (o instanceof HomingMissile && !seen.contains(o) && ((HomingMissile) o).labels[0].startsWith("-")) {
                    seen.addElement(o);
                    shots++;
                }
            }
        }
        assertEquals(3, shots);
    }

    @Test
    public void aMissFromTheServerShowsMissAndTakesNoHp() throws Exception {
        Actor tree = unit(BattleScene.class);
        int before = tree.hp;
        // The ATTACK packet names the tree by entityId and gives its current hp as the hp value,
        // so a miss must show "MISS" and leave hp unchanged after two ticks.
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(b);
        d.writeInt(world.player.playerId);
        d.writeByte(1);
        d.writeByte(3);
        d.writeByte(1);
        d.writeByte(1);
        d.writeShort(tree.entityId);
        d.writeInt(0);
        d.writeByte(1);
        d.writeInt(before);
        Session.getInstance().handle(new Packet(Session.ATTACK, b.toByteArray()));
        waitForText("MISS");
        Harness.ticks(2);
        assertEquals(before, tree.hp);
    }

    /**
     * Each mode that a monster plays (mode 2 is mode 0 for this one), at a boss that the server leaves alone;
     * a boss takes no hit from the homing shots of mode 6 (its onResume is empty).
     */
    @Test
    public void everyMonsterModeStrikesEndsAndItsHitLands() throws Exception {
        // Mode 2 is left out, and effects[m] is the effect class that modes[m] should leave in one
        // of the three effect lists.
        int[] modes = {0, 1, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
        Class[] effects = {BurstEffect.class, Trig.class, BurstEffect.class, Trig.class, FallingRock.class,
            HomingMissile.class, Trig.class, Spark.class, GroundSpikes.class, Trig.class, Trail.class, Projectile.class};
        final Unit wolf = (Unit) world.units.elementAt(2);
        final Actor victim = unit(BattleScene.class);
        for (int m = 0; m < modes.length; m++) {
            final int mode = modes[m];
            Effects.clear();
            // Each pass puts the victim 30 px right of the wolf with damage 5 and refills the
            // wolf, so a landed hit lowers hp by exactly 5.
            victim.x = (short) (wolf.x + 30);
            victim.y = wolf.y;
            victim.damage = 5;
            final int hp = victim.hp;
            Vector targets = new Vector();
            targets.addElement(victim);
            final Class expected = effects[m];
            wolf.hp = wolf.maxHp;
            wolf.assignTasks(targets, (byte) mode);
            Harness.waitFor("mode " + mode + " to strike", new Harness.Check() {
                public boolean ok() {
                    Vector[] lists = {Effects.front, Effects.pending, Effects.items};
                    for (int l = 0; l < lists.length; l++) {
                        for (int i = 0; i < lists[l].size(); i++) {
                            if (expected.isInstance(lists[l].elementAt(i))) {
                                return true;
                            }
                        }
                    }
                    return false;
                }
            });
            Harness.waitFor("mode " + mode + " to end and its hit to land", new Harness.Check() {
                public boolean ok() {
                    // The wolf must leave state 3; mode 6 is excused from the hp check because its
                    // homing shots hit no boss.
                    return wolf.state != 3 && (mode == 6 || victim.hp == hp - 5);
                }
            });
        }
    }

    /** Mode 10 strikes every one of its targets at once, before its missiles land. */
    @Test
    public void modeTenHitsEachOfItsTargets() throws Exception {
        final Unit wolf = (Unit) world.units.elementAt(2);
        final Actor tree = unit(BattleScene.class);
        // The second unit's 95 below is 5 less than the 100 passed to addUnit.
        final Actor second = (Actor) Harness.addUnit(701, 2, 0, wolf.x + 30, wolf.y + 20, 100);
        tree.x = (short) (wolf.x + 30);
        tree.y = wolf.y;
        tree.damage = second.damage = 5;
        final int hp = tree.hp;
        Vector targets = new Vector();
        targets.addElement(tree);
        targets.addElement(second);
        wolf.assignTasks(targets, (byte) 10);
        Harness.waitFor("the first target's hit", new Harness.Check() {
            public boolean ok() {
                return tree.hp < hp;
            }
        });
        // Once the first target is hit, the second must be hit as well or have its hit pending
        // (hitState 2), so both are struck together.
        assertTrue(second.hitState == 2 || second.hp == 95);
        // Removed so that later tests find the units they started with.
        world.remove(second);
    }

    @Test
    public void aBossBrokenToNoHpExplodesAndLeavesTheMap() throws Exception {
        final Actor boss = unit(EnemyActor.class);
        // Damage equal to the boss's hp, with hitState 2, lets the next update bring it to 0; it
        // must reach state 5, leave world.units and end at hp 0.
        boss.damage = boss.hp;
        boss.hitState = 2;
        Harness.waitFor("the boss to fall", new Harness.Check() {
            public boolean ok() {
                return boss.state == 5;
            }
        });
        Harness.waitFor("the boss to be gone", new Harness.Check() {
            public boolean ok() {
                return !world.units.contains(boss);
            }
        });
        assertEquals(0, boss.hp);
    }

    @Test
    public void thePlayerDiesAtNoHpAndRisesWhenTheServerRevivesHim() throws Exception {
        Session s = Session.getInstance();
        s.handle(hp(world.player.playerId, 0));
        // Checked straight after handle, with no waiting: hp 0 puts the player in state 3 with the
        // respawn panel on, and hp 500 clears both.
        assertEquals(3, world.player.state);
        assertTrue(world.respawnPanel.enabled);
        s.handle(hp(world.player.playerId, 500));
        assertEquals(0, world.player.state);
        assertFalse(world.respawnPanel.enabled);
        assertEquals(500, world.player.hp);
    }

    /**
     * Builds an HP packet for the player with the given value; the last int is 500 in every call.
     */
    private static Packet hp(int playerId, int value) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(b);
        d.writeByte(0);
        d.writeInt(playerId);
        d.writeInt(value);
        d.writeInt(500);
        return new Packet(Session.HP, b.toByteArray());
    }
}
