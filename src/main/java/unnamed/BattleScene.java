/*
 * Drives a battle entity drawn from sprite slot 39. update advances a small state machine, a
 * horizontal wobble and a list of burst animations, and render draws the body from layered
 * animation parts followed by those bursts. startBattle enters the attack state and sends a
 * DamageArrow from each target toward this entity. onPress switches to state 5, which spawns up to
 * fifteen bursts; once spawnCount reaches fifteen, the body is no longer drawn. The shared effects
 * list links the two loops: update removes finished bursts and marks the entity done once a
 * removal empties the list.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class BattleScene extends Event {
    /**
     * Burst animations spawned one per update in state 5. update advances and prunes them, and
     * render draws them after the body.
     */
    private Vector effects = new Vector();
    /**
     * Actors whose damage spawnDamageNumbers shows. startBattle empties it before each attack.
     */
    private Vector items = new Vector();
    private int flashTimer = -1;
    /**
     * Animation part indices drawn for the two sides of the body. Each side returns to part 2 when
     * its cooldown runs out.
     */
    private int leftFrame = 2;
    private int rightFrame = 2;
    /**
     * update counts these down from any positive value. On the update that reaches zero, it
     * restores that side's part and shows damage numbers on that side.
     */
    private int leftCooldown;
    private int rightCooldown;

    private byte idleFrame = 4;
    private byte swayDirection = 1;
    private byte swayOffset;
    private byte spawnCount = 0;
    /**
     * While pulseActive is nonzero, pulseStep runs -1, 0, 1 and is added to wobbleX (see update).
     */
    private int pulseStep = -1;
    private long pulseActive = 1;
    private byte phase = 0;
    /**
     * Earliest time a missing animation may be reloaded. onEnter pushes it 10 seconds ahead.
     */
    private long nextLoadRetry = System.currentTimeMillis();

    public final void render(Graphics g) {
        // spriteIndex is pinned to 39 on every render and update, so whatever value it held before
        // is overwritten for drawing.
        this.spriteIndex = 39;
        // Once fifteen bursts have been spawned, the body and its attached effects are no longer
        // drawn; only the bursts below remain.
        if (this.spawnCount < 15) {
            if (SpriteRenderer.sprites[this.spriteIndex].animation != null) {
                // The sway steps by one on odd ticks and flips direction once its magnitude passes
                // 1. From 0 it goes 1, 2, 1, 0, -1, -2, -1, and so on, so the idle parts bob
                // within ±2 of y.
                if (Engine.tick % 2 == 1) {
                    this.swayOffset = (byte) (this.swayOffset + this.swayDirection);
                    if (MathUtil.abs(this.swayOffset) > 1) {
                        this.swayDirection = (byte) (-this.swayDirection);
                    }
                }
                if (this.backEffects != null) {
                    for (int i = 0; i < this.backEffects.size(); i++) {
                        Effect f = (Effect) this.backEffects.elementAt(i);
                        f.draw(g, this.x, this.y);
                    }
                }
                // Parts are issued in pairs that differ in their last arguments (0, 1 versus 2,
                // -1). Only the idle pair at idleFrame is shifted by the sway, and the side parts
                // come after the base so they are drawn over it.
                SpriteRenderer.sprites[this.spriteIndex].animation.drawPart(g, this.x, this.y, 0, 0, 1, 1);
                SpriteRenderer.sprites[this.spriteIndex].animation.drawPart(g, this.x, this.y, 0, 2, -1, 1);
                SpriteRenderer.sprites[this.spriteIndex].animation.drawPart(g, this.x, this.y + this.swayOffset, this.idleFrame, 0, 1, 1);
                SpriteRenderer.sprites[this.spriteIndex].animation.drawPart(g, this.x, this.y + this.swayOffset, this.idleFrame, 2, -1, 1);

                SpriteRenderer.sprites[this.spriteIndex].animation.drawPart(g, this.x, this.y, 1, 0, 1, 1);
                SpriteRenderer.sprites[this.spriteIndex].animation.drawPart(g, this.x, this.y, 1, 0, -1, 1);

                SpriteRenderer.sprites[this.spriteIndex].animation.drawPart(g, this.x, this.y, this.leftFrame, 0, 1, 1);
                SpriteRenderer.sprites[this.spriteIndex].animation.drawPart(g, this.x, this.y, this.rightFrame, 2, -1, 1);

                if (this.frontEffects != null) {
                    for (int i = 0; i < this.frontEffects.size(); i++) {
                        Effect f = (Effect) this.frontEffects.elementAt(i);
                        f.draw(g, this.x, this.y);
                    }
                }
            } else if (System.currentTimeMillis() > this.nextLoadRetry) {
                this.nextLoadRetry = System.currentTimeMillis() + 10000L;
                SpriteRenderer.sprites[this.spriteIndex].loaded = false;
                SpriteRenderer.sprites[this.spriteIndex].load();
            }
        }
        // Bursts are drawn whether or not the body was, so the state-5 bursts stay visible after
        // the body stops being drawn.
        int size = this.effects.size();
        for (int i = 0; i < size; i++) {
            Entity e = (Entity) this.effects.elementAt(i);
            if (e != null) {
                e.draw(g);
            }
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

    public final void drawStatus(Graphics g, int cx, int cy) {
        // A visibility of 0 hides the status part. Otherwise part 4 is drawn at column cx and a
        // fixed y of 20; cy is not used.
        if (this.visibility == 0) {
            return;
        }
        if (SpriteRenderer.sprites[this.spriteIndex].animation != null) {
            SpriteRenderer.sprites[this.spriteIndex].animation.drawPart(g, cx, 20, 4, 0, 1, 1);
        }
    }

    public final void update() {
        // Base bookkeeping runs first, before this entity's own pruning and state logic.
        super.tickBase();
        this.spriteIndex = 39;

        for (int i = 0; i < this.effects.size(); i++) {
            Entity e = (Entity) this.effects.elementAt(i);
            if (e != null) {
                e.update();
                if (e.dead) {
                    // Removing an element shifts the later ones down, so i is stepped back to
                    // visit the element that moved into slot i. done is set only by a removal, so
                    // a list that never received bursts never sets it.
                    this.effects.removeElement(e);
                    i--;
                    if (this.effects.size() == 0) {
                        this.done = true;
                    }
                }
            }
        }

        // A three-update pulse adds -1, 0 and 1 to wobbleX, a net change of zero. It then waits
        // for a tick divisible by 10 to start again. pulseActive starts at 1, so the first pulse
        // runs at once.
        if (this.pulseActive != 0L) {
            this.wobbleX += this.pulseStep;
            this.pulseStep++;
            if (this.pulseStep > 1) {
                this.pulseActive = 0;
                this.pulseStep = -1;
            }
        } else if (Engine.tick % 10 == 0) {
            this.pulseActive = 1L;
        }

        switch (this.state) {
            case 0:
                this.idleFrame = 4;
                this.animState = 0;
                break;
            case 2:
                this.idleFrame = 4;
                // In state 2, frame loops from 0 to 6.
                this.frame++;
                if (this.frame > 6) {
                    this.frame = 0;
                }
                this.animState = 0;
                break;
            case 3:
                // In the attack, startBattle sets frame to 0, so the second update reaches frame 2
                // and notifies the listener once. Frames 7 to 15 are held, and at frame 16 the
                // entity returns to state 2 with frame 0.
                this.idleFrame = 5;
                this.frame++;
                if (this.frame > 6) {
                    if (this.frame > 15) {
                        this.frame = 0;
                        this.state = 2;
                    }
                } else if (this.frame == 2 && this.listener != null) {
                    this.listener.onAttack(this);
                }
                break;
            case 5:
                this.idleFrame = 4;
                this.animState = 2;
                this.frame++;
                // Shake offsets move the entity and are halved each update. A positive offset of 8
                // moves it by 8, 4, 2, 1 and then stops.
                this.x += this.shakeX;
                this.y += this.shakeY;
                this.shakeX >>= 1;
                this.shakeY >>= 1;
                if (this.spawnCount < 15) {
                    this.spawnCount = (byte) (this.spawnCount + 1);
                    // Each burst lands within x-12..x+12 and y-30..y+4, because the absolute
                    // remainder by 25 gives 0..24 and by 35 gives 0..34.
                    Random rand = new Random(System.currentTimeMillis());
                    FrameAnimation ff = new FrameAnimation(this.x - 12 + MathUtil.abs(rand.nextInt() % 25), this.y - 30 + MathUtil.abs(rand.nextInt() % 35), 0);
                    this.effects.addElement(ff);
                }
                break;
        }

        // startBattle sets flashTimer to 0. From there it counts up to 8 and then returns to -1,
        // its idle value.
        if (this.flashTimer != -1) {
            this.flashTimer++;
            if (this.flashTimer >= 8) {
                this.flashTimer = -1;
            }
        }

        // The right side's numbers go toward negative x (dir -1), and the left side's go toward
        // positive x.
        if (this.rightCooldown > 0) {
            this.rightCooldown--;
            if (this.rightCooldown == 0) {
                this.rightFrame = 2;
                spawnDamageNumbers(-1);
            }
        }

        if (this.leftCooldown > 0) {
            this.leftCooldown--;
            if (this.leftCooldown == 0) {
                this.leftFrame = 2;
                spawnDamageNumbers(1);
            }
        }
    }

    /**
     * For each actor in items, places a FloatingText 40 toward the dir side and 30 below y, and
     * sets its first line to "-" plus the damage when damage is nonzero. It also spawns effect 14
     * at 50 toward that side and 30 above. With x 100, dir -1 and damage 12, the text sits at (60,
     * y+30) reading "-12" and the effect at (50, y-30).
     */
    private void spawnDamageNumbers(int dir) {
        for (int i = 0; i < this.items.size(); i++) {
            Actor actor = (Actor) this.items.elementAt(i);
            FloatingText txt = new FloatingText(this.x + dir * 40, this.y + 30, actor, 1, true);
            if (actor.damage != 0) {
                txt.lines[0] = new StringBuffer("-").append(actor.damage).toString();
            }
            Effects.spawn(this.x + dir * 50, this.y - 30, 14);
            Effects.front.addElement(txt);
        }
    }

    /**
     * Starts an attack: clears items, enters state 3 from frame 0 with no shake, restarts the
     * flash counter and sets animState to 1.
     */
    public final void startBattle(Vector targets, byte attackMode) {
        this.items.removeAllElements();
        this.state = 3;
        this.shakeY = 0;
        this.shakeX = 0;
        this.frame = 0;
        this.flashTimer = 0;
        SpriteRenderer.randomInt(2);
        this.phase = 0;
        this.animState = 1;

        // Each target gets a DamageArrow from its own position to this entity, carrying its
        // damage, and the arrow is added to the shared front effect list.
        for (int k = 0; k < targets.size(); k++) {
            Actor actor = (Actor) targets.elementAt(k);
            DamageArrow arrow = new DamageArrow(actor.x, actor.y, this.x, this.y, actor.damage);
            Effects.front.addElement(arrow);
        }
    }

    /**
     * After the base setup, sets the sprite width to 50 and delay to 100, and defers the first
     * reload attempt by 10 seconds. It uses spriteIndex as it stands at this point, which render
     * and update later pin to 39.
     */
    public final void onEnter(StateMachine sm) {
        super.onEnter(sm);
        SpriteRenderer.sprites[this.spriteIndex].width = 50;
        this.nextLoadRetry = System.currentTimeMillis() + 10000L;
        this.delay = 100;
    }
}
