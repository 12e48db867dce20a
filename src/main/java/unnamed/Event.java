/*
 * Holds one monster's position, home, destination and timers, and moves it step by step. Each tick
 * the loop's final hooks run in order: preUpdate applies a pending hit and damps the shake;
 * postUpdate advances the effect lists behind and in front of the sprite. The server either sets a
 * destination, which moveToward walks to, or leaves controlId at -1 so followPath wanders around
 * home with a small velocity. Subclasses override tickBase, tickAnim, render and the input hooks
 * for their own kinds.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A monster or NPC of the map. The server moves it ({@link #moveToward}, {@link #followPath})
 * and tells it whom to attack; Unit, EnemyActor and BattleScene draw and run their own kinds.
 */
public class Event extends Actor {
    public String name = "";
    public byte animState;
    public byte animFrame;
    public Vector backEffects;
    public Vector frontEffects;
    public int shakeX;
    public int shakeY;
    public int wobbleX;
    public int spriteIndex;
    public byte[] slots = new byte[4];
    public int playerSlot;
    public int visibility = 1;
    public ActionBehavior listener;
    public int delay;
    public boolean dead;
    public boolean active = true;
    public short templateId;
    public boolean templateReady;
    public long nextTemplateRequest;
    public int speed = 2;
    public int bodySize;
    public short homeX;
    public short homeY;
    public short destX;
    public short destY;
    public int wanderRadius = 48;
    public short controlId = -1;
    public Actor leader;
    public int followDistance = 24;
    public int followOffsetX;
    public int followOffsetY;
    public byte velocityX;
    public byte velocityY;
    public int idleDelay;
    public int idleTicks;
    public short lastDirection = -100;
    public int motionPhase;
    public int motionStep;
    public int motionTick;
    public boolean movementLocked;
    public boolean syncDisabled = true;
    public long lastSyncTime;
    public long respawnAt;
    public long respawnDelay = -1;
    public boolean hasLifetime;
    public long lifetimeEnd;
    public int hpDelay;
    public int delayedHp;
    public boolean statusActive;
    public long statusUntil;

    public void draw(Graphics g) {
        render(g);
    }

    public void render(Graphics g) {
    }

    /** What a monster draws over its own sprite: the flash of a hit on its way. */
    public void renderBase(Graphics g) {
        if (!hidden && !dead) {
            drawOver(g, x, y, false);
        }
    }

    /** Name and hp bar above the monster, in the world's pass of labels. */
    public void drawLabel(Graphics g) {
        if (hidden || dead) {
            return;
        }
        // The name is drawn only for the monster the world screen has selected, 24 pixels above
        // its body height; the rest comes from Actor's own draw.
        if (Engine.spawner != null && Engine.spawner.selected == this) {
            Fonts.normal.drawText(g, name, x, y - bodyHeight - 24, 2);
        }
        super.draw(g);
    }

    public void drawBase(Graphics g) {
        if (!hidden && !dead) {
            drawUnder(g, x, y, false);
        }
    }

    /**
     * Home and destination both start at the spawn point, so a later moveToward to destX, destY
     * arrives at once and sets state to 0.
     */
    public void onSetup(MapEntity obj) {
        x = obj.x;
        y = obj.y;
        homeX = obj.x;
        homeY = obj.y;
        destX = obj.x;
        destY = obj.y;
        entityId = obj.entityId;
    }

    /**
     * Copies the state machine's state and makes this monster its owner.
     */
    public void onEnter(StateMachine sm) {
        state = sm.state;
        sm.owner = this;
    }

    public void onPress(int px, int py) {
    }

    /**
     * A kill is handled as a press on the monster's own position.
     */
    public void onKill() {
        onPress(x, y);
    }

    public void onRelease() {
        hitState = 0;
        damage = 0;
    }

