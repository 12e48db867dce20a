/*
 * Runs an enemy actor whose sprite-sheet row is chosen per state and facing. Idle, walking and
 * attacking pick rows from per-direction values, state 4 holds a fixed pose, and state 5 (set by
 * onPress) spawns up to fifteen burst animations. startBattle stores the targets and an attack
 * mode and enters state 3. When the attack's six frames run out, update resolves the hit against
 * each target according to the mode and returns to walking. Bursts live in a private list that
 * update advances and prunes, setting done once a removal empties it, and render draws them after
 * the body.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class EnemyActor extends Event {
    private Vector effects = new Vector();
    private Vector targets = new Vector();
    /**
     * Rows are indexed by dir 0 to 3 and columns by frame. Each walk row alternates two sheet
     * rows, three updates each; dir 1 uses rows 4 and 5, and the other directions use rows 0 and
     * 1.
     */
    private byte[][] walkFrames = new byte[][]{
        {0, 0, 0, 1, 1, 1}, {4, 4, 4, 5, 5, 5}, {0, 0, 0, 1, 1, 1}, {0, 0, 0, 1, 1, 1}
    };
    /**
     * Attack pose per dir is sheet row 6 for dir 1 and row 2 otherwise. The row length of 6 sets
     * how many updates an attack lasts.
     */
    private byte[][] attackFrames = new byte[][]{
        {2, 2, 2, 2, 2, 2}, {6, 6, 6, 6, 6, 6}, {2, 2, 2, 2, 2, 2}, {2, 2, 2, 2, 2, 2}
    };
    private byte spawnCount = 0;
    /**
     * Chooses how the hit set up by startBattle is resolved: mode 0, mode 1, or any other value
     * (see update).
     */
    private byte attackMode;

    public final void render(Graphics g) {
        // When hidden, both the body and the bursts are skipped, but renderBase still runs.
        if (!this.hidden) {
            if (SpriteRenderer.sprites[this.spriteIndex] != null && SpriteRenderer.sprites[this.spriteIndex].image != null) {
                if (this.backEffects != null) {
                    for (int i = 0; i < this.backEffects.size(); i++) {
                        Effect f = (Effect) this.backEffects.elementAt(i);
                        f.draw(g, this.x, this.y);
                    }
                }
                // animState picks the sheet row, with y equal to animState times height. Transform
                // 2 is TRANS_MIRROR, so dir 3 draws the row mirrored, anchored at the bottom
                // centre of (x, y).
                g.drawRegion(SpriteRenderer.sprites[this.spriteIndex].image, 0, this.animState * SpriteRenderer.sprites[this.spriteIndex].height, SpriteRenderer.sprites[this.spriteIndex].width, SpriteRenderer.sprites[this.spriteIndex].height, this.dir == 3 ? 2 : 0, this.x, this.y, Graphics.BOTTOM | Graphics.HCENTER);
                if (this.frontEffects != null) {
                    for (int i = 0; i < this.frontEffects.size(); i++) {
                        Effect f = (Effect) this.frontEffects.elementAt(i);
                        f.draw(g, this.x, this.y);
                    }
                }
            }
            int size = this.effects.size();
            for (int i = 0; i < size; i++) {
                FrameAnimation e = (FrameAnimation) this.effects.elementAt(i);
                if (e != null) {
                    e.draw(g);
                }
            }
        }
        super.renderBase(g);
    }

    public final void drawStatus(Graphics g, int cx, int cy) {
        try {
            if (SpriteRenderer.sprites[this.spriteIndex] == null || SpriteRenderer.sprites[this.spriteIndex].image == null) {
                return;
            }
            g.drawRegion(SpriteRenderer.sprites[this.spriteIndex].image, 0, this.animState * SpriteRenderer.sprites[this.spriteIndex].height, SpriteRenderer.sprites[this.spriteIndex].width, SpriteRenderer.sprites[this.spriteIndex].height, 0, cx - SpriteRenderer.sprites[this.spriteIndex].offsetX, 0, 0);
            // The icon strip holds 16-pixel cells side by side, and the slot value shifted left by
            // 4 is the cell's x, so slot 3 reads from x 48. Any exception in this method is
            // swallowed, which may leave the status partly drawn.
            g.drawRegion(SpriteRenderer.icons, this.slots[this.playerSlot] << 4, 0, 16, 16, 0, cx - 15, 23, Graphics.TOP | Graphics.LEFT);
        } catch (Exception e) {
        }
    }

    public final void onResume() {
    }

    public final void onSetup(MapEntity obj) {
        super.onSetup(obj);
    }

    public final void onPress(int x, int y) {
        this.state = 5;
    }

    public final void update() {
        // Bursts are advanced before tickBase. Stepping i back after a removal keeps the element
        // that shifts into slot i from being skipped.
        for (int i = 0; i < this.effects.size(); i++) {
            FrameAnimation e = (FrameAnimation) this.effects.elementAt(i);
            if (e != null) {
                e.update();
                if (e.dead) {
                    this.effects.removeElement(e);
                    i--;
                    if (this.effects.size() == 0) {
                        this.done = true;
                    }
                }
            }
        }

        super.tickBase();

        switch (this.state) {
            case 0:
                // Idle uses row 4 when dir is 1 and row 0 otherwise.
                if (this.dir != 1) {
                    this.animState = 0;
                } else {
                    this.animState = 4;
                }
                break;
            case 2:
                // Walking cycles frame from 0 to 5 and reads the row from walkFrames. tickAnim
                // runs only while the actor is not hidden.
                this.frame++;
                if (this.frame > this.walkFrames[this.dir].length - 1) {
                    this.frame = 0;
                }
                this.animState = this.walkFrames[this.dir][this.frame];
                if (!this.hidden) {
                    super.tickAnim();
                    break;
                }
                break;
            case 3:
                this.frame++;
                // Every third attack update (frames 3 and 6), five type-4 effects are spawned
                // behind the actor: four at x±20 on two heights and one below it.
                if (this.frame % 3 == 0) {
                    Effects.spawnBehind(this.x - 20, this.y - 14, 4);
                    Effects.spawnBehind(this.x + 20, this.y - 14, 4);
                    Effects.spawnBehind(this.x - 20, this.y - 4, 4);
                    Effects.spawnBehind(this.x + 20, this.y - 4, 4);
                    Effects.spawnBehind(this.x, this.y + 4, 4);
                }

                // In mode 0, the first attack update spawns effect 37 ten pixels toward the facing
                // side (+10 for dir 3, -10 otherwise), except when dir is 1.
                if (this.attackMode == 0 && this.frame == 1) {
                    int x = 0;
                    if (this.dir == 3) {
                        x = 10;
                    } else {
                        x = -10;
                    }
                    if (this.dir != 1) {
                        Effects.spawn(this.x + x, this.y - 22, 37);
                    }
                }

                // At frame 6 the attack resolves for every stored target. frame is then reset to 0
                // before the row lookup below, which would otherwise index past the six-entry row.
                if (this.frame > this.attackFrames[this.dir].length - 1) {
                    if (this.attackMode == 0) {
                        // In mode 0, each target gets a hit effect at the same ±10 offset, 22
                        // above y, plus a damage display from this actor to the target.
                        for (int i = 0; i < this.targets.size(); i++) {
                            Actor current = (Actor) this.targets.elementAt(i);
                            int x = 0;
                            if (this.dir == 3) {
                                x = 10;
                            } else {
                                x = -10;
                            }
                            Effects.spawn(this.x + x, this.y - 22, 11);
                            Engine.spawner.showDamage(this, current, x, -22, this.dir, current.damage, 0);
                        }
                    } else if (this.attackMode == 1) {
                        // In mode 1, a link with value 30 runs from this actor to each target.
                        for (int i = 0; i < this.targets.size(); i++) {
                            Spawner.spawnLink(this, (Actor) this.targets.elementAt(i), 30);
                        }
                    } else {
                        for (int i = 0; i < this.targets.size(); i++) {
                            Actor currentTarget = (Actor) this.targets.elementAt(i);
                            if (currentTarget != null) {
                                // In other modes, damage is read before applyDamage runs, so the
                                // text shows the value as it stood then. The text goes 15 above
                                // the target's height-adjusted y, and ten type-28 effects scatter
                                // over x-12..x+12 and y-30..y+4.
                                int damage = currentTarget.damage;
                                currentTarget.applyDamage();
                                Engine.spawner.showText(new StringBuffer("-").append(damage).toString(), 0, currentTarget.x, currentTarget.y + currentTarget.heightOffset - 15, 1, -2);
                                for (int j = 0; j < 10; j++) {
                                    Effects.spawn(currentTarget.x - 12 + MathUtil.abs(Actor.random.nextInt() % 25), currentTarget.y - 30 + MathUtil.abs(Actor.random.nextInt() % 35), 28);
                                }
                            }
                        }
                    }
                    this.frame = 0;
                    this.state = 2;
                }
                // After a resolved attack, frame is 0 here, so this update shows the first attack
                // pose while state is already 2.
                this.animState = this.attackFrames[this.dir][this.frame];
                break;
            case 4:
                // State 4 pose is row 7 for dir 1 and row 3 otherwise.
                if (this.dir != 1) {
                    this.animState = 3;
                } else {
                    this.animState = 7;
                }
                break;
            case 5:
                this.animState = 0;
                // Adds one burst per update until fifteen exist in total, each offset by 0..24 and
                // 0..34 from (x-12, y-30). spawnCount is never reset, so later visits to state 5
                // add none.
                if (this.spawnCount < 15) {
                    this.spawnCount = (byte) (this.spawnCount + 1);
                    Random rand = new Random(System.currentTimeMillis());
                    FrameAnimation ff = new FrameAnimation(this.x - 12 + MathUtil.abs(rand.nextInt() % 25), this.y - 30 + MathUtil.abs(rand.nextInt() % 35), 0);
                    this.effects.addElement(ff);
                    break;
                }
                break;
        }

        // tickAnimBase runs last, after animState has been chosen for this update.
        super.tickAnimBase();
    }

    public final void startBattle(Vector targets, byte attackMode) {
        // This stores a reference to the caller's Vector, not a copy, so later changes to it show
        // up when the attack resolves.
        this.targets = targets;
        this.state = 3;
        this.shakeY = 0;
        this.shakeX = 0;
        this.frame = 0;
        this.attackMode = attackMode;
    }

    public final void onEnter(StateMachine sm) {
        super.onEnter(sm);
    }
}
