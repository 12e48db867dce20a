/*
 * Models one character on the map: its worn part sprites, health, timers and timed effects, a
 * per-tick state machine, and the layered drawing of body parts, mount, weapon and status marks.
 * update drives the value held in state: 0 idles through a frame sequence, 1 steps toward targetX
 * and targetY set by moveTo, 2 lets the behavior chosen by enter act, 3 shows a grave until health
 * returns, and 4 fills a cast bar for up to ten seconds. setEquipped and reset fill the part ids,
 * the equipped list and derived fields that draw, drawFront, drawAt and the wear methods later
 * read. Drawing looks up mount frames, slot offsets and weapon cells in static tables built once
 * in the static block, indexed by form, direction, frame cursor and kind, and loads animations
 * through a cache shared by all creatures that purgeAnimCache trims. The bag vectors and several
 * counters are static, so all instances share them.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Creature extends Actor {
    /**
     * Sizes the per-instance timings and timestamps arrays when each creature is built; the field
     * is static and not final, so a later change only affects creatures constructed afterwards.
     */
    public static short SLOT_COUNT = 25;
    public static Image statusIcons = null;
    public static Image glowImage;
    public int stage = 1;
    public int counter;
    public static boolean initDone = false;
    public byte colorSet = 3;
    /**
     * Chosen in enter through ActionFactory; update calls its perform on every tick spent in state
     * 2, and nothing happens there while it is null.
     */
    public ActionBehavior behavior;
    /**
     * Set by enter; selects the entry in lastUsed and actionTimes (11 each, so it must stay within
     * 0..10) and must also fit the kind's row of actionTable, which has 9 entries for most kinds
     * and 11 for kind 2.
     */
    private byte actionIndex;
    public int spawnX;
    public int spawnY;
    public boolean ready = false;
    public boolean showOverlay = true;
    public byte spriteIdx = -1;
    public byte flashLevel = 0;
    public String name;
    public String title = "";
    public Actor owner;
    private byte bodyType;
    public byte category;
    /**
     * One time stamp per action index, written by enter when that action starts.
     */
    public long[] lastUsed = new long[11];
    public long channelStart;
    public long stamp;
    /**
     * Per action index, the delay ActionFactory.getDelay gives for the action's start delay,
     * written by enter.
     */
    public long[] actionTimes = new long[11];
    /**
     * Tick counter shared by the idle, walk and run sequences and by state 3, where the own
     * player's respawn panel closes when it reaches 40; it is zeroed when a walk ends, when enter
     * starts an action and when update finds no maximum health.
     */
    public short stepCounter;
    /**
     * Destination that update's state 1 walks toward; moveTo sets it and reset sets it to the
     * current position so nothing moves.
     */
    public short targetX;
    public short targetY;
    public short animFrame = -1;
    public short nameWidth;
    public short battlePoints;
    public short staminaPoints;
    public short auxB;
    public short auxC;
    public short auxD;
    public short auxE;
    public short auxF;
    /**
     * Sprite ids of the worn parts, -1 when none: leftItem is draw slot 1, bodyItem slot 0,
     * rightItem slot 3, headItem slot 2 and accessory slot 4, as getSlotItem maps them;
     * equipOverrides entries can replace them at draw time.
     */
    public short leftItem = -1;
    public short bodyItem = -1;
    public short rightItem = -1;
    public short headItem = -1;
    public short accessory = -1;
    public int enterSlot;
    public int auxM;
    public int auxN;
    /**
     * Row selector into kindLevels, categoryMap, actionTable, glowDx, glowDy and the weapon
     * tables, which all have five rows, so it must lie in 0..4.
     */
    public byte kindIndex;
    public byte auxP = -1;
    public byte auxQ = 1;
    public short cooldown;
    /**
     * Indexed by action id in enter, so it must be filled before the first action starts.
     */
    public static byte[] startDelays;
    /**
     * GameItem list set by setEquipped; the wear, stat and weapon-glow code iterate it directly,
     * so it has to be set before they run, while repairCost treats null as empty.
     */
    public Vector equipped;
    public Vector skills;
    public int auxV = 0;
    public int pendingId = -1;
    public Image shadowImage;
    public Image auxImage;
    public short shadowX;
    public short shadowY;
    /**
     * Animation id that replaces the body; while it is not -1 the slot offset helpers return only
     * the offX/offY adjustment, the body part is skipped, frameBlock advances every fifth tick and
     * the name label uses offY row 0.
     */
    public short stateId = -1;
    /**
     * Row of offX and offY used by getOffsetX and getOffsetY; those tables have a single row, so
     * only 0 or -1 (no offset) are usable.
     */
    private short offsetId = -1;
    /**
     * Animation ids layered on the parts: fxA at the head slot, fxB in place of the left part, fxC
     * at the body slot and fxD at the accessory slot; -1 means none.
     */
    private short fxA = -1;
    private short fxB = -1;
    private short fxC = -1;
    public short fxD = -1;
    /**
     * Parallel arrays: each animation id in particles advances the particle frame on ticks
     * divisible by the matching entry of particleRates, so both need the same length and no rate
     * may be zero.
     */
    private short[] particles;
    private byte[] particleRates;
    /**
     * Animation id that, when not -1, drawWeaponFx draws instead of the weapon sprite; it also
     * keeps every slot of the draw loop from being skipped.
     */
    private short weaponFx = -1;
    /**
     * Column of overlayOffset for the overlayId image drawn in drawAt; overlayOffset has one
     * column, so it must be 0 while an overlay is set.
     */
    public short overlayIndex = -1;
    public short overlayId = -1;
    public byte accIndex = -1;
    /**
     * Number of vertical cells in the overlay, accessory and bottom strip images; drawAt divides
     * the image height by them and wraps the frame modulo them, so each must be above zero while
     * its image id is set.
     */
    public byte overlayFrames = 0;
    public byte accFrames = 0;
    public byte bottomFrames = 0;
    public byte bottomIdx = -1;
    public short accessoryImage = -1;
    public short bottomFx = -1;
    /**
     * Sprite id, item type and variant of the worn weapon as setEquipped finds them; the type is
     * 3..7 when a weapon is worn and -1 otherwise.
     */
    public int weaponSpriteId = -1;
    public int weaponItemType = -1;
    public byte weaponVariant = 0;
    public byte spare;
    /**
     * Per-slot values replaced wholesale by setInventory with kind 0; inventoryCount counts
     * entries above zero from index 1 on, so index 0 never counts.
     */
    public int[] timings = new int[Creature.SLOT_COUNT];
    public long timeStamp;
    public long[] timestamps = new long[Creature.SLOT_COUNT];
    public static byte[] kindLevels = new byte[5];
    /**
     * Static bags shared by every creature; setInventory swaps bagItems and bagSkills for the
     * vectors it receives.
     */
    public static Vector bagItems = new Vector();
    public static Vector bagSkills = new Vector();
    public static Vector bagPets = new Vector();
    public static Vector bagMisc = new Vector();
    public int auxInt;
    public int mana;
    public byte enterTag;
    public int recoverTimer;
    /**
     * Seven parallel effect entries: ids (-1 empty), times and durations; reset passes ids and
     * durations to syncEffects to rebuild effectList, and updateEffects clears the ids and times
     * entry at the list index of an effect that finished.
     */
    public byte[] effectIds = {-1, -1, -1, -1, -1, -1, -1};
    public byte[] effectTimes = new byte[7];
    public short[] effectDurations = new short[7];
    public boolean dead = false;
    public byte auxG = 0;
    public byte auxH = 3;
    public boolean auxFlag;
    public boolean hasBadge;
    public boolean transformed;
    public GameItem heldItem;
    public long startMs;
    public long lastInfoMs;
    /**
     * Length in minutes of the countdown that getTimeLeftText measures from each creature's
     * lastInfoMs.
     */
    public static int durationMinutes = 0;
    /**
     * Minutes left on a countdown, or -1 when none runs; update recomputes it from baseMinutes and
     * startMs while it is 0 or more.
     */
    public int remainingMin = -1;
    public static String statusText = "";
    public AnimatedSprite nameBubble;
    public AnimatedSprite chatBubble;
    public boolean chatting;
    public SummonBar summonBar = null;
    public Guild guild;
    public short[] equipOverrides = {-1, -1, -1, -1, -1};
    public short auxX;
    public int auxY;
    public int auxZ;
    public int auxCa;
    /**
     * Initial moveStep given to each new creature, the per-tick step before the distance bonus in
     * update's state 1.
     */
    public static byte defaultStep = 3;
    /**
     * Time the creature last stood at its target; an idle creature of another player with kindFlag
     * 0 asks for a refresh five minutes after it.
     */
    public long lastMoveMs;
    private static byte[] idleSeq;
    private static byte[] walkSeq;
    private static byte[] runSeq;
    /**
     * Maps kindIndex to category in reset.
     */
    public static final byte[] categoryMap;
    public boolean channeling = false;
    public int baseMinutes = 0;
    public long lastInfoRequestMs = 0L;
    public long nextBuffMs;
    public long bubbleExpire = 0L;
    /**
     * Animations keyed by the decimal text of their id, shared by all creatures; getAnimation
     * fills it and stamps each use, and purgeAnimCache drops idle entries.
     */
    private static Hashtable animCache;
    /**
     * Mount frame index: cycles 0..3 when mounted is 1 and 0..2 otherwise, advancing every third
     * tick, and selects the last index of srcX, frameWidths, xOffsets and yOffsets and of the
     * rider bob arrays in draw.
     */
    private int frameCursor = 0;
    /**
     * Mount layout tables indexed by form (0..7), then direction (0..3), and where a third index
     * exists by frameCursor: source x, draw shift, vertical base, per-frame x and y shifts, shadow
     * and bubble shift, frame width and, per form only, frame height.
     */
    private static short[][][] srcX;
    private static byte[][] drawOffX;
    private static byte[][] drawOffY;
    private static byte[][] yBase;
    private static byte[][][] yOffsets;
    private static byte[][][] xOffsets;
    private static byte[][] mountShadowDx;
    private static byte[][][] frameWidths;
    private static byte[] frameHeights;
    public byte imageIdx = 0;
    public byte formId = -1;
    public byte mounted = 0;
    /**
     * Sprite per draw slot (0 body, 1 left, 2 head, 3 right, 4 accessory, 5 weapon), filled by
     * setEquipped; draw reads the weapon entry to decide whether slot 5 has anything to show.
     */
    private short[] slotItems = {-1, -1, -1, -1, -1, -1};
    /**
     * Paint order of draw slots per direction; row 0 is used when the creature does not face
     * direction 1 and frame is below 4, row 1 otherwise, and 5 stands for the weapon layer.
     */
    private static byte[][][] partOrder;
    /**
     * Which 21-frame block of the stateId animation is shown; update advances it every fifth tick.
     */
    private int frameBlock;
    /**
     * Pose within a 7-frame direction group of the stateId animation: the current frame in state
     * 0, or the blinkSeq value while walking with a stateId.
     */
    private int poseBase = 0;
    private int blinkIdx;
    private static byte[] blinkSeq;
    public AnimatedSprite overlaySprite;
    /**
     * Static, so every creature drawing a title frame in the same pass advances one shared phase;
     * drawLabel steps it by 3 and wraps it to 0 after 45.
     */
    private static int pulsePhase;
    /**
     * Counts 0..9 across drawLabel calls; divided by 5 it picks badge frame 0 or 1.
     */
    private byte blinkTick = 0;
    public byte nameOffsetY = 0;
    /**
     * Width of the cast bar fill, 0..32, computed in update's state 4.
     */
    private int castBar = 0;
    private int glowFrame;
    private static byte[] glowSeq;
    /**
     * Pose row of SpriteRenderer.frameTables for each kind and action index.
     */
    private static byte[][] actionTable;
    public static SpriteSheet[][][] spriteSheets;
    /**
     * Weapon cell tables, first index kind (0..4); the 28-entry rows are indexed by direction plus
     * four times the sprite, covering sprites 0..6 in all four directions.
     */
    private static byte[][] weaponTransforms;
    private static byte[][] weaponSrcX;
    private static byte[][] weaponSrcW;
    private static byte[][] weaponDx;
    private static byte[][] weaponDy;
    private static byte[] weaponHeights;
    private static byte[] weaponSideDy;
    /**
     * Single-row offset tables for stateId drawing: offX shifts x by direction, offY shifts y and
     * also lifts the name in drawLabel.
     */
    public static byte[][] offX;
    public static byte[][] offY;
    public static byte[][] overlayOffset;
    public static byte[][] accOffset;
    public static byte[][] bottomOffset;
    private byte fxAFrame = 0;
    private byte fxBFrame = 0;
    private byte fxCFrame = 0;
    private byte fxDFrame = 0;
    private byte weaponFxFrame = 0;
    /**
     * Glow cell position per kind and direction, added to the creature position in drawWeaponFx.
     */
    private static byte[][] glowDx;
    private static byte[][] glowDy;
    private byte accFrame;
    private byte overlayFrame;
    private byte bottomFrame;
    public static int[][] adjustBase;
    public static int[][] adjustFlag;
    public static int[][] adjustX;
    public static int[][] adjustY;
    private byte particleFrame;
    public String note = "";
    public static Vector entries = new Vector();
    public static int[] skillCosts = new int[0];
    public int level = 1;
    public int money;
    public long coins;
    public int skillPoints;
    public int capacity = 1;
    public int maxMana;
    /**
     * Effect id removed by syncEffects when the entry at the same position of its ids array is
     * zero or negative.
     */
    public static final byte[] slotIds;

    static {
        // Tick-by-tick frame numbers: idleSeq holds frame 0 for eight ticks and 1 for four,
        // walkSeq cycles 2, 0, 3, 0 for three ticks each, and runSeq runs the same cycle in ten
        // ticks.
        idleSeq = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1};
        walkSeq = new byte[]{2, 2, 2, 0, 0, 0, 3, 3, 3, 0, 0, 0};
        runSeq = new byte[]{2, 2, 2, 0, 0, 3, 3, 3, 0, 0};
        categoryMap = new byte[]{1, 1, 2, 1, 2};
        animCache = new Hashtable();
        // Source x of each mount frame in the mount image, as [form][direction][frameCursor];
        // forms 4, 5 and 7 have four frames, the others three.
        srcX = new short[][][]{
                {{95, 112, 130}, {246, 263, 280}, {216, 182, 149}, {298, 329, 363}},
                {{119, 138, 158}, {308, 325, 341}, {267, 223, 178}, {359, 400, 444}},
                {{107, 124, 140}, {276, 292, 309}, {239, 197, 158}, {324, 362, 404}},
                {{115, 133, 150}, {296, 313, 330}, {254, 210, 167}, {347, 387, 433}},
                {{129, 152, 179, 152}, {210, 233, 260, 233}, {0, 43, 86, 43}, {291, 334, 377, 334}},
                {{180, 210, 255, 210}, {303, 333, 379, 333}, {0, 60, 120, 60}, {427, 487, 547, 487}},
                {{0, 24, 48}, {171, 192, 213}, {72, 106, 140}, {234, 265, 299}},
                {{180, 210, 255, 210}, {303, 333, 379, 333}, {0, 60, 120, 60}, {427, 487, 547, 487}}};
        drawOffX = new byte[][]{{0, 0, -3, 3}, {0, 0, -3, 3}, {0, 0, -3, 3}, {0, 0, -3, 3}, {0, 0, -3, 3},
                {0, 0, 3, -4}, {0, 0, -3, 3}, {0, 0, 3, -4}};
        drawOffY = new byte[][]{{0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0},
                {-2, 0, 7, 7}, {0, 0, 0, 0}, {-2, 0, 7, 7}};
        yBase = new byte[][]{{-12, -7, -10, -10}, {-12, -7, -10, -10}, {-12, -7, -10, -10}, {-12, -7, -10, -10},
                {-12, -7, -10, -10}, {-12, -7, -10, -10}, {-12, -7, -10, -10}, {-12, -7, -10, -10}};
        yOffsets = new byte[][][]{
                {{0, -2, 0}, {0, -2, 0}, {0, -2, 2}, {0, -2, 2}},
                {{0, -2, 0}, {0, -2, 0}, {0, -2, 2}, {0, -2, 2}},
                {{0, -2, 0}, {0, -2, 0}, {0, -2, 2}, {0, -2, 2}},
                {{0, -2, 0}, {0, -2, 0}, {0, -2, 2}, {0, -2, 2}},
                {{0, -2, 0, -2}, {0, -2, 0, -2}, {0, -2, 0, -2}, {0, -2, 0, -2}},
                {{-3, -2, 1, -2}, {0, -2, 1, -2}, {0, -2, 1, -2}, {0, -2, 1, -2}},
                {{0, -2, 0}, {0, -2, 0}, {0, -2, 2}, {0, -2, 2}},
                {{-3, -2, 1, -2}, {0, -2, 1, -2}, {0, -2, 1, -2}, {0, -2, 1, -2}}};
        xOffsets = new byte[][][]{
                {{0, 0, 0}, {0, 0, 0}, {0, -2, 0}, {0, 2, 0}},
                {{0, 0, 0}, {0, 0, 0}, {0, -2, 0}, {0, 2, 0}},
                {{0, 0, 0}, {0, 0, 0}, {-2, -2, -2}, {2, 2, 2}},
                {{0, 0, 0}, {0, 0, 0}, {-2, -2, -2}, {2, 2, 2}},
                {{0, 0, 0, 0}, {0, 0, 0, 0}, {-4, -4, -4, -4}, {2, 2, 2, 2}},
                {{0, 0, 0, 0}, {0, 0, 0, 0}, {-4, -4, -2, -4}, {2, 2, 1, 2}},
                {{0, 0, 0}, {0, 0, 0}, {0, -2, 0}, {0, 2, 0}},
                {{0, 0, 0, 0}, {0, 0, 0, 0}, {-4, -4, -2, -4}, {2, 2, 1, 2}}};
        mountShadowDx = new byte[][]{{0, 0, -2, 2}, {0, 0, -2, 2}, {0, 0, -2, 2}, {0, 0, -2, 2}, {0, 0, -2, 2},
                {0, 0, -2, 2}, {0, 0, -2, 2}, {0, 0, -2, 2}};
        // Frame widths use the same three indices as srcX, while frameHeights below has one height
        // per form.
        frameWidths = new byte[][][]{{{18, 18, 18}, {17, 17, 17}, {31, 34, 33}, {31, 34, 33}},
                {{20, 20, 20}, {17, 17, 17}, {41, 44, 44}, {41, 44, 44}},
                {{17, 17, 17}, {16, 16, 16}, {37, 42, 40}, {37, 42, 40}},
                {{17, 17, 17}, {17, 17, 17}, {41, 45, 43}, {41, 45, 43}},
                {{23, 27, 31, 27}, {23, 27, 31, 27}, {43, 43, 43, 43}, {43, 43, 43, 43}},
                {{30, 45, 48, 45}, {30, 45, 48, 45}, {60, 60, 60, 60}, {60, 60, 60, 60}},
                {{24, 24, 24}, {21, 21, 21}, {34, 34, 31}, {31, 34, 34}},
                {{30, 45, 48, 45}, {30, 45, 48, 45}, {60, 60, 60, 60}, {60, 60, 60, 60}}};
        frameHeights = new byte[]{28, 26, 23, 27, 35, 45, 37, 45};
        partOrder = new byte[][][]{
                {{5, 4, 0, 1, 2, 3}, {1, 4, 2, 3, 5}, {4, 5, 0, 1, 2, 3}, {4, 5, 0, 1, 2, 3}},
                {{4, 0, 1, 2, 3, 5}, {0, 1, 4, 2, 3, 5}, {4, 0, 1, 2, 3, 5}, {4, 0, 1, 2, 3, 5}}};
        // blinkSeq feeds poseBase while walking with a stateId; glowSeq rises and falls 0, 1, 2,
        // 3, 2, 1 to pulse the weapon glow.
        blinkSeq = new byte[]{2, 2, 2, 3, 3, 4, 4, 4};
        pulsePhase = 0;
        glowSeq = new byte[]{0, 1, 2, 3, 2, 1};
        // Rows per kind map an action index to a pose row; row 2 has 11 entries, the others 9.
        actionTable = new byte[][]{{0, 1, 2, 0, 0, 2, 2, 2, 2}, {0, 1, 2, 0, 0, 2, 2, 2, 2},
                {0, 1, 2, 0, 0, 0, 2, 2, 2, 2, 2}, {0, 1, 2, 0, 0, 2, 2, 2, 2}, {0, 1, 2, 0, 0, 2, 2, 2, 2}};
        spriteSheets = new SpriteSheet[5][15][7];
        weaponTransforms = new byte[][]{{2, 0, 0, 0}, {0, 2, 2, 0}, {2, 0, 0, 2}, {0, 2, 0, 0}, {0, 2, 2, 0}};
        // Example: kind 0, direction 2, sprite 1 gives index 2 + (1 << 2) = 6, so the cell starts
        // at x 21 and weaponSrcW gives width 11.
        weaponSrcX = new byte[][]{
                {0, 0, 21, 21, 0, 0, 21, 21, 0, 0, 21, 21, 0, 0, 21, 21, 0, 0, 21, 21, 0, 0, 21, 21, 0, 0, 29, 14},
                {12, 12, 0, 0, 12, 12, 0, 0, 12, 12, 0, 0, 12, 12, 0, 0, 12, 12, 0, 0, 12, 12, 0, 0, 11, 11, 0, 0},
                new byte[28],
                {15, 15, 38, 0, 15, 15, 38, 0, 15, 15, 38, 0, 15, 15, 38, 0, 15, 15, 38, 0, 15, 15, 38, 0, 16, 16, 43,
                        0},
                {14, 14, 0, 0, 15, 15, 0, 0, 15, 15, 0, 0, 15, 15, 0, 0, 16, 16, 0, 0, 19, 19, 0, 0, 21, 21, 0, 0}};
        weaponSrcW = new byte[][]{{21, 21, 11, 11, 21, 21, 11, 11, 21, 21, 11, 11, 21, 21, 11, 11, 21, 21, 11, 11, 21,
                21, 11, 11, 14, 14, 5, 15},
                {19, 19, 9, 11, 19, 19, 9, 11, 19, 19, 9, 11, 19, 19, 9, 11, 20, 20, 12, 12, 19, 19, 9, 11, 20, 20, 12,
                        12},
                {14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 15, 15, 15, 15, 14, 14, 14, 14, 15, 15,
                        15, 15},
                {24, 24, 8, 15, 24, 24, 8, 15, 24, 24, 8, 15, 24, 24, 8, 15, 24, 24, 8, 15, 24, 24, 8, 15, 24, 24, 8,
                        15},
                {21, 21, 14, 14, 21, 21, 15, 15, 21, 21, 15, 15, 21, 21, 15, 15, 22, 22, 16, 16, 21, 21, 15, 15, 26, 26,
                        20, 20}};
        weaponDx = new byte[][]{
                {0, 0, -6, 0, 0, 0, -6, 0, 0, 0, -6, 0, 0, 0, -6, 0, 0, 0, -6, 0, 0, 0, -6, 0, 6, 2, 0, 1},
                {0, 0, -5, 0, 0, 0, -5, 0, 0, 0, -5, 0, 0, 0, -5, 0, 0, 0, -7, 0, 0, 0, -5, 0, 0, 0, -7, 0},
                new byte[28],
                new byte[28],
                {0, 0, 0, 0, 0, 0, -1, 0, 0, 0, -1, 0, 0, 0, -1, 0, 0, 0, -1, 0, 3, -2, 1, 1, 0, -2, -2, -2}};
        weaponDy = new byte[][]{
                {0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 1, 0},
                {0, 0, -3, 0, 0, 0, -3, 0, 0, 0, -3, 0, 0, 0, -3, 0, 0, 0, -3, 0, 0, 0, -3, 0, 0, 0, -3, 0},
                new byte[28],
                new byte[28],
                new byte[28]};
        // Cell height of each weapon kind, and an extra y shift used only for direction 2 on
        // animFrame 1.
        weaponHeights = new byte[]{21, 40, 14, 28, 20};
        weaponSideDy = new byte[]{0, -1, 0, 0, 0};
        offX = new byte[][]{{0, 0, 7, -7}};
        offY = new byte[][]{{-20, -15, -15, -15}};
        overlayOffset = new byte[][]{new byte[1], new byte[1]};
        accOffset = new byte[][]{new byte[1], new byte[1]};
        bottomOffset = new byte[][]{new byte[1], new byte[1]};
        // Glow cell positions for kinds 0..4 and directions 0..3.
        glowDx = new byte[][]{{7, -15, 7, -12}, {6, -14, -4, -1}, {-12, 3, 8, -12}, {9, -15, 7, -10},
                {-14, -13, 7, -11}};
        glowDy = new byte[][]{{-12, -8, -10, -1}, {-12, -8, -15, -11}, {-6, -6, -6, -6}, {-12, -5, -19, 0},
                {-18, 3, 0, -4}};
        adjustBase = new int[][]{new int[5], {2, 0, 0, 3, 0}, new int[5], new int[5], {0, 4, 0, 0, 0}};
        adjustFlag = new int[][]{new int[5], new int[5], new int[5], new int[5], {1, 0, 0, 0, 0}};
        adjustX = new int[][]{{0, -25, 0, 25, 15}, {10, 0, -15, 10, -10}, {5, 0, 0, -35, -5}, {-20, 5, 35, 0, -10},
                {80, -5, 5, 30, 0}};
        adjustY = new int[][]{{0, -5, -15, 20, 0}, {-90, 0, -15, 40, -35}, {0, 0, 0, -5, -15}, {-20, 10, 5, 0, -10},
                {-25, 0, 0, 20, 0}};
        // Seven effect ids, one per position of the arrays syncEffects receives.
        slotIds = new byte[]{19, 20, 22, 23, 24, 25, 27};
    }

    /**
     * Compares this creature's inventoryCount with 42 slots per unit of capacity of the spawner's
     * player, not of this creature; with capacity 2, 85 or more entries count as overweight.
     */
    public final boolean isOverweight() {
        return this.inventoryCount() > 42 * Engine.spawner.player.capacity;
    }

    /**
     * Sums the shared bag items and skills, ItemBag.extras, and one for each positive timing slot
     * from index 1 on.
     */
    public final int inventoryCount() {
        int count = Creature.bagItems.size() + Creature.bagSkills.size();
        int used = 0;
        for (int slot = 1; slot < this.timings.length; ++slot) {
            if (this.timings[slot] <= 0) continue;
            ++used;
        }
        return count + used + ItemBag.extras.size();
    }

    /**
     * Reads the shared level table at kindIndex, which must be 0..4.
     */
    public final byte getKindLevel() {
        return Creature.kindLevels[this.kindIndex];
    }

    /**
     * Formats what is left of durationMinutes since lastInfoMs as hours and minutes: for 90
     * minutes with 10 elapsed, 4,800,000 ms remain, giving hours 1 and minutes 20, so "1 : 20".
     * Past the end, or with under a minute left, the result is an empty string.
     */
    public final String getTimeLeftText() {
        String text = "";
        long remaining;
        if ((remaining = Creature.durationMinutes * 60000 - (System.currentTimeMillis() - this.lastInfoMs)) > 0L) {
            long hours = remaining / 3600000L;
            long minutes = remaining % 3600000L / 1000L / 60L;
            StringBuffer stringBuffer = new StringBuffer(String.valueOf(hours));
            stringBuffer.append(" : ");
            stringBuffer.append(minutes);
            text = stringBuffer.toString();
            if (hours == 0L && minutes == 0L) {
                text = "";
            }
        }
        return text;
    }

    /**
     * Counts items in ItemBag.items whose type lies in 8..11 or is 157 or 158.
     */
    public static int countSpecialItems() {
        int count = 0;
        for (int i = 0; i < ItemBag.items.size(); ++i) {
            ItemData itemTemplate;
            if (((itemTemplate = (ItemData)ItemBag.items.elementAt(i)).type <= 7 || itemTemplate.type >= 12) && itemTemplate.type != 158 && itemTemplate.type != 157) continue;
            ++count;
        }
        return count;
    }

    /**
     * Counts items whose type is below 5.
     */
    public static int countBasicItems() {
        int count = 0;
        for (int i = 0; i < ItemBag.items.size(); ++i) {
            ItemData itemTemplate;
            if ((itemTemplate = (ItemData)ItemBag.items.elementAt(i)).type >= 5) continue;
            ++count;
        }
        return count;
    }

    /**
     * True when a shared bag skill has type 8..11, 66, 157, 158 or 245.
     */
    public static boolean hasSpecialSkill() {
        for (int i = 0; i < Creature.bagSkills.size(); ++i) {
            SkillTemplate skillTemplate;
            if (((skillTemplate = (SkillTemplate)Creature.bagSkills.elementAt(i)).type <= 7 || skillTemplate.type >= 12) && skillTemplate.type != 66 && skillTemplate.type != 245 && skillTemplate.type != 158 && skillTemplate.type != 157) continue;
            return true;
        }
        return false;
    }

    /**
     * True for an item of type 8..66 (the last clause admits 12..66), 157, 158 or 245.
     */
    public static boolean hasSpecialItem() {
        for (int i = 0; i < ItemBag.items.size(); ++i) {
            ItemData itemTemplate;
            if (((itemTemplate = (ItemData)ItemBag.items.elementAt(i)).type <= 7 || itemTemplate.type >= 12) && itemTemplate.type != 158 && itemTemplate.type != 66 && itemTemplate.type != 245 && itemTemplate.type != 157 && (itemTemplate.type < 12 || itemTemplate.type > 66)) continue;
            return true;
        }
        return false;
    }

    /**
     * Finds the first GameItem whose level equals the given item's level, skipping entries of
     * other classes, or -1 when none matches; since only level is compared, two different items of
     * equal level match each other.
     */
    public static int indexOfItem(Vector vector, GameItem gameItem) {
        for (int i = 0; i < vector.size(); ++i) {
            GameItem other;
            if (!(vector.elementAt(i) instanceof GameItem) || (other = (GameItem)vector.elementAt(i)).level != gameItem.level) continue;
            return i;
        }
        return -1;
    }

    /**
     * Puts the creature in state 3, which update and draw treat as the grave state.
     */
    public final void markDead() {
        this.state = 3;
    }

    /**
     * Starts with one hit point, a random direction 0..3, moveStep from defaultStep and
     * lastInfoRequestMs at now, so update waits at least a second before its first appearance
     * request.
     */
    public Creature() {
        this.kindFlag = 0;
        this.moveStep = Creature.defaultStep;
        this.bodyType = 0;
        this.bodyHeight = 32;
        this.bodyWidth = 40;
        this.hp = 1;
        this.maxHp = 1;
        this.dir = (short)Actor.random.nextInt(4);
        this.lastInfoRequestMs = System.currentTimeMillis();
        this.canMove = false;
    }

    /**
     * Never returns null, so the name can be measured or printed directly.
     */
    public final String getName() {
        if (this.name == null) {
            return "";
        }
        return this.name;
    }

    /**
     * Shifts the origin so the creature's own x lands at x + 2 and its own y at 10, then draws the
     * head part, 5 lower when a right part is worn, and the right part; the translation is left on
     * graphics when the method returns.
     */
    public void drawIcons(Graphics graphics, int x, int y) {
        graphics.translate(-this.x + x + 2, -this.y + 20 - 10);
        if (this.headItem != -1) {
            SpriteRenderer.getPartSprite(2, this.headItem).draw(graphics, this.x, (short)(this.y + (this.rightItem != -1 ? 5 : 0)), this.dir, this.frame);
        }
        if (this.rightItem != -1) {
            SpriteRenderer.getPartSprite(3, this.rightItem).draw(graphics, this.x, this.y, this.dir, this.frame);
        }
    }

    /**
     * Does nothing unless Actor.isValidTarget allows it. Reaching the current position ends a
     * walk, leaving state 2 and state 3 alone and otherwise going idle with lastMoveMs stamped;
     * any other target starts walking in state 1.
     */
    public void moveTo(short x, short y) {
        if (!this.isValidTarget()) {
            return;
        }
        this.targetX = x;
        this.targetY = y;
        if (this.x == x && this.y == y) {
            this.lastMoveMs = System.currentTimeMillis();
            if (this.state == 2) {
                return;
            }
            if (this.state != 3) {
                this.state = 0;
                return;
            }
        } else {
            this.state = 1;
        }
    }

    /**
     * Updates each timed effect and drops finished ones, clearing effectIds and effectTimes at the
     * same list index; the index steps back after a removal so the next element is not skipped.
     * Live effects follow the creature, 12 higher when isValidType says so.
     */
    private void updateEffects() {
        for (int i = 0; i < this.effectList.size(); ++i) {
            TimedEffect timedEffect;
            (timedEffect = (TimedEffect)this.effectList.elementAt(i)).update();
            if (timedEffect.finished) {
                this.effectIds[i] = -1;
                this.effectTimes[i] = -1;
                this.effectList.removeElementAt(i);
                --i;
            } else {
                timedEffect.setPosition(this.x, timedEffect.isValidType() ? this.y - 12 : (int)this.y);
            }
        }
    }

    /**
     * Removes only the first effect with that image index.
     */
    public final void removeEffectById(int id) {
        for (int i = 0; i < this.effectList.size(); ++i) {
            if (((TimedEffect)this.effectList.elementAt(i)).imageIndex != id) continue;
            this.effectList.removeElementAt(i);
            return;
        }
    }

    public final boolean hasEffectId(int id) {
        for (int i = 0; i < this.effectList.size(); ++i) {
            if (((TimedEffect)this.effectList.elementAt(i)).imageIndex != id) continue;
            return true;
        }
        return false;
    }

    /**
     * Returns the remaining minutes and a seconds value that counts 59 down to 0 each minute since
     * startMs; 15,500 ms elapsed gives 15 seconds, so 44.
     */
    public final int[] getTimerInfo() {
        long elapsed = System.currentTimeMillis() - this.startMs;
        return new int[]{this.remainingMin, 59 - (int)elapsed / 1000 % 60};
    }

    /**
     * Zeroes hp, stops the hp timer with its 36-second budget restored and puts the creature in
     * state 3.
     */
    public final void resetTimer() {
        this.hp = 0;
        this.lastTimerMs = 0L;
        this.timerStepSecs = 0;
        this.limitSeconds = 36;
        this.state = 3;
        this.hpDecay = 0;
    }

    /**
     * Every timerStepSecs seconds, takes hpDecay from hp and the step from limitSeconds; with a
     * 6-second step the 36-second budget runs out after six steps, then the timer stops and the
     * budget resets. If hp drops to zero outside state 3 it is held at 1 and the timer stops. A
     * step of 0 keeps it off.
     */
    public final void tickTimer() {
        if (System.currentTimeMillis() - this.lastTimerMs >= this.timerStepSecs * 1000 && this.timerStepSecs > 0) {
            this.hp -= this.hpDecay;
            this.limitSeconds -= this.timerStepSecs;
            this.lastTimerMs = System.currentTimeMillis();
            if (this.limitSeconds == 0) {
                this.timerStepSecs = 0;
                this.limitSeconds = 36;
            }
            if (this.hp <= 0 && this.state != 3) {
                this.hp = 1;
                this.hpDecay = 0;
                this.timerStepSecs = 0;
                this.limitSeconds = 36;
            }
        }
    }

    /**
     * In Map.simpleMode every creature is drawn and moved as unmounted.
     */
    public final byte getFormId() {
        if (Map.simpleMode) {
            return -1;
        }
        return this.formId;
    }

    /**
     * Returns null for -1, otherwise the cached Animation for the id, built on first use; every
     * lookup refreshes lastAccess so purgeAnimCache keeps it.
     */
    private static Animation getAnimation(short id) {
        if (id == -1) {
            return null;
        }
        Animation animation;
        if ((animation = (Animation)Creature.animCache.get(new StringBuffer(String.valueOf(id)).toString())) == null) {
            animation = new Animation(id);
            Creature.animCache.put(new StringBuffer(String.valueOf(id)).toString(), animation);
            animation.lastAccess = System.currentTimeMillis();
        } else {
            animation.lastAccess = System.currentTimeMillis();
        }
        return animation;
    }

    /**
     * Drops animations not looked up for over 200 whole seconds; because the division truncates,
     * an entry survives until 201 seconds have passed.
     */
    public static void purgeAnimCache() {
        Enumeration enumeration = animCache.keys();
        while (enumeration.hasMoreElements()) {
            String key = (String)enumeration.nextElement();
            Animation animation = (Animation)animCache.get(key);
            if ((System.currentTimeMillis() - animation.lastAccess) / 1000L <= 200L) continue;
            Creature.animCache.remove(key);
        }
    }

    /**
     * Runs once per game tick: advances attached effects and bubbles, asks for missing appearance
     * data, runs the timers, then the state machine, and finally steps the stateId animation and
     * timed effects.
     */
    public void update() {
        // A creature with playerId 32001 is not updated at all.
        if (this.playerId == 32001) {
            return;
        }
        // Finished projectiles are removed and the index stepped back so none is skipped; each
        // shows its damage as floating text 15 above the creature unless it is 2,000,000,000 or
        // more.
        if (this.projectiles != null) {
            for (int i = 0; i < this.projectiles.size(); ++i) {
                Effect effect;
                (effect = (Effect)this.projectiles.elementAt(i)).update();
                if (!effect.isDone()) continue;
                this.projectiles.removeElementAt(i--);
                if (effect.damage >= 2000000000) continue;
                Engine.spawner.showText(new StringBuffer("-").append(effect.damage).toString(), 0, this.x, this.y + this.heightOffset - 15, 1, -2);
            }
        }
        // Beams follow the same update, removal and damage-text rules as projectiles.
        if (this.beams != null) {
            for (int i = 0; i < this.beams.size(); ++i) {
                Effect effect;
                (effect = (Effect)this.beams.elementAt(i)).update();
                if (!effect.isDone()) continue;
                this.beams.removeElementAt(i--);
                if (effect.damage >= 2000000000) continue;
                Engine.spawner.showText(new StringBuffer("-").append(effect.damage).toString(), 0, this.x, this.y + this.heightOffset - 15, 1, -2);
            }
        }
        // Hidden creatures skip bubbles, appearance requests, timers and the recovery pause, but
        // still run everything after this block.
        if (!this.hidden) {
            if (this.overlaySprite != null) {
                this.overlaySprite.update();
            }
            if (this.nameBubble != null) {
                this.nameBubble.update();
            }
            // Cooling ends once the clock passes coolUntil.
            if (this.cooling && System.currentTimeMillis() > this.coolUntil) {
                this.cooling = false;
            }
            // Throttles appearance requests to one per second.
            if (System.currentTimeMillis() - this.lastInfoRequestMs > 1000L) {
                int equipState;
                // 1 means body, left and head parts are all known
                if ((equipState = this.bodyItem != -1 && this.leftItem != -1 ? this.headItem == -1 ? 2 : 1 : 0) != 1) {
                    // Other players are only asked about when Spawner.logLevel is 1, and the
                    // one-second throttle restarts either way; the own player always asks for its
                    // own data.
                    if (this.playerId != Engine.spawner.player.playerId) {
                        if (Spawner.logLevel == 1) {
                            PacketSender.getInstance().requestCharInfo(this.playerId);
                            new StringBuffer(String.valueOf(equipState)).append(" GUI THONG TIN REQUEST CHAR ").append(this.getName()).append(" >> ").append(this.playerId).toString();
                        }
                    } else {
                        PacketSender.getInstance().requestSelfInfo();
                    }
                    this.lastInfoRequestMs = System.currentTimeMillis();
                }
            }
            this.tickTimer();
            // Minutes come from the clock rather than a counter: baseMinutes 30 and 125,000 ms
            // since startMs give 2 elapsed, so 28 remain.
            if (this.remainingMin >= 0) {
                int elapsedMin = (int)(System.currentTimeMillis() - this.startMs) / 60000;
                this.remainingMin = this.baseMinutes - elapsedMin;
            }
            // While recoverTimer is above zero the tick only counts it down: the early return
            // skips both Actor.update calls, the state machine and the effect updates.
            if (this.recoverTimer > 0) {
                --this.recoverTimer;
                return;
            }
            // For the own player in auto mode at Spawner.level 1 a check falls due every 30
            // seconds; if nothing is targeted, Spawner.count is not positive and the creature is
            // more than 120 from its spawn point on either axis, it is sent back there.
            int buffDue = 0;
            if (this.playerId == Engine.spawner.player.playerId) {
                if (Spawner.autoMode && Spawner.level == 1 && System.currentTimeMillis() - this.nextBuffMs >= 0L) {
                    this.nextBuffMs = System.currentTimeMillis() + 30000L;
                    buffDue = 1;
                }
                if (buffDue != 0 && Engine.spawner.player.target == null && Spawner.count <= 0 && (Math.abs(this.x - this.spawnX) > 120 || Math.abs(this.y - this.spawnY) > 120)) {
                    Engine.spawner.returnTo(this.spawnX, this.spawnY);
                }
            }
        }
        // Actor.update runs here and again at the end of this method, so ticks that get this far
        // call it twice.
        super.update();
        // When the revive countdown reaches zero, hp is refilled to maxHp, clamped at 0.
        if (this.reviveDelay > 0) {
            --this.reviveDelay;
            if (this.reviveDelay == 0) {
                if (this.maxHp < 0) {
                    this.maxHp = 0;
                }
                this.hp = this.maxHp;
            }
        }
        // A creature with no maximum health and a non-zero stepBase dies here: state 3, counter
        // reset and the death effect shown at its position.
        if (this.state != 3 && this.maxHp <= 0 && this.stepBase != 0) {
            this.state = 3;
            this.stepCounter = 0;
            Engine.spawner.showDeathAt(this.x, this.y);
        }
        // bubbleExpire is in seconds, compared with the clock divided by 1000; the bubble is
        // dropped once that second has passed.
        if (this.chatting) {
            if (this.chatBubble != null) {
                this.chatBubble.update();
            }
            if (System.currentTimeMillis() / 1000L - this.bubbleExpire > 0L) {
                this.chatBubble = null;
            }
            // The summon bar copies the creature's direction and state so it animates in step.
            if (this.summonBar != null) {
                this.summonBar.update();
                this.summonBar.dir = this.dir;
                this.summonBar.state = this.state;
            }
        }
        switch (this.state) {
            case 0: {
                // An idle creature of another player with kindFlag 0 that has stood for over
                // 300,000 ms, five minutes, is flagged for refresh.
                if (this.kindFlag == 0 && System.currentTimeMillis() - this.lastMoveMs > 300000L && Engine.spawner.player != null && this.playerId != Engine.spawner.player.playerId) {
                    this.wantsRefresh = true;
                }
                // Idling restores the own player's saved auto mode, which walking turns off in
                // state 1.
                if (this.playerId == Engine.spawner.player.playerId && Spawner.autoModeSaved) {
                    Spawner.autoMode = Spawner.autoModeSaved;
                }
                ++this.stepCounter;
                // Mounted creatures keep stepping the mount while idle: the counter wraps at 12
                // ticks (walkSeq) when moveBonus is not negative, else at 10, and frameCursor
                // advances every third tick.
                if (this.getFormId() != -1 && this.mounted != 0) {
                    if (this.stepCounter >= (this.moveBonus() > -1 ? Creature.walkSeq.length : Creature.runSeq.length)) {
                        this.stepCounter = 0;
                    }
                    // In this branch the form is already set, so the first test only matters when
                    // mount images are missing; then the rider uses the run frames instead.
                    if (this.getFormId() == -1 || ImageRenderer.mountImages == null) {
                        this.frame = Creature.runSeq[this.stepCounter];
                    } else if (this.stepCounter % 3 == 0) {
                        this.frameCursor = (this.frameCursor + 1) % (this.mounted == 1 ? 4 : 3);
                    }
                } else {
                    // Unmounted idle plays idleSeq and resets the mount frame.
                    if (this.stepCounter >= Creature.idleSeq.length) {
                        this.stepCounter = 0;
                    }
                    this.frame = Creature.idleSeq[this.stepCounter];
                    this.animFrame = this.frame;
                    this.frameCursor = 0;
                }
                // Clamps frame to 0..3 before it becomes poseBase.
                if (this.frame > 3) {
                    this.frame = 0;
                }
                this.poseBase = this.frame;
                break;
            }
            case 1: {
                // Walking wraps the counter at 12 ticks when a form is set and 10 otherwise; run
                // frames are used without a mount image, and mounts advance frameCursor every
                // third tick.
                ++this.stepCounter;
                if (this.stepCounter >= (this.getFormId() > -1 ? Creature.walkSeq.length : Creature.runSeq.length)) {
                    this.stepCounter = 0;
                }
                if (this.getFormId() == -1 || ImageRenderer.mountImages == null) {
                    this.frame = Creature.runSeq[this.stepCounter];
                } else if (this.stepCounter % 3 == 0) {
                    this.frameCursor = (this.frameCursor + 1) % (this.mounted == 1 ? 4 : 3);
                }
                int reachedX = 0;
                int reachedY = 0;
                int distX = MathUtil.abs(this.x - this.targetX);
                int distY = MathUtil.abs(this.y - this.targetY);
                // Example: moveStep 3 with the target 60 away on x and 10 on y passes the 70 test
                // but fails the 50 test, so the step becomes 3 + 2 = 5; beyond 100 on either axis
                // it is moveStep + 4.
                int step = this.moveStep;
                // Move faster the further away the target is
                step = distX <= 100 && distY <= 100 ? (distX <= 70 && distY <= 70 ? (distX <= 50 && distY <= 50 ? (distX <= 30 && distY <= 30 ? step : this.moveStep + 1) : this.moveStep + 2) : this.moveStep + 3) : this.moveStep + 4;
                // An axis closer than one step snaps onto the target so the walk cannot overshoot
                // and swing back; once both have snapped the walk ends in state 0 with ready set.
                if (distX < step) {
                    this.x = this.targetX;
                    reachedX = 1;
                }
                if (distY < step) {
                    this.y = this.targetY;
                    reachedY = 1;
                }
                if (reachedX != 0 && reachedY != 0) {
                    this.stepCounter = 0;
                    this.state = 0;
                    this.ready = true;
                    this.lastMoveMs = System.currentTimeMillis();
                    break;
                }
                // Moves along one axis per tick, x first: direction 3 for growing x, 2 for
                // shrinking x, 1 for shrinking y, 0 for growing y; a snapped axis equals its
                // target, so the other one moves.
                if (this.x < this.targetX) {
                    this.x += step;
                    this.dir = 3;
                } else if (this.x > this.targetX) {
                    this.x -= step;
                    this.dir = 2;
                } else if (this.y > this.targetY) {
                    this.y -= step;
                    this.dir = 1;
                } else if (this.y < this.targetY) {
                    this.y += step;
                    this.dir = 0;
                }
                if (this.frame > 3) {
                    this.frame = 0;
                }
                this.animFrame = this.frame;
                // Walking cancels the own player's auto mode until the next idle tick restores the
                // saved one.
                if (this.playerId == Engine.spawner.player.playerId) {
                    Spawner.autoMode = false;
                }
                // With a stateId animation, poseBase cycles through blinkSeq's poses 2, 3 and 4
                // while walking.
                if (this.stateId != -1) {
                    ++this.blinkIdx;
                    if (this.blinkIdx > Creature.blinkSeq.length - 1) {
                        this.blinkIdx = 0;
                    }
                    this.poseBase = Creature.blinkSeq[this.blinkIdx];
                }
                break;
            }
            case 2: {
                if (this.behavior != null) {
                    this.behavior.perform(this);
                }
                break;
            }
            case 3: {
                // Health back above zero brings the creature out of state 3. At tick 40 of this
                // state the own player's respawn panel is disabled and its countdown and overlay
                // cleared; chat and the summon bar are dropped on every tick spent here.
                if (this.hp > 0 && this.maxHp > 0) {
                    this.state = 0;
                }
                ++this.stepCounter;
                if (this.stepCounter == 40 && this.playerId == Engine.spawner.player.playerId) {
                    Engine.spawner.respawnPanel.enabled = false;
                    this.remainingMin = -1;
                    this.overlaySprite = null;
                }
                this.chatting = false;
                this.summonBar = null;
                break;
            }
            case 4: {
                // Channeling lasts 10 seconds, after which effects are cleared and finishChannel
                // is sent; the bar width is seconds × 32 / 10, capped at 32, so 5 seconds gives
                // 16.
                if (this.channeling) {
                    long elapsed;
                    if ((elapsed = System.currentTimeMillis() - this.channelStart) > 10000L) {
                        this.clearEffects();
                        PacketSender.getInstance().finishChannel();
                        this.channeling = false;
                    }
                    this.castBar = (int)(elapsed / 1000L);
                    this.castBar = (this.castBar << 5) / 10;
                    if (this.castBar > 32) {
                        this.castBar = 32;
                    }
                }
                break;
            }
            default:
                break;
        }
        // Every fifth tick frameBlock steps through the stateId animation in blocks of 21 frames,
        // three direction groups of seven poses; 63 frames give 3 blocks, and fewer than 21 count
        // as one block.
        Creature creature = this;
        Animation animation;
        if (Engine.tick % 5 == 0 && creature.stateId != -1 && (animation = Creature.getAnimation(creature.stateId)) != null) {
            int blocks;
            if ((blocks = animation.frames.size() / 21) == 0) {
                blocks = 1;
            }
            creature.frameBlock = (byte)((creature.frameBlock + 1) % blocks);
        }
        // Timed effects are moved after the state machine so they follow this tick's position.
        this.updateEffects();
        super.update();
    }

    /**
     * True while a summon bar is attached whose icon image exists; then the bar is drawn in place
     * of the body parts and the weapon.
     */
    private boolean hasSummonIcon() {
        if (this.summonBar != null && SummonBar.icons[this.summonBar.iconIndex] != null) {
            return true;
        }
        return false;
    }

    /**
     * Empties effectList and resets all seven effect entries, setting times to 0, whereas
     * updateEffects marks a finished entry's time as -1.
     */
    public final void clearEffects() {
        this.effectList.removeAllElements();
        for (int i = 0; i < this.effectIds.length; ++i) {
            this.effectIds[i] = -1;
            this.effectTimes[i] = 0;
            this.effectDurations[i] = 0;
        }
    }

    private void drawEffects(Graphics graphics) {
        for (int i = 0; i < this.effectList.size(); ++i) {
            TimedEffect timedEffect;
            (timedEffect = (TimedEffect)this.effectList.elementAt(i)).draw(graphics);
        }
    }

    /**
     * Maps a draw slot to its sprite, preferring equipOverrides: slot 0 body uses override 3 and
     * only without a form, 1 left uses 2, 2 head uses 0, 3 right uses 1, and 4 accessory has none.
     * Slot 5, and any slot while a summon icon shows, give -1.
     */
    private int getSlotItem(int slot) {
        short sprite = -1;
        if (!this.hasSummonIcon()) {
            if (slot == 1) {
                if (this.leftItem != -1) {
                    sprite = this.leftItem;
                    if (this.equipOverrides[2] != -1) {
                        sprite = this.equipOverrides[2];
                    }
                }
            } else if (slot == 0) {
                byte form = this.getFormId();
                if (this.bodyItem != -1 && form == -1) {
                    sprite = this.bodyItem;
                    if (this.equipOverrides[3] != -1) {
                        sprite = this.equipOverrides[3];
                    }
                }
            } else if (slot == 2) {
                if (this.headItem != -1) {
                    sprite = this.headItem;
                    if (this.equipOverrides[0] != -1) {
                        sprite = this.equipOverrides[0];
                    }
                }
            } else if (slot == 3) {
                // Reading slot 3 also copies a set override into rightItem, so it stays there
                // after the override is cleared.
                if (this.equipOverrides[1] != -1) {
                    this.rightItem = this.equipOverrides[1];
                }
                if (this.rightItem != -1) {
                    sprite = this.rightItem;
                    if (this.equipOverrides[1] != -1) {
                        sprite = this.equipOverrides[1];
                    }
                }
            } else if (slot == 4 && this.accessory > -1) {
                sprite = this.accessory;
            }
        }
        return sprite;
    }

    /**
     * Vertical offset of a draw slot: a stateId gives only the offY adjustment, an unmounted body
     * sits at liftY plus heightOffset, and mounted slots add the form's yBase and per-frame
     * yOffsets. Example: form 0, direction 1, frameCursor 1, mounted 1, slot 2 gives -7 - 5 - 2,
     * so liftY - 14 + heightOffset.
     */
    private int getSlotY(int slot, int direction, int mountState) {
        int result = 0;
        if (this.stateId != -1) {
            return this.getOffsetY();
        }
        byte form = this.getFormId();
        int base;
        int offset;
        switch (slot) {
            case 0:
                return this.liftY + this.heightOffset;
            case 1:
                // For the left slot the 5 lift for direction 1 depends on the mountState argument,
                // while the head and right slots check the mounted field.
                if (form > -1) {
                    if (mountState == 0) {
                        base = this.liftY;
                        offset = yBase[form][direction] + yOffsets[form][direction][this.frameCursor];
                        break;
                    }
                    if (direction < 2) {
                        base = this.liftY;
                        offset = yBase[form][direction] - (direction == 1 ? 5 : 0) + yOffsets[form][direction][this.frameCursor];
                        break;
                    }
                    base = this.liftY;
                    offset = yBase[form][direction] + yOffsets[form][direction][this.frameCursor];
                    break;
                }
                return this.liftY + this.heightOffset;
            case 2:
                return this.liftY + (form != -1 ? yBase[form][direction] - (direction == 1 && this.mounted == 1 ? 5 : 0) + yOffsets[form][direction][this.frameCursor] : 0) + this.heightOffset;
            case 3:
                return this.liftY + (form != -1 ? yBase[form][direction] + yOffsets[form][direction][this.frameCursor] : 0) - (direction == 1 && this.mounted == 1 ? 5 : 0) + this.heightOffset;
            case 4:
                base = this.liftY;
                offset = form != -1 ? yBase[form][direction] + yOffsets[form][direction][this.frameCursor] : 0;
                break;
            default:
                return result;
        }
        result = base + offset + this.heightOffset;
        return result;
    }

    private int getOffsetX() {
        if (this.offsetId != -1) {
            return offX[this.offsetId][this.dir];
        }
        return 0;
    }

    /**
     * Horizontal offset of a draw slot: only the offX adjustment under a stateId; mounted slots
     * use the per-frame xOffsets, the left slot only when facing direction 2 or 3, and slots 0 and
     * 5 get 0. Example: form 4, direction 2 gives -4 for any frame.
     */
    private int getSlotX(int slot, int direction) {
        byte result = 0;
        if (this.stateId != -1) {
            return this.getOffsetX();
        }
        byte form = this.getFormId();
        byte offset;
        switch (slot) {
            case 1:
                if (form > -1 && direction > 1) {
                    offset = xOffsets[form][direction][this.frameCursor];
                    break;
                }
                return result;
            case 2:
                return form != -1 ? (int)xOffsets[form][direction][this.frameCursor] : 0;
            case 3:
                return form != -1 ? (int)xOffsets[form][direction][this.frameCursor] : 0;
            case 4:
                offset = form != -1 ? xOffsets[form][direction][this.frameCursor] : (byte)0;
                break;
            default:
                return result;
        }
        result = offset;
        return result;
    }

    /**
     * Frame of the stateId animation: 7 poses per direction and 21 per block; direction 0 uses
     * 0..6, direction 1 uses 7..13, and directions 2 and 3 share 14..20. poseBase 3, direction 1,
     * frameBlock 2 gives 3 + 7 + 42 = 52.
     */
    private int getPoseIndex() {
        if (this.dir == 0) {
            return this.poseBase + this.frameBlock * 21;
        }
        if (this.dir == 1) {
            return this.poseBase + 7 + this.frameBlock * 21;
        }
        return this.poseBase + 14 + this.frameBlock * 21;
    }

    /**
     * Full world drawing: culls creatures off screen, then paints a grave or the under layer, the
     * parts in partOrder with their animations and mount, then bubbles, bars and effects, the
     * Actor layer, icons, projectiles and the over layer.
     */
    public void draw(Graphics graphics) {
        // Keeps the head entry of slotItems in step with headItem on every draw.
        this.slotItems[2] = this.headItem;
        // Skip drawing when outside the visible camera area
        if ((this.x < Spawner.cameraX ? 0 : this.x > Spawner.cameraX + Engine.screenWidth ? 0 : this.y < Spawner.cameraY ? 0 : this.y > Spawner.cameraY + Engine.screenHeight + 30 ? 0 : 1) == 0) {
            return;
        }
        // raised is passed to drawUnder and drawOver; it is true when a stateId animation or a
        // form is set, even if simpleMode hides the form.
        boolean raised = false;
        if (this.stateId > -1 || this.formId != -1) {
            raised = true;
        }
        try {
            if (!this.hidden) {
                byte form = this.getFormId();
                // Without mount images the creature is drawn unmounted even if it has a form.
                if (ImageRenderer.mountImages == null) {
                    form = -1;
                }
                // The name bubble moves with the mount shadow: shifted by mountShadowDx and 3 up,
                // or 6 down when mounted is not 0.
                if (this.nameBubble != null) {
                    this.nameBubble.x = this.x;
                    this.nameBubble.y = this.y;
                    if (!this.hasSummonIcon() && form != -1) {
                        this.nameBubble.x += mountShadowDx[form][this.dir];
                        this.nameBubble.y -= this.mounted == 0 ? 3 : -6;
                    }
                    this.nameBubble.draw(graphics);
                }
                // A creature in state 3 shows only the grave, with its blinking part hidden on
                // ticks 13 and 17 of every 20; returning here also skips the Actor layer, icons
                // and the over layer.
                if (this.state == 3) {
                    graphics.drawImage(SpriteRenderer.graveImage, this.x - 10, this.y - 27 + this.heightOffset, 0);
                    if (Engine.tick % 20 != 17 && Engine.tick % 20 != 13) {
                        graphics.drawImage(SpriteRenderer.graveBlinkImage, this.x - 4, this.y - 19 + this.heightOffset, 0);
                    }
                    return;
                }
                // The under layer and back particles come before any part, 6 higher when mounted.
                this.drawUnder(graphics, this.x, this.y - (this.mounted == 0 ? 0 : 6) + this.getOffsetY(), raised);
                this.drawParticles(graphics, 0);
                byte riderDy = 0;
                byte fxDy = 0;
                // On a mount liftY is zeroed and, when mounted is 1, parts bob by riderDy and
                // effect animations by fxDy, each chosen by frameCursor.
                if (!this.hasSummonIcon() && form != -1) {
                    this.liftY = 0;
                    if (this.mounted == 1) {
                        riderDy = new byte[]{-1, -1, -5, -1}[this.frameCursor];
                        fxDy = new byte[]{-1, -2, -3, -2}[this.frameCursor];
                    }
                }
                short facing = this.dir;
                // Row 0 of partOrder applies when not facing direction 1 and frame is under 4, row
                // 1 otherwise.
                int frontFirst = facing != 1 && this.frame < 4 ? 1 : 0;
                byte[] order = partOrder[frontFirst != 0 ? 0 : 1][facing];
                // Parts are drawn only while Actor.hasTransformPose allows it and no summon icon
                // shows.
                if (!this.hasSummonIcon() && this.hasTransformPose()) {
                    for (int idx = 0; idx < order.length; ++idx) {
                        // A slot is skipped when it has no sprite, is not the accessory slot with
                        // fxD, is not the weapon slot with a weapon sprite, and no weaponFx is
                        // set; a set weaponFx keeps every slot.
                        if (this.getSlotItem(order[idx]) <= -1 && (order[idx] != 4 || this.fxD == -1) && (order[idx] != 5 || this.slotItems[order[idx]] <= -1) && this.weaponFx == -1) continue;
                        // Slot 5 is the weapon layer.
                        if (order[idx] == 5) {
                            this.drawWeaponFx(graphics, fxDy);
                            continue;
                        }
                        // Beams are painted just before the body slot.
                        if (order[idx] == 0 && this.beams != null) {
                            for (int j = 0; j < this.beams.size(); ++j) {
                                ((Effect)this.beams.elementAt(j)).draw(graphics, this.x, this.y);
                            }
                        }
                        // Under a stateId the body is replaced by the animation drawn with the
                        // left slot.
                        if (order[idx] == 0 && this.stateId != -1) continue;
                        // fxA replaces the head part: its frame advances every sixth tick through
                        // frames/18 blocks, and it passes 2 for direction 3 and 0 otherwise, the
                        // same choice every animation call here makes.
                        if (order[idx] == 2 && this.fxA != -1) {
                            byte offset = riderDy;
                            Graphics target = graphics;
                            Creature creature = this;
                            Animation animation;
                            if ((animation = Creature.getAnimation(this.fxA)) != null && Engine.tick % 6 == 0) {
                                int blocks;
                                if ((blocks = animation.frames.size() / 18) == 0) {
                                    blocks = 1;
                                }
                                creature.fxAFrame = (byte)((creature.fxAFrame + 1) % blocks);
                            }
                            if (animation != null) {
                                animation.drawBack(target, creature.x + (creature.stateId != -1 ? 0 : creature.getSlotX(2, creature.dir)) + creature.getOffsetX(),
                                        creature.y + (creature.stateId != -1 ? 0 : creature.getSlotY(2, creature.dir, creature.mounted)) + creature.getOffsetY() + offset,
                                        creature.fxAOffset(), creature.dir == 3 ? 2 : 0);
                                animation.drawFront(target, creature.x + (creature.stateId != -1 ? 0 : creature.getSlotX(2, creature.dir)) + creature.getOffsetX(),
                                        creature.y + (creature.stateId != -1 ? 0 : creature.getSlotY(2, creature.dir, creature.mounted)) + creature.getOffsetY() + offset,
                                        creature.fxAOffset(), creature.dir == 3 ? 2 : 0);
                            }
                            continue;
                        }
                        // fxC replaces the body at slot 0 and is offset by fxDy rather than
                        // riderDy.
                        if (order[idx] == 0 && this.fxC != -1) {
                            byte offset = fxDy;
                            Graphics target = graphics;
                            Creature creature = this;
                            Animation animation;
                            if ((animation = Creature.getAnimation(this.fxC)) != null && Engine.tick % 6 == 0) {
                                int blocks;
                                if ((blocks = animation.frames.size() / 18) == 0) {
                                    blocks = 1;
                                }
                                creature.fxCFrame = (byte)((creature.fxCFrame + 1) % blocks);
                            }
                            if (animation != null) {
                                animation.drawBack(target, creature.x + (creature.stateId != -1 ? 0 : creature.getSlotX(0, creature.dir)) + creature.getOffsetX(),
                                        creature.y + (creature.stateId != -1 ? 0 : creature.getSlotY(0, creature.dir, creature.mounted)) + creature.getOffsetY() + offset,
                                        creature.fxCOffset(), creature.dir == 3 ? 2 : 0);
                                animation.drawFront(target, creature.x + (creature.stateId != -1 ? 0 : creature.getSlotX(0, creature.dir)) + creature.getOffsetX(),
                                        creature.y + (creature.stateId != -1 ? 0 : creature.getSlotY(0, creature.dir, creature.mounted)) + creature.getOffsetY() + offset,
                                        creature.fxCOffset(), creature.dir == 3 ? 2 : 0);
                            }
                            continue;
                        }
                        // fxD draws at the accessory slot and advances only every tenth tick.
                        if (order[idx] == 4 && this.fxD != -1) {
                            byte offset = fxDy;
                            Graphics target = graphics;
                            Creature creature = this;
                            Animation animation;
                            if ((animation = Creature.getAnimation(this.fxD)) != null && Engine.tick % 10 == 0) {
                                int blocks;
                                if ((blocks = animation.frames.size() / 18) == 0) {
                                    blocks = 1;
                                }
                                creature.fxDFrame = (byte)((creature.fxDFrame + 1) % blocks);
                            }
                            if (animation != null) {
                                animation.drawBack(target, creature.x + (creature.stateId != -1 ? 0 : creature.getSlotX(4, creature.dir)) + creature.getOffsetX(),
                                        creature.y + (creature.stateId != -1 ? 0 : creature.getSlotY(4, creature.dir, creature.mounted)) + creature.getOffsetY() + offset,
                                        creature.fxDOffset(), creature.dir == 3 ? 2 : 0);
                                animation.drawFront(target, creature.x + (creature.stateId != -1 ? 0 : creature.getSlotX(4, creature.dir)) + creature.getOffsetX(),
                                        creature.y + (creature.stateId != -1 ? 0 : creature.getSlotY(4, creature.dir, creature.mounted)) + creature.getOffsetY() + offset,
                                        creature.fxDOffset(), creature.dir == 3 ? 2 : 0);
                            }
                            continue;
                        }
                        // The left slot also carries the stateId animation and the mount. With a
                        // stateId, the left part or fxB goes before the animation for directions
                        // 0, 2 and 3 and after it for direction 1.
                        if (order[idx] == 1) {
                            Animation animation;
                            if ((animation = Creature.getAnimation(this.stateId)) != null) {
                                if (this.dir == 2 || this.dir == 3 || this.dir == 0) {
                                    if (this.fxB == -1) {
                                        SpriteRenderer.getPartSprite(order[idx], this.getSlotItem(order[idx])).draw(graphics, this.x + this.getSlotX(order[idx], this.dir), riderDy + this.y + this.getSlotY(order[idx], this.dir, this.mounted), this.dir, this.frame);
                                    } else {
                                        this.drawFxB(graphics, fxDy);
                                    }
                                }
                                animation.drawBack(graphics, this.x, this.y, this.getPoseIndex(), this.dir == 3 ? 2 : 0);
                                animation.drawFront(graphics, this.x, this.y, this.getPoseIndex(), this.dir == 3 ? 2 : 0);
                                if (this.dir == 1) {
                                    if (this.fxB == -1) {
                                        SpriteRenderer.getPartSprite(order[idx], this.getSlotItem(order[idx])).draw(graphics, this.x + this.getSlotX(order[idx], this.dir), riderDy + this.y + this.getSlotY(order[idx], this.dir, this.mounted), this.dir, this.frame);
                                    } else {
                                        this.drawFxB(graphics, fxDy);
                                    }
                                }
                            }
                            // With a form and mounted 0 or 1, the left part is drawn once: behind
                            // the mount when facing 0 or 1 unmounted, in front of it otherwise,
                            // with the shadow, beams and mount frame in between.
                            if (form > -1) {
                                if (this.dir < 2 && this.mounted == 0) {
                                    if (this.fxB == -1) {
                                        SpriteRenderer.getPartSprite(order[idx], this.getSlotItem(order[idx])).draw(graphics, this.x + this.getSlotX(order[idx], this.dir), riderDy + this.y + this.getSlotY(order[idx], this.dir, this.mounted), this.dir, this.frame);
                                    } else {
                                        this.drawFxB(graphics, fxDy);
                                    }
                                }
                                graphics.drawImage(SpriteRenderer.mountShadow, this.x + mountShadowDx[form][this.dir], this.y - (this.mounted == 0 ? 3 : -6), Graphics.HCENTER | Graphics.VCENTER);
                                if (this.beams != null) {
                                    for (int j = 0; j < this.beams.size(); ++j) {
                                        ((Effect)this.beams.elementAt(j)).draw(graphics, this.x, this.y);
                                    }
                                }
                                if (ImageRenderer.mountImages.size() > 0) {
                                    // Cuts the mount frame from image imageIdx: form 0, direction
                                    // 2, frameCursor 1 takes x 182, width 34, height 28, anchored
                                    // bottom-centre 3 to the left.
                                    graphics.drawRegion((Image)ImageRenderer.mountImages.elementAt(this.imageIdx), srcX[form][this.dir][this.frameCursor], 0, frameWidths[form][this.dir][this.frameCursor], frameHeights[form], 0, this.x + drawOffX[form][this.dir], this.y + drawOffY[form][this.dir] + this.heightOffset, Graphics.BOTTOM | Graphics.HCENTER);
                                }
                                if (this.dir > 1 && this.mounted == 0) {
                                    // Facing sideways and unmounted, sideOverlays[direction - 2]
                                    // is laid over the mount.
                                    graphics.drawImage(SpriteRenderer.sideOverlays[this.dir - 2], this.x - (this.dir == 2 ? -2 : 1) + xOffsets[form][this.dir][this.frameCursor], this.y - 10 + yOffsets[form][this.dir][this.frameCursor] + this.heightOffset, Graphics.HCENTER | Graphics.VCENTER);
                                }
                                if (this.dir > 1 && this.mounted == 0 || this.mounted == 1) {
                                    if (this.fxB == -1) {
                                        SpriteRenderer.getPartSprite(order[idx], this.getSlotItem(order[idx])).draw(graphics, this.x + this.getSlotX(order[idx], this.dir), riderDy + this.y + this.getSlotY(order[idx], this.dir, this.mounted), this.dir, this.frame);
                                    } else {
                                        this.drawFxB(graphics, fxDy);
                                    }
                                }
                            } else if (this.stateId == -1) {
                                if (this.fxB == -1) {
                                    SpriteRenderer.getPartSprite(order[idx], this.getSlotItem(order[idx])).draw(graphics, this.x + this.getSlotX(order[idx], this.dir), riderDy + this.y + this.getSlotY(order[idx], this.dir, this.mounted), this.dir, this.frame);
                                } else {
                                    this.drawFxB(graphics, fxDy);
                                }
                            }
                            continue;
                        }
                        // The right slot obeys showOverlay; every other slot is drawn from its
                        // sprite.
                        boolean visible = true;
                        if (order[idx] == 3) {
                            visible = this.showOverlay;
                        }
                        if (!visible) continue;
                        SpriteRenderer.getPartSprite(order[idx], this.getSlotItem(order[idx])).draw(graphics, this.x + this.getSlotX(order[idx], this.dir), riderDy + this.y + this.getSlotY(order[idx], this.dir, this.mounted), this.dir, this.frame);
                    }
                }
                // A summon bar stands in for the parts, with the mount shadow under it.
                if (this.hasSummonIcon() && this.summonBar != null) {
                    this.summonBar.draw(graphics, this.x, this.y + this.liftY + this.heightOffset);
                    graphics.drawImage(SpriteRenderer.mountShadow, this.x, this.y - 2, Graphics.HCENTER | Graphics.VCENTER);
                }
                if (this.chatting && this.chatBubble != null) {
                    this.chatBubble.x = this.x;
                    this.chatBubble.y = this.y;
                    this.chatBubble.draw(graphics);
                }
                // Cast bar 46 above the anchor: a 32 by 4 black backing, a castBar-wide fill, then
                // an outline.
                if (this.channeling) {
                    graphics.setColor(0);
                    graphics.fillRect(this.x - 16, this.y - 46, 32, 4);
                    graphics.setColor(1165236);
                    graphics.fillRect(this.x - 16, this.y - 46, this.castBar, 4);
                    graphics.setColor(3363085);
                    graphics.drawRect(this.x - 16, this.y - 46, 32, 4);
                }
                this.drawEffects(graphics);
            }
        }
        catch (Exception exception) {
            // A failure while drawing parts is printed and the rest of the drawing goes on.
            exception.printStackTrace();
        }
        super.draw(graphics);
        if (this.overlaySprite != null && !this.hidden) {
            this.overlaySprite.draw(graphics);
        }
        Image image;
        // The icon is drawn above the body unless Spawner.getIcon returns
        // SpriteRenderer.emptyIcon.
        if (this.hasIcon() && !(image = Spawner.getIcon(this.iconId)).equals(SpriteRenderer.emptyIcon)) {
            graphics.drawImage(image, this.x, this.y - this.bodyHeight - 5, Graphics.BOTTOM | Graphics.HCENTER);
        }
        if (this.projectiles != null) {
            for (int i = 0; i < this.projectiles.size(); ++i) {
                ((Effect)this.projectiles.elementAt(i)).draw(graphics, this.x, this.y);
            }
        }
        // The over layer and front particles close the drawing, mirroring the under layer.
        this.drawOver(graphics, this.x, this.y - (this.mounted == 0 ? 0 : 6) + this.getOffsetY(), raised);
        this.drawParticles(graphics, 1);
    }

    /**
     * Draws the creature in fixed order without culling, partOrder, stateId animations, particles
     * or the under and over layers: weapon, body, left part with mount, head, right part, weapon,
     * summon bar, chat, cast bar and effects.
     */
    public final void drawFront(Graphics graphics) {
        if (!this.hidden) {
            byte form = this.getFormId();
            if (ImageRenderer.mountImages == null) {
                form = -1;
            }
            if (this.nameBubble != null) {
                this.nameBubble.x = this.x;
                this.nameBubble.y = this.y;
                if (!this.hasSummonIcon() && form != -1) {
                    this.nameBubble.x += mountShadowDx[form][this.dir];
                    this.nameBubble.y -= this.mounted == 0 ? 3 : -6;
                }
                this.nameBubble.draw(graphics);
            }
            if (this.state == 3) {
                graphics.drawImage(SpriteRenderer.graveImage, this.x - 10, this.y - 27 + this.heightOffset, 0);
                if (Engine.tick % 20 != 17 && Engine.tick % 20 != 13) {
                    graphics.drawImage(SpriteRenderer.graveBlinkImage, this.x - 4, this.y - 19 + this.heightOffset, 0);
                }
                return;
            }
            // The weapon goes first when facing 0, 2 or 3 with frame under 4, else last.
            int weaponFirst = this.dir != 0 && this.dir != 2 && this.dir != 3 || this.frame >= 4 ? 0 : 1;
            byte riderDy = 0;
            byte fxDy = 0;
            if (!this.hasSummonIcon() && form != -1) {
                this.liftY = 0;
                if (this.mounted == 1) {
                    riderDy = new byte[]{-1, -1, -5, -1}[this.frameCursor];
                    fxDy = new byte[]{-1, -2, -3, -2}[this.frameCursor];
                }
            }
            if (!this.hasSummonIcon() && weaponFirst != 0) {
                this.drawWeaponFx(graphics, fxDy);
            }
            // The body part is drawn only without a form.
            if (!this.hasSummonIcon() && this.bodyItem != -1 && form == -1) {
                short bodySprite = this.bodyItem;
                if (this.equipOverrides[3] != -1) {
                    bodySprite = this.equipOverrides[3];
                }
                SpriteRenderer.getPartSprite(0, bodySprite).draw(graphics, this.x, this.y + this.liftY + this.heightOffset, this.dir, this.frame);
            }
            if (!this.hasSummonIcon() && this.leftItem != -1) {
                short leftSprite = this.leftItem;
                if (this.equipOverrides[2] != -1) {
                    leftSprite = this.equipOverrides[2];
                }
                // Mount handling as in draw: facing 0 or 1 unmounted puts the left part behind the
                // mount, sideways unmounted or mounted 1 puts it in front.
                if (form != -1) {
                    if (this.dir < 2 && this.mounted == 0) {
                        SpriteRenderer.getPartSprite(1, leftSprite).draw(graphics, this.x, riderDy + this.y + this.liftY + (yBase[form][this.dir] + yOffsets[form][this.dir][this.frameCursor]) + this.heightOffset, this.dir, this.frame);
                    }
                    graphics.drawImage(SpriteRenderer.mountShadow, this.x + mountShadowDx[form][this.dir], this.y - (this.mounted == 0 ? 3 : -6), Graphics.HCENTER | Graphics.VCENTER);
                    if (ImageRenderer.mountImages.size() > 0) {
                        graphics.drawRegion((Image)ImageRenderer.mountImages.elementAt(this.imageIdx), srcX[form][this.dir][this.frameCursor], 0, frameWidths[form][this.dir][this.frameCursor], frameHeights[form], 0, this.x + drawOffX[form][this.dir], this.y + drawOffY[form][this.dir] + this.heightOffset, Graphics.BOTTOM | Graphics.HCENTER);
                    }
                    if (this.dir > 1 && this.mounted == 0) {
                        graphics.drawImage(SpriteRenderer.sideOverlays[this.dir - 2], this.x - (this.dir == 2 ? -2 : 1) + xOffsets[form][this.dir][this.frameCursor], this.y - 10 + yOffsets[form][this.dir][this.frameCursor] + this.heightOffset, Graphics.HCENTER | Graphics.VCENTER);
                    }
                    if (this.dir > 1 && this.mounted == 0) {
                        SpriteRenderer.getPartSprite(1, leftSprite).draw(graphics, this.x + xOffsets[form][this.dir][this.frameCursor], riderDy + this.y + this.liftY + (yBase[form][this.dir] + yOffsets[form][this.dir][this.frameCursor]) + this.heightOffset, this.dir, this.frame);
                    } else if (this.mounted == 1) {
                        if (this.dir < 2) {
                            SpriteRenderer.getPartSprite(1, leftSprite).draw(graphics, this.x, riderDy + this.y + this.liftY + (yBase[form][this.dir] - (this.dir == 1 && this.mounted == 1 ? 5 : 0) + yOffsets[form][this.dir][this.frameCursor]) + this.heightOffset, this.dir, this.frame);
                        } else {
                            SpriteRenderer.getPartSprite(1, leftSprite).draw(graphics, this.x + xOffsets[form][this.dir][this.frameCursor], riderDy + this.y + this.liftY + (yBase[form][this.dir] + yOffsets[form][this.dir][this.frameCursor]) + this.heightOffset, this.dir, this.frame);
                        }
                    }
                } else if (!this.hasSummonIcon()) {
                    SpriteRenderer.getPartSprite(1, leftSprite).draw(graphics, this.x, riderDy + this.y + this.liftY + this.heightOffset, this.dir, this.frame);
                }
            }
            if (!this.hasSummonIcon() && this.headItem != -1) {
                short headSprite = this.headItem;
                if (this.equipOverrides[0] != -1) {
                    headSprite = this.equipOverrides[0];
                }
                SpriteRenderer.getPartSprite(2, headSprite).draw(graphics, this.x + (form != -1 ? xOffsets[form][this.dir][this.frameCursor] : (byte)0), riderDy + this.y + this.liftY + (form != -1 ? yBase[form][this.dir] - (this.dir == 1 && this.mounted == 1 ? 5 : 0) + yOffsets[form][this.dir][this.frameCursor] : 0) + this.heightOffset, this.dir, this.frame);
            }
            if (!this.hasSummonIcon()) {
                if (this.equipOverrides[1] != -1) {
                    this.rightItem = this.equipOverrides[1];
                }
                if (this.rightItem != -1) {
                    short rightSprite = this.rightItem;
                    if (this.equipOverrides[1] != -1) {
                        rightSprite = this.equipOverrides[1];
                    }
                    // The right part is skipped only when the head override is 26 and the right
                    // override is not 50.
                    if (this.equipOverrides[0] == 26 && this.equipOverrides[1] == 50 || this.equipOverrides[0] != 26) {
                        SpriteRenderer.getPartSprite(3, rightSprite).draw(graphics, this.x + (form != -1 ? xOffsets[form][this.dir][this.frameCursor] : (byte)0), riderDy + this.y + this.liftY + (form != -1 ? yBase[form][this.dir] + yOffsets[form][this.dir][this.frameCursor] : 0) + this.heightOffset, this.dir, this.frame);
                    }
                }
            }
            if (!this.hasSummonIcon() && weaponFirst == 0) {
                this.drawWeaponFx(graphics, fxDy);
            }
            if (this.hasSummonIcon() && this.summonBar != null) {
                this.summonBar.draw(graphics, this.x, this.y + this.liftY + this.heightOffset);
                graphics.drawImage(SpriteRenderer.mountShadow, this.x, this.y - 2, Graphics.HCENTER | Graphics.VCENTER);
            }
            if (this.chatting && this.chatBubble != null) {
                this.chatBubble.x = this.x;
                this.chatBubble.y = this.y;
                this.chatBubble.draw(graphics);
            }
            if (this.channeling) {
                graphics.setColor(0);
                graphics.fillRect(this.x - 16, this.y - 46, 32, 4);
                graphics.setColor(1165236);
                graphics.fillRect(this.x - 16, this.y - 46, this.castBar, 4);
                graphics.setColor(3363085);
                graphics.drawRect(this.x - 16, this.y - 46, 32, 4);
            }
            this.drawEffects(graphics);
        }
        super.draw(graphics);
        if (this.overlaySprite != null && !this.hidden) {
            this.overlaySprite.draw(graphics);
        }
    }

    /**
     * Draws the name with title, team, status and badge marks; in simpleMode nothing is drawn, not
     * even the Actor label.
     */
    public final void drawLabel(Graphics graphics) {
        if (Map.simpleMode) {
            return;
        }
        if (this.name != null && Engine.spawner.viewMode != 2) {
            // Names sit 10 higher on a drawn mount and 2 otherwise; a stateId uses offY row 0 for
            // the direction instead.
            int dy = -(this.getFormId() != -1 && ImageRenderer.mountImages != null ? 10 : 2);
            int dx = 0;
            if (this.stateId != -1) {
                dy = offY[0][this.dir];
            }
            // A title shifts the name 8 right and draws image titleId + 1000 to its left; while
            // that image loads it is not drawn and the frame size stays 0.
            if (this.titleId != -1) {
                dx = 8;
                SpriteImage spriteImage = ImageRenderer.getImage((short)(this.titleId + 1000));
                int iconSize = 0;
                if (spriteImage != null) {
                    if (!spriteImage.loading) {
                        graphics.drawImage(spriteImage.image, this.x - this.nameWidth / 2 - 6, this.y - this.bodyHeight - 6 + dy, Graphics.HCENTER | Graphics.VCENTER);
                        iconSize = spriteImage.image.getWidth();
                    }
                    // colorSet 0..2 picks a colour pair for the pulsing frame, while the default 3
                    // draws none; the shared phase runs 0, 3, ... 45 and then wraps to 0.
                    if (this.colorSet >= 0 && this.colorSet < 3) {
                        int[][] colors = new int[][]{{16450576, 14548228}, {14548228, 16450576}, {1049853, 16450576}};
                        SpriteRenderer.drawPulseFrame(graphics, this.x - this.nameWidth / 2 - iconSize / 2 - 8, this.y - this.bodyHeight - 6 + dy - iconSize / 2 - 1, iconSize + 2, iconSize + 2, pulsePhase, colors[this.colorSet][0], colors[this.colorSet][1]);
                        if ((pulsePhase += 3) > 46) {
                            pulsePhase = 0;
                        }
                    }
                } else if (this.colorSet >= 0 && this.colorSet < 3) {
                    int[][] colors = new int[][]{{16450576, 14548228}, {14548228, 16450576}, {1049853, 16450576}};
                    SpriteRenderer.drawPulseFrame(graphics, this.x - this.nameWidth / 2 - 8, this.y - this.bodyHeight - 6 + dy - 1, 10, 10, pulsePhase, colors[this.colorSet][0], colors[this.colorSet][1]);
                    if ((pulsePhase += 3) > 46) {
                        pulsePhase = 0;
                    }
                }
            }
            // Team icons are 11-high rows of teamIcons; a creature with an iconId shows none, and
            // another player's icon is hidden when teamIcon equals teamIconAlt.
            if (this.teamIcon > -1 && this.iconId == -1 && (this.teamIcon != this.teamIconAlt || this.playerId == Engine.spawner.player.playerId) && (this.teamIcon != this.teamIconAlt || this.playerId == Engine.spawner.player.playerId)) {
                graphics.drawRegion(SpriteRenderer.teamIcons, 0, this.teamIcon * 11, 11, 11, 0, this.x + this.nameWidth / 2 + 9, this.y - this.bodyHeight - 12 + dy, Graphics.TOP | Graphics.LEFT);
            }
            // Players of another team get colored font 4, 3 higher than the normal font.
            if (this.playerId != Engine.spawner.player.playerId && this.teamIcon != Engine.spawner.player.teamIcon && this.iconId == -1) {
                Fonts.colored[4].drawText(graphics, this.name, this.x + dx, this.y - 43 + dy - this.nameOffsetY, 2);
            } else {
                Fonts.normal.drawText(graphics, this.name, this.x + dx, this.y - 40 + dy - this.nameOffsetY, 2);
            }
            int badgeDx = 0;
            int statusDx = 0;
            if (this.hasBadge) {
                statusDx = 5;
            }
            // Status icon rows are 10 high and start at status 14, so status 16 reads y 20;
            // without one, a pending status uses the row at y 50. Status and badge move 5 apart
            // when both show.
            if (this.statusIcon > 0) {
                badgeDx = -5;
                graphics.drawRegion(statusIcons, 0, (this.statusIcon - 14) * 10, 11, 10, 0, this.x + statusDx, this.y - 41 + dy, Graphics.BOTTOM | Graphics.HCENTER);
            } else if (this.statusCount > 0 || this.hasStatus) {
                badgeDx = -5;
                graphics.drawRegion(statusIcons, 0, 50, 11, 10, 0, this.x + statusDx, this.y - 41 + dy, Graphics.BOTTOM | Graphics.HCENTER);
            }
            // blinkTick / 5 alternates badge frames every five label draws.
            if (this.hasBadge) {
                SpriteRenderer.badgeSprite.drawFrame(graphics, this.x + badgeDx, this.y - 41 + dy - 2, this.blinkTick / 5, 0, 1, 33);
            }
            ++this.blinkTick;
            if (this.blinkTick >= 10) {
                this.blinkTick = 0;
            }
        }
        super.drawLabel(graphics);
    }

    private int getOffsetY() {
        if (this.offsetId != -1) {
            return offY[this.offsetId][this.dir];
        }
        return 0;
    }

    /**
     * Frame of the fxB animation: 6 per direction group and 18 per block; direction 0 starts at 0,
     * direction 1 at 6 and directions 2 and 3 at 12. Direction 1, frame 2, fxBFrame 1 gives 6 + 2
     * + 18 = 26.
     */
    private int fxBOffset() {
        if (this.dir == 0) {
            return this.frame + this.fxBFrame * 18;
        }
        if (this.dir == 1) {
            return this.dir * 6 + this.frame + this.fxBFrame * 18;
        }
        return this.frame + 12 + this.fxBFrame * 18;
    }

    /**
     * Same layout as fxBOffset, stepping with fxCFrame.
     */
    private int fxCOffset() {
        if (this.dir == 0) {
            return this.frame + this.fxCFrame * 18;
        }
        if (this.dir == 1) {
            return this.dir * 6 + this.frame + this.fxCFrame * 18;
        }
        return this.frame + 12 + this.fxCFrame * 18;
    }

    /**
     * Same layout, stepping with fxDFrame.
     */
    private int fxDOffset() {
        if (this.dir == 0) {
            return this.frame + this.fxDFrame * 18;
        }
        if (this.dir == 1) {
            return this.dir * 6 + this.frame + this.fxDFrame * 18;
        }
        return this.frame + 12 + this.fxDFrame * 18;
    }

    /**
     * Same layout, stepping with fxAFrame.
     */
    private int fxAOffset() {
        if (this.dir == 0) {
            return this.frame + this.fxAFrame * 18;
        }
        if (this.dir == 1) {
            return this.dir * 6 + this.frame + this.fxAFrame * 18;
        }
        return this.frame + 12 + this.fxAFrame * 18;
    }

    /**
     * Same layout, stepping with weaponFxFrame.
     */
    private int weaponFxOffset() {
        if (this.dir == 0) {
            return this.frame + this.weaponFxFrame * 18;
        }
        if (this.dir == 1) {
            return this.dir * 6 + this.frame + this.weaponFxFrame * 18;
        }
        return this.frame + 12 + this.weaponFxFrame * 18;
    }

    /**
     * fxB stands in for the left part at slot 1, advancing every sixth tick through frames/18
     * blocks.
     */
    private void drawFxB(Graphics graphics, int dy) {
        Animation animation;
        if ((animation = Creature.getAnimation(this.fxB)) != null && Engine.tick % 6 == 0) {
            int blocks;
            if ((blocks = animation.frames.size() / 18) == 0) {
                blocks = 1;
            }
            this.fxBFrame = (byte)((this.fxBFrame + 1) % blocks);
        }
        if (animation != null) {
            animation.drawBack(graphics, this.x + (this.stateId != -1 ? 0 : this.getSlotX(1, this.dir)) + this.getOffsetX(), this.y + (this.stateId != -1 ? 0 : this.getSlotY(1, this.dir, this.mounted)) + this.getOffsetY() + dy, this.fxBOffset(), this.dir == 3 ? 2 : 0);
            animation.drawFront(graphics, this.x + (this.stateId != -1 ? 0 : this.getSlotX(1, this.dir)) + this.getOffsetX(), this.y + (this.stateId != -1 ? 0 : this.getSlotY(1, this.dir, this.mounted)) + this.getOffsetY() + dy, this.fxBOffset(), this.dir == 3 ? 2 : 0);
        }
    }

    /**
     * Draws either the weaponFx animation or the worn weapon: a sprite cell when not acting, the
     * action's frame table when acting, and a glow for weapons whose sprite id is above 1.
     */
    private void drawWeaponFx(Graphics graphics, int dy) {
        if (this.weaponFx != -1) {
            int offset = dy;
            Graphics target = graphics;
            Creature creature = this;
            byte form = this.getFormId();
            if (ImageRenderer.mountImages == null) {
                form = -1;
            }
            Animation animation;
            // weaponFx advances every fifth tick and is placed with the mount's x shift and yBase
            // but no per-frame y shift.
            if ((animation = Creature.getAnimation(creature.weaponFx)) != null && Engine.tick % 5 == 0) {
                int blocks;
                if ((blocks = animation.frames.size() / 18) == 0) {
                    blocks = 1;
                }
                creature.weaponFxFrame = (byte)((creature.weaponFxFrame + 1) % blocks);
            }
            if (animation != null) {
                animation.drawBack(target, creature.x + (form != -1 ? xOffsets[form][creature.dir][creature.frameCursor] : (byte)0) + creature.getOffsetX(),
                        creature.y + (form != -1 ? yBase[form][creature.dir] : (byte)0) + creature.getOffsetY() + offset, creature.weaponFxOffset(), creature.dir == 3 ? 2 : 0);
                animation.drawFront(target, creature.x + (form != -1 ? xOffsets[form][creature.dir][creature.frameCursor] : (byte)0) + creature.getOffsetX(),
                        creature.y + (form != -1 ? yBase[form][creature.dir] : (byte)0) + creature.getOffsetY() + offset, creature.weaponFxOffset(), creature.dir == 3 ? 2 : 0);
            }
            return;
        }
        int weaponType;
        // Weapon item types are 3..7
        if ((weaponType = this.weaponItemType - 3) >= 0 && weaponType < 5) {
            // weaponType, now 0..4, picks the frameTables row; without mount images the form
            // counts as none.
            byte form = this.getFormId();
            if (ImageRenderer.mountImages == null) {
                form = -1;
            }
            byte kind = this.kindIndex;
            byte variant = this.weaponVariant;
            // A weapon override draws as type 1, kind 1, variant 0; transforming takes precedence
            // with type 3 and kind 3.
            if (this.equipOverrides[4] > -1) {
                weaponType = 1;
                variant = 0;
                kind = 1;
            }
            if (this.transformed) {
                kind = 3;
                variant = 0;
                weaponType = 3;
            }
            // The pose comes from the action only in state 2, otherwise pose 0.
            byte pose = actionTable[kind][this.actionIndex];
            if (this.state != 2) {
                pose = 0;
            }
            if (this.animFrame >= 0 && weaponType >= 0) {
                FrameTable table;
                // A missing frame table is requested and nothing is drawn until a later frame
                // finds it loaded.
                if ((table = SpriteRenderer.frameTables[weaponType][pose]) == null) {
                    SpriteRenderer.loadFrameTable(weaponType, pose);
                    return;
                }
                int sprite = this.weaponSpriteId;
                if (this.equipOverrides[4] > -1 && !this.transformed) {
                    sprite = this.equipOverrides[4];
                }
                if (this.transformed) {
                    sprite = 0;
                }
                // Outside actions animFrame is clamped to 0..1 and the cell comes from the weapon
                // sheet at column dir + (sprite << 2); an override uses sprite column 4.
                if (this.state != 2) {
                    if (this.animFrame > 1) {
                        this.animFrame = 0;
                    }
                    if (this.animFrame < 0) {
                        this.animFrame = 0;
                    }
                    if (sprite != -1 && SpriteRenderer.getWeaponSheet(kind, sprite, variant) != null) {
                        SpriteSheet sheet = SpriteRenderer.getWeaponSheet(kind, sprite, variant);
                        if (this.equipOverrides[4] > -1 && !this.transformed) {
                            sprite = 4;
                        }
                        graphics.drawRegion(sheet.getImage(0), weaponSrcX[kind][this.dir + (sprite << 2)], 0, weaponSrcW[kind][this.dir + (sprite << 2)], weaponHeights[kind], weaponTransforms[kind][this.dir],
                                this.x + weaponDx[kind][this.dir + (sprite << 2)] + table.dx[this.dir][this.animFrame] + (form != -1 ? xOffsets[form][this.dir][this.frameCursor] : (byte)0) + this.getOffsetX(),
                                dy + this.y + weaponDy[kind][this.dir + (sprite << 2)] + table.dy[this.dir][this.animFrame] + (this.dir == 2 && this.animFrame == 1 ? weaponSideDy[kind] : (byte)0)
                                + this.liftY + (form != -1 ? yBase[form][this.dir] : (byte)0) - (this.dir == 1 && this.mounted == 1 ? 5 : 0) + this.heightOffset + this.getOffsetY(), 0);
                    }
                } else {
                    // While acting, the table is fetched again for the real weapon type and the
                    // action's pose unless transformed, and the frame cell is drawn while
                    // animFrame is in range and the image has loaded.
                    if (!this.transformed) {
                        int actionType = this.weaponItemType - 3;
                        byte actionPose = actionTable[kind][this.actionIndex];
                        kind = this.kindIndex;
                        if ((table = SpriteRenderer.frameTables[actionType][actionPose]) == null) {
                            SpriteRenderer.loadFrameTable(actionType, actionPose);
                            return;
                        }
                    }
                    if (this.animFrame < table.srcX[this.dir].length && table.image != null) {
                        graphics.drawRegion(table.image, table.srcX[this.dir][this.animFrame], table.srcY[this.dir][this.animFrame], table.width[this.dir][this.animFrame], table.height[this.dir][this.animFrame], 0,
                                this.x + table.dx[this.dir][this.animFrame] + (form != -1 ? xOffsets[form][this.dir][this.frameCursor] : (byte)0),
                                dy + this.y + table.dy[this.dir][this.animFrame] + this.liftY + (form != -1 ? yBase[form][this.dir] : (byte)0) + this.heightOffset, 0);
                    }
                }
                // Idle, walking and channeling creatures get a glow from the first worn weapon's
                // spriteId: above 1, level spriteId - 1 capped at 3 selects a 28 band and glowSeq
                // a 7 cell, so spriteId 3 at glowSeq value 3 reads y 56 + 21 = 77.
                if (this.state == 0 || this.state == 1 || this.state == 4) {
                    Creature creature = this;
                    int i = 0;
                    short found;
                    while (true) {
                        if (i >= creature.equipped.size()) {
                            found = -1;
                            break;
                        }
                        GameItem gameItem;
                        ItemData itemData;
                        if ((itemData = SpriteRenderer.getItemData((int)(gameItem = (GameItem)creature.equipped.elementAt(i)).templateId)).type == 3 || itemData.type == 4 || itemData.type == 5
                                || itemData.type == 6 || itemData.type == 7) {
                            found = itemData.spriteId;
                            break;
                        }
                        i++;
                    }
                    short weaponSprite = found;
                    // glowFrame advances every other tick whether or not a glow is drawn.
                    if (Engine.tick % 2 == 0) {
                        this.glowFrame = (this.glowFrame + 1) % glowSeq.length;
                    }
                    if (weaponSprite > 1) {
                        int glowLevel;
                        if ((glowLevel = weaponSprite - 1) > 3) {
                            glowLevel = 3;
                        }
                        byte glowKind = kind;
                        FrameTable glowTable = table;
                        int level = glowLevel;
                        Graphics target = graphics;
                        Creature self = this;
                        int lift = 0;
                        // Unmounted creatures draw the glow 9 lower.
                        if (self.getFormId() == -1 || ImageRenderer.mountImages == null) {
                            lift = 9;
                        }
                        target.drawRegion(glowImage, 0, level * 28 + glowSeq[self.glowFrame] * 7, 7, 7, 0, self.x + glowDx[glowKind][self.dir],
                                5 + self.y + lift + glowTable.dy[self.dir][self.animFrame] + glowDy[glowKind][self.dir] + self.heightOffset, 0);
                    }
                    return;
                }
            }
            return;
        }
    }

    /**
     * Draws the creature as a still portrait at x, y: overrides replace parts, the accessory may
     * be an animated strip, bottomFx replaces the four body parts, a shadow image marks a worn
     * weapon without an overlay, and the overlay strip comes last.
     */
    public final void drawAt(Graphics graphics, short x, short y) {
        short bodySprite = this.bodyItem;
        short leftSprite = this.leftItem;
        short headSprite = this.headItem;
        short rightSprite = this.rightItem;
        short accessorySprite = this.accessory;
        if (this.equipOverrides[0] != -1) {
            headSprite = this.equipOverrides[0];
        }
        if (this.equipOverrides[1] != -1) {
            rightSprite = this.equipOverrides[1];
        }
        if (this.equipOverrides[2] != -1) {
            leftSprite = this.equipOverrides[2];
        }
        if (this.equipOverrides[3] != -1) {
            bodySprite = this.equipOverrides[3];
        }
        if (accessorySprite != -1) {
            if (this.accessoryImage == -1) {
                SpriteRenderer.getPartSprite(4, accessorySprite).drawIcon(graphics, x, y);
            } else {
                SpriteImage spriteImage;
                if ((spriteImage = ImageRenderer.getImage(this.accessoryImage)) != null && spriteImage.image != null) {
                    // Strips are cut into equal vertical cells advanced every fifth tick: a
                    // 120-high image with accFrames 4 shows cell 2 as 30 high at y 60.
                    if (Engine.tick % 5 == 0) {
                        this.accFrame = (byte)((this.accFrame + 1) % this.accFrames);
                    }
                    graphics.drawRegion(spriteImage.image, 0, spriteImage.image.getHeight() / this.accFrames * this.accFrame, spriteImage.image.getWidth(), spriteImage.image.getHeight() / this.accFrames, 0,
                            x + accOffset[0][this.accIndex], y + accOffset[1][this.accIndex], 0);
                }
            }
        }
        if (bodySprite != -1 && this.bottomFx == -1) {
            SpriteRenderer.getPartSprite(0, bodySprite).drawIcon(graphics, x, y);
        }
        if (leftSprite != -1 && this.bottomFx == -1) {
            SpriteRenderer.getPartSprite(1, leftSprite).drawIcon(graphics, x, y);
        }
        if (headSprite != -1 && this.bottomFx == -1) {
            SpriteRenderer.getPartSprite(2, headSprite).drawIcon(graphics, x, y);
        }
        if (rightSprite != -1 && this.bottomFx == -1) {
            SpriteRenderer.getPartSprite(3, rightSprite).drawIcon(graphics, x, y);
        }
        SpriteImage bottomImage;
        // bottomFx is drawn only once its image has loaded; until then nothing stands in for the
        // parts.
        if (this.bottomFx != -1 && (bottomImage = ImageRenderer.getImage(this.bottomFx)) != null && bottomImage.image != null) {
            if (Engine.tick % 5 == 0) {
                this.bottomFrame = (byte)((this.bottomFrame + 1) % this.bottomFrames);
            }
            graphics.drawRegion(bottomImage.image, 0, bottomImage.image.getHeight() / this.bottomFrames * this.bottomFrame, bottomImage.image.getWidth(), bottomImage.image.getHeight() / this.bottomFrames, 0,
                    x + bottomOffset[0][this.bottomIdx], y + bottomOffset[1][this.bottomIdx], 0);
        }
        if (this.weaponItemType != -1 && this.weaponSpriteId != -1 && this.overlayId == -1 && this.shadowImage != null) {
            graphics.drawImage(this.shadowImage, x + this.shadowX, y + this.shadowY, 0);
        }
        SpriteImage overlayImage;
        if (this.overlayId != -1 && (overlayImage = ImageRenderer.getImage(this.overlayId)) != null && overlayImage.image != null) {
            if (Engine.tick % 5 == 0) {
                this.overlayFrame = (byte)((this.overlayFrame + 1) % this.overlayFrames);
            }
            graphics.drawRegion(overlayImage.image, 0, overlayImage.image.getHeight() / this.overlayFrames * this.overlayFrame, overlayImage.image.getWidth(), overlayImage.image.getHeight() / this.overlayFrames, 0,
                    x + overlayOffset[0][this.overlayIndex], y + overlayOffset[1][this.overlayIndex], 0);
        }
    }

    /**
     * Walks rather than jumps: the position becomes the moveTo target.
     */
    public void setPosition(short x, short y) {
        this.moveTo(x, y);
    }

    /**
     * Starts the given action at the given level: picks the behavior (action 0 when transformed),
     * stores its delay and start time, switches to state 2 and starts it; enterSlot is 0 while
     * start runs and only then takes enterInfo.slot.
     */
    public void enter(Actor owner, EnterInfo enterInfo, byte action, byte level) {
        byte actionId = action;
        Creature creature = this;
        this.actionIndex = actionId;
        if (creature.transformed) {
            creature.behavior = ActionFactory.create(0, creature.kindIndex);
        } else {
            creature.behavior = ActionFactory.create(creature.actionIndex, creature.kindIndex);
        }
        creature.actionTimes[creature.actionIndex] = ActionFactory.getDelay(creature.actionIndex, startDelays[actionId]);
        this.behavior.configure(level);
        this.owner = owner;
        this.lastUsed[this.actionIndex] = System.currentTimeMillis();
        this.state = 2;
        this.enterSlot = 0;
        this.behavior.start();
        this.enterSlot = enterInfo.slot;
        this.enterTag = enterInfo.tag;
        this.stepCounter = 0;
    }

    /**
     * Rebuilds appearance from the item list: type 0 left, 1 body, 2 right, 3..7 weapon, 19
     * accessory, and 13 sets transformed; a later item of a type wins, and headItem and slotItems
     * keep their old values unless overwritten.
     */
    public final void setEquipped(Vector vector) {
        this.equipped = vector;
        this.transformed = false;
        this.leftItem = -1;
        this.bodyItem = -1;
        this.rightItem = -1;
        this.weaponSpriteId = -1;
        this.weaponItemType = -1;
        this.accessory = -1;
        for (int i = 0; i < vector.size(); ++i) {
            GameItem gameItem;
            ItemData itemData;
            if ((itemData = SpriteRenderer.getItemData((int)(gameItem = (GameItem)vector.elementAt(i)).templateId)).type == 0) {
                this.leftItem = itemData.spriteId;
                this.slotItems[1] = itemData.spriteId;
            }
            if (itemData.type == 1) {
                this.bodyItem = itemData.spriteId;
                this.slotItems[0] = itemData.spriteId;
            }
            if (itemData.type == 2) {
                this.rightItem = itemData.spriteId;
                this.slotItems[3] = itemData.spriteId;
            }
            if (itemData.type == 3 || itemData.type == 4 || itemData.type == 5 || itemData.type == 6 || itemData.type == 7) {
                this.weaponItemType = itemData.type;
                this.weaponSpriteId = itemData.spriteId;
                this.weaponVariant = itemData.variant;
                this.slotItems[5] = itemData.spriteId;
            }
            if (itemData.type == 19) {
                this.accessory = itemData.spriteId;
                this.slotItems[4] = itemData.spriteId;
            }
            if (itemData.type != 13) continue;
            this.transformed = true;
        }
        // A creature already at zero health is shown in state 3.
        if (this.hp <= 0) {
            this.state = 3;
        }
    }

    public final void setSkills(Vector vector) {
        this.skills = vector;
    }

    /**
     * kind picks what is stored: 0 the timings and stamp, 1 the bag items, 2 the bag skills, and
     * the other arguments are ignored; the bags are static, so the new vectors replace them for
     * every creature.
     */
    public final void setInventory(long stamp, int[] values, Vector items, Vector skills, int kind) {
        if (kind == 0) {
            this.timings = values;
            this.timeStamp = stamp;
        }
        if (kind == 1) {
            Creature.bagItems.removeAllElements();
            Creature.bagItems = items;
        }
        if (kind == 2) {
            Creature.bagSkills.removeAllElements();
            Creature.bagSkills = skills;
        }
    }

    /**
     * Evaluates to stepBase.
     */
    public final int moveBonus() {
        return this.stepBase + 0 * this.stepBase / 100;
    }

    /**
     * Applies one named stat: "hp" sets both hp and maxHp, "bp" and "sp" are cut to short, and
     * unknown keys change nothing.
     */
    public final void applyStat(StatUpdate statUpdate) {
        if (statUpdate.key.equals("hp")) {
            this.maxHp = this.hp = statUpdate.value;
        }
        if (statUpdate.key.equals("mp")) {
            this.mana = statUpdate.value;
        }
        if (statUpdate.key.equals("bp")) {
            this.battlePoints = (short)statUpdate.value;
        }
        if (statUpdate.key.equals("sp")) {
            this.staminaPoints = (short)statUpdate.value;
        }
    }

    /**
     * Brings effectList in line with the arrays: a zero or negative id at position i removes
     * effect slotIds[i] if present, and a positive id adds a TimedEffect with its duration unless
     * one with that id exists; a non-positive id past position 6 has no slotIds entry.
     */
    public final void syncEffects(byte[] ids, short[] durations) {
        for (int i = 0; i < ids.length; ++i) {
            if (ids[i] <= 0) {
                if (!this.hasEffectId(Creature.slotIds[i])) continue;
                this.removeEffectById(Creature.slotIds[i]);
                continue;
            }
            if (this.hasEffectId(ids[i])) continue;
            TimedEffect timedEffect;
            (timedEffect = new TimedEffect(this.x, this.y, ids[i])).setDuration(durations[i]);
            this.effectList.addElement(timedEffect);
        }
    }

    /**
     * Finishes setup once fields are loaded: no pending walk, cached name width, maxHp equal to
     * hp, category from kindIndex, effects rebuilt from the effect arrays, the status flag raised
     * when statusCount is positive, and state 3 at zero health.
     */
    public final void reset() {
        this.targetX = this.x;
        this.targetY = this.y;
        this.nameWidth = (short)Fonts.normal.getWidth(this.name);
        this.maxHp = this.hp;
        this.category = categoryMap[this.kindIndex];
        this.syncEffects(this.effectIds, this.effectDurations);
        if (this.statusCount > 0) {
            this.hasStatus = true;
        }
        if (this.hp <= 0) {
            this.state = 3;
        }
    }

    public final boolean canSee(int value) {
        return false;
    }

    public final boolean canTarget(int value) {
        return false;
    }

    /**
     * Durability of the first worn weapon (types 3..7), or 0 without one.
     */
    public final int getWeaponWear() {
        for (int i = 0; i < this.equipped.size(); ++i) {
            GameItem gameItem;
            ItemData itemData;
            if ((itemData = SpriteRenderer.getItemData((int)(gameItem = (GameItem)this.equipped.elementAt(i)).templateId)).type != 3 && itemData.type != 4 && itemData.type != 5 && itemData.type != 6 && itemData.type != 7) continue;
            return gameItem.durability;
        }
        return 0;
    }

    /**
     * Totals power / 10 per item with integer division: 0 the non-weapons, 1 the weapons, anything
     * else both; powers 25 and 37 give 2 + 3 = 5, not 6.
     */
    public final int getStatTotal(int which) {
        int armorTotal = 0;
        int weaponTotal = 0;
        for (int i = 0; i < this.equipped.size(); ++i) {
            GameItem gameItem;
            ItemData itemData;
            if ((itemData = SpriteRenderer.getItemData((int)(gameItem = (GameItem)this.equipped.elementAt(i)).templateId)).type != 3 && itemData.type != 4 && itemData.type != 5 && itemData.type != 6 && itemData.type != 7) {
                armorTotal += itemData.power / 10;
                continue;
            }
            weaponTotal += itemData.power / 10;
        }
        int total;
        if (which == 0) {
            total = armorTotal;
        } else if (which == 1) {
            total = weaponTotal;
        } else {
            total = armorTotal + weaponTotal;
        }
        return total;
    }

    /**
     * Each worn weapon with wear left loses one wear point, and one durability each time the count
     * lands on a multiple of 10: 21 goes to 20 and costs 1 durability, and a count of 0 stops all
     * loss.
     */
    public final void decayWeaponWear() {
        for (int i = 0; i < this.equipped.size(); ++i) {
            GameItem gameItem;
            ItemData itemData;
            if (((itemData = SpriteRenderer.getItemData((int)(gameItem = (GameItem)this.equipped.elementAt(i)).templateId)).type != 3 && itemData.type != 4 && itemData.type != 5 && itemData.type != 6 && itemData.type != 7) || gameItem.wearCount <= 0) continue;
            --gameItem.wearCount;
            if (gameItem.wearCount % 10 != 0) continue;
            --gameItem.durability;
        }
    }

    /**
     * Same rule for armour types 0..2.
     */
    public final void decayArmorWear() {
        for (int i = 0; i < this.equipped.size(); ++i) {
            GameItem gameItem;
            ItemData itemData;
            if (((itemData = SpriteRenderer.getItemData((int)(gameItem = (GameItem)this.equipped.elementAt(i)).templateId)).type != 0 && itemData.type != 1 && itemData.type != 2) || gameItem.wearCount <= 0) continue;
            --gameItem.wearCount;
            if (gameItem.wearCount % 10 != 0) continue;
            --gameItem.durability;
        }
    }

    /**
     * Draws every particle animation at the creature, layer 0 behind and 1 in front, 6 higher when
     * mounted; all particles share particleFrame, so each one advances it when its own rate
     * divides the tick.
     */
    private void drawParticles(Graphics graphics, int layer) {
        if (this.particles != null && this.particles.length > 0) {
            for (int i = 0; i < this.particles.length; ++i) {
                Animation animation;
                if ((animation = Creature.getAnimation(this.particles[i])) != null) {
                    if (Engine.tick % this.particleRates[i] == 0 && animation != null) {
                        int size;
                        if ((size = animation.frames.size()) == 0) {
                            size = 1;
                        }
                        this.particleFrame = (byte)((this.particleFrame + 1) % size);
                    }
                    if (layer == 0) {
                        animation.drawBack(graphics, this.x, this.y - (this.mounted == 0 ? 0 : 6) + this.getOffsetY(), this.particleFrame, 0);
                    } else {
                        animation.drawFront(graphics, this.x, this.y - (this.mounted == 0 ? 0 : 6) + this.getOffsetY(), this.particleFrame, 0);
                    }
                }
            }
            return;
        }
    }

    public final int getHp() {
        return this.hp;
    }

    /**
     * The argument is ignored; hiding means state 3.
     */
    public final void hide(int value) {
        this.state = 3;
    }

    public final int getMaxHp() {
        return this.maxHp;
    }

    public final boolean hasIcon() {
        if (this.iconId != -1) {
            return true;
        }
        return false;
    }

    public final boolean isIconVisible() {
        return this.hasIcon();
    }

    public final boolean isTargetable() {
        return true;
    }

    /**
     * Falls back to Actor's id when no icon is set.
     */
    public final int getIconId() {
        if (this.hasIcon()) {
            return this.iconId;
        }
        return super.getIconId();
    }

    public final void setStateIds(int state, int offset) {
        this.stateId = (short)state;
        this.offsetId = (short)offset;
    }

    public final void setEffectIds(int weapon, int index, int overlay) {
        this.weaponFx = (short)weapon;
        this.overlayIndex = (short)index;
        this.overlayId = (short)overlay;
    }

    public final void setSlotEffects(short first, short second, short third) {
        this.fxA = first;
        this.fxB = second;
        this.fxC = third;
    }

    public final void setParticles(short[] ids, byte[] rates) {
        this.particles = ids;
        this.particleRates = rates;
    }

    /**
     * A mounted form or a stateId animation raises the label by 35.
     */
    public final short getLabelOffset() {
        if (this.formId == -1 && this.stateId <= -1) {
            return 0;
        }
        return 35;
    }

    /** What repairing the worn equipment costs: 0 the armour, 1 the weapon, 2 all of it. */
    public final int repairCost(int which) {
        // Each counted item costs (100 - durability) × 10, so durability 70 costs 300. Weapons are
        // types 3..7; which 1 counts them, and any value other than 1 or 2 counts the rest like 0.
        // A null list costs 0.
        int cost = 0;
        for (int i = 0; this.equipped != null && i < this.equipped.size(); ++i) {
            GameItem gameItem = (GameItem)this.equipped.elementAt(i);
            int type = SpriteRenderer.getItemData((int)gameItem.templateId).type;
            boolean weapon = type >= 3 && type <= 7;
            if (which == 2 || (which == 1) == weapon) {
                cost += (100 - gameItem.durability) * 10;
            }
        }
        return cost;
    }
}
