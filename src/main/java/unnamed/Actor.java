package unnamed;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A living thing on the map: a player (Creature), a monster or an NPC (Event).
 * Keeps the values that the server sends for it and the hit that is on its way to it:
 * {@link #damage} is the number that the next hit takes from {@link #hp}.
 */
public class Actor extends MapEntity {
    public static Random random = new Random();

    public short dir;
    public short frame;
    public int hp;
    public int maxHp;
    public int playerId;
    public Actor target;
    public int damage;
    public byte effect;
    /** 0: no hit, 1: a hit is on its way, 2: the hit has landed and is taken on the next update. */
    public byte hitState;
    public byte team;
    public int value;
    public int heightOffset;
    public int liftY;
    public int bodyHeight = 32;
    public int bodyWidth = 20;
    public int bubbleHeight = 40;
    public boolean hidden;
    public boolean canMove = true;
    public int kindFlag;
    public byte moveStep = 3;
    public int stepBase;
    public Vector effectList = new Vector();
    public Vector beams;
    public Vector projectiles;
    public short iconId = -1;
    public short titleId = -1;
    public byte teamIcon = -1;
    public byte teamIconAlt = -1;
    public int statusIcon;
    public int statusCount;
    public boolean hasStatus;
    public boolean cooling;
    public long coolUntil;
    public long lastTimerMs;
    public int timerStepSecs;
    public int limitSeconds = 36;
    public int hpDecay;
    public int reviveDelay;
    public boolean wantsRefresh;

    public void update() {
        // A hit is taken here only once it has landed (hitState 2). A hit still on its way (1)
        // waits.
        if (hitState == 2) {
            applyDamage();
        }
        updateState();
    }

    /** Takes the pending damage from the hp. */
    public void applyDamage() {
        hp -= damage;
        // Hp stops at 0, so a hit larger than the hp left does not make it negative.
        if (hp < 0) {
            hp = 0;
        }
        // Clearing both fields makes the hit count only once.
        damage = 0;
        hitState = 0;
        // onKill runs every time a hit leaves hp at 0, even when hp was already 0.
        if (hp == 0) {
            onKill();
        }
    }

    public void prepareHit() {
        hitState = 1;
    }

    public void applyHit() {
        hitState = 2;
    }

    public void onResume() {
        hitState = 2;
    }

    /** A player who loses all hp lies dead until the server revives him. */
    public void onKill() {
        state = 3;
    }

    public int getHp() {
        return hp;
    }

    public void takeDamage(int amount) {
        // This takes the hit at once, without waiting for hitState 2.
        damage = amount;
        applyDamage();
    }

    public void knockBack(int force, int toX, int toY, long time, boolean a, boolean b, boolean c, int d, byte e, byte f) {
        // The body is lifted by a quarter of the force: force 40 gives heightOffset -10. The other
        // arguments are not used here.
        heightOffset = -force / 4;
        hitState = 1;
    }

    public int getSpeed() {
        return moveStep;
    }

    public boolean isValidTarget() {
        return !hidden;
    }

    public boolean hasTransformPose() {
        return true;
    }

    public void drawUnder(Graphics g, int x, int y, boolean raised) {
        g.setColor(0x202020);
        // The shadow of a raised body is drawn one pixel higher.
        g.fillArc(x - 8, y - (raised ? 4 : 3), 16, 6, 0, 360);
    }

    public void drawOver(Graphics g, int x, int y, boolean raised) {
        if (hitState == 1) {
            g.setColor(0xFF3030);
            g.drawArc(x - 10, y - bodyHeight, 20, bodyHeight, 0, 360);
        }
    }

    public void draw(Graphics g) {
        // The bar appears only over the selected actor, and only once maxHp is known (above 0).
        if (Engine.spawner != null && Engine.spawner.selected == this && maxHp > 0) {
            drawHpBar(g, x, y - bodyHeight - 10);
        }
    }

    public final void drawHpBar(Graphics g, int cx, int top) {
        g.setColor(0);
        g.fillRect(cx - 16, top, 32, 4);
        g.setColor(0xE02020);
        // Hp is scaled to 32 pixels: hp 50 of 200 gives 8. A maxHp of 0 divides by 1 instead of
        // throwing.
        g.fillRect(cx - 16, top, hp * 32 / (maxHp > 0 ? maxHp : 1), 4);
    }
}