    /** The hit, hp and timers that every kind of monster runs first on each tick. */
    public void tickBase() {
        // Hit state 2 means damage is waiting to be applied on this tick.
        if (hitState == 2) {
            applyDamage();
        }
        if (shakeX != 0 || shakeY != 0) {
            x += shakeX;
            y += shakeY;
            // Each tick reverses the shake and halves it, with integer division: 8 moves x by +8,
            // then -4, +2, -1, then stops at 0.
            shakeX = -shakeX / 2;
            shakeY = -shakeY / 2;
        }
        wobbleX = 0;
    }

    public final void preUpdate() {
        tickBase();
    }

    /** One step of the walk that the server ordered. */
    public void tickAnim() {
        if (moveToward(destX, destY)) {
            state = 0;
        }
    }

    public void tickAnimBase() {
        // Back effects advance before front ones, matching their drawing order behind and over the
        // sprite.
        tickEffects(backEffects);
        tickEffects(frontEffects);
    }

    public final void postUpdate() {
        tickAnimBase();
    }

    private static void tickEffects(Vector list) {
        if (list == null) {
            return;
        }
        // Walking the list from the end lets finished effects be removed without skipping the next
        // element.
        for (int i = list.size() - 1; i >= 0; i--) {
            Effect e = (Effect) list.elementAt(i);
            e.update();
            if (e.isDone()) {
                list.removeElementAt(i);
            }
        }
    }

    public final void updateTimers() {
        // The end time is set only once, 60 seconds from the first call, and is counted in
        // seconds, not milliseconds.
        if (hasLifetime && lifetimeEnd == 0) {
            lifetimeEnd = System.currentTimeMillis() / 1000L + 60;
        }
    }

    public void applyTemplate(int id) {
        SpriteData t = SpriteRenderer.templates[id];
        // A template with no name keeps the monster's current name.
        if (t.name != null) {
            name = t.name;
        }
        bodyHeight = t.getHeight();
    }

    /** Steps toward a point; true once it is reached. */
    public final boolean moveToward(int tx, int ty) {
        // A speed of zero or less still moves one pixel per tick, so the walk always finishes.
        int step = speed > 0 ? speed : 1;
        int dx = tx - x;
        int dy = ty - y;
        if (MathUtil.abs(dx) <= step && MathUtil.abs(dy) <= step) {
            // Once both axes are within one step, the monster snaps exactly onto the target.
            x = (short) tx;
            y = (short) ty;
            return true;
        }
        if (MathUtil.abs(dx) > step) {
            x += dx > 0 ? step : -step;
            // Heading 3 faces right and 2 faces left; the x axis decides it whenever it still has
            // more than a step to go.
            dir = (short) (dx > 0 ? 3 : 2);
        }
        if (MathUtil.abs(dy) > step) {
            y += dy > 0 ? step : -step;
            // Heading 0 (down) or 1 (up) is taken only when x is already close. Example: speed 2,
            // dx 5, dy 7 moves both axes and heads right.
            if (MathUtil.abs(dx) <= step) {
                dir = (short) (dy > 0 ? 0 : 1);
            }
        }
        return false;
    }

    /** Walks to the server's destination, or wanders a few steps around home. */
    public final void followPath() {
        // A server-controlled monster ignores wandering and only walks to its destination.
        if (controlId > -1) {
            if (moveToward(destX, destY)) {
                state = 0;
            }
            return;
        }
        int nx = x + velocityX;
        int ny = y + velocityY;
        motionTick++;
        // A wander stops when the next tile is blocked, when either axis would leave wanderRadius
        // around home, or after more than 12 ticks.
        if (Map.isBlocked(nx, ny, 0) || MathUtil.abs(nx - homeX) > wanderRadius || MathUtil.abs(ny - homeY) > wanderRadius || motionTick > 12) {
            state = 0;
            motionTick = 0;
            velocityX = 0;
            velocityY = 0;
            idleTicks = 0;
            // The heading is remembered, and velocity, tick and idle counters are cleared, so the
            // next wander starts fresh.
            lastDirection = dir;
            return;
        }
        x = (short) nx;
        y = (short) ny;
    }
}
