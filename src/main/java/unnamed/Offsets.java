package unnamed;

public final class Offsets extends SpriteBase {
    private int slot;
    private int mode;
    private byte shotCount;
    private byte shotIndex;
    private static byte[] xOffsets = {0, 20, 20, 0, 0, 20, 20, 20, 20};
    private static byte[] yOffsets = {0, 0, 0, 20, 20, 20, 20, 20, 20};
    public static short[][] angleTable = new short[][]{
        {90, 315, 225, 270, 315, 225,  90, 315, 225, 315, 225, 225},
        {270, 135, 45,  90, 135,  45, 270, 135,  45, 135,  45,  45},
        {180, 45, 315, 180,  45, 315, 180,  45, 315,  45, 315, 315},
        {0, 135, 225,    0, 135, 225,   0, 135, 225, 135, 225, 225}
    };

    public Offsets(int type) {
        this.shotCount = 1;
        this.mode = 0;
    }

    public final void setSlot(int slot) {
        this.slot = slot;
    }

    public final int getShotCount() {
        this.shotCount = (byte)shotCounts[this.slot];
        return shotCounts[this.slot];
    }

    public final void applyEffect(Creature creature) {
        super.applyEffect(creature);
        if (creature.hp == 0) {
            return;
        } else {
            if (creature.state == 16) {
                this.shotIndex = 0;
            }

            faceTarget(creature);
            if (creature.state == 9) {
                try {
                    if (this.mode == 0) {
                        // one projectile per pass; stepping the state back repeats the firing frame until all shots are out
                        Spawner.spawnSpread(4, creature, creature.spriteId, creature.x + dirOffsetX[creature.dir] + xOffsets[this.shotIndex], creature.y + dirOffsetY[creature.dir] + yOffsets[this.shotIndex], creature.amount != 2000000 ? creature.amount / this.shotCount : creature.amount, creature.messageIndex, angleTable[creature.dir][this.shotIndex]);
                        ++this.shotIndex;
                        if (this.shotIndex < this.shotCount) {
                            creature.state = 8;
                        }
                    } else {
                        FloatText text;
                        (text = new FloatText(creature.x, creature.y + 30, creature.spriteId, 2, true)).moving = !(this.slot > 0 && this.slot < 7);
                        if (creature.amount != 0 && creature.amount != 2000000) {
                            text.lines[0] = new StringBuffer("-").append(creature.amount).toString();
                        }

                        if (creature.messageIndex != 0 && creature.messageIndex < EnterInfo.messages.length) {
                            text.lines[1] = EnterInfo.messages[creature.messageIndex];
                        }

                        Effects.drawList.addElement(text);
                    }
                } catch (Exception ignored) {
                }
            }

            ++creature.state;
        }
    }

    public final void onAttack(Event event) {
    }
}
