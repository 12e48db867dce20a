/*
 * Attack behaviour that fires several projectiles in one attack. In mode 0 the firing frame, at
 * stepCounter 9, spawns one shot and then rewinds the counter to 8, so the next frame fires again
 * until shotCount shots are out. Each shot takes its own offset from xOffsets and yOffsets, and
 * its own angle from angleTable by facing direction and shot number. setLevel picks the slot that
 * computeShotCount reads from shotCounts. Any other mode shows a FloatingText with the damage and
 * effect message instead.
 */
package unnamed;

public final class SpreadShot extends ActionBehavior {
    private int slot;
    private int mode;
    private byte shotCount;
    private byte shotIndex;
    private static byte[] xOffsets = {0, 20, 20, 0, 0, 20, 20, 20, 20};
    private static byte[] yOffsets = {0, 0, 0, 20, 20, 20, 20, 20, 20};
    /**
     * One row per facing direction, with one angle per shot index, up to 12 shots.
     */
    public static short[][] angleTable = new short[][]{
        {90, 315, 225, 270, 315, 225,  90, 315, 225, 315, 225, 225},
        {270, 135, 45,  90, 135,  45, 270, 135,  45, 135,  45,  45},
        {180, 45, 315, 180,  45, 315, 180,  45, 315,  45, 315, 315},
        {0, 135, 225,    0, 135, 225,   0, 135, 225, 135, 225, 225}
    };

    public SpreadShot(int type) {
        this.shotCount = 1;
        this.mode = 0;
    }

    public final void setLevel(int slot) {
        this.slot = slot;
    }

    public final int computeShotCount() {
        this.shotCount = (byte)shotCounts[this.slot];
        return shotCounts[this.slot];
    }

    public final void updateSprite(Creature creature) {
        super.updateSprite(creature);
        if (creature.state == 0) {
            return;
        } else {
            // Reaching step 16 resets shotIndex, so the next attack starts again from the first
            // offset and angle.
            if (creature.stepCounter == 16) {
                this.shotIndex = 0;
            }

            faceTarget(creature);
            if (creature.stepCounter == 9) {
                // An index past the 9 entries of xOffsets or the 12 of an angleTable row throws,
                // and the catch drops that pass without firing.
                try {
                    // Damage is split evenly across the shots, so 900 over 3 shots gives 300 each;
                    // the value 2000000 is passed through whole.
                    if (this.mode == 0) {
                        // one projectile per pass; stepping the state back repeats the firing frame until all shots are out
                        Spawner.spawnShot(4, creature, creature.target, creature.x + dirX[creature.dir] + xOffsets[this.shotIndex], creature.y + dirY[creature.dir] + yOffsets[this.shotIndex], creature.damage != 2000000 ? creature.damage / this.shotCount : creature.damage, creature.effect, angleTable[creature.dir][this.shotIndex]);
                        ++this.shotIndex;
                        if (this.shotIndex < this.shotCount) {
                            creature.stepCounter = 8;
                        }
                    } else {
                        FloatingText text;
                        (text = new FloatingText(creature.x, creature.y + 30, creature.target, 2, true)).moving = !(this.slot > 0 && this.slot < 7);
                        // A damage of 0 or 2000000 gets no number line.
                        if (creature.damage != 0 && creature.damage != 2000000) {
                            text.lines[0] = new StringBuffer("-").append(creature.damage).toString();
                        }

                        if (creature.effect != 0 && creature.effect < EnterInfo.messages.length) {
                            text.lines[1] = EnterInfo.messages[creature.effect];
                        }

                        Effects.front.addElement(text);
                    }
                } catch (Exception ignored) {
                }
            }

            ++creature.stepCounter;
        }
    }

    public final void onAttack(Event event) {
    }
}
