/*
 * Holds the game's shared art and data tables in static fields and fills them once, when the class
 * is first used: named images from /res, the item templates and shop read from the items resource,
 * and 64 boss looks. Images are fetched through loadCached, which keeps each successfully loaded
 * image by name for the life of the class. Equipment parts and map-object tile entries are cached
 * separately, and reload empties both when a map changes. getItemData depends on loadItems having
 * run, and the draw helpers read the shared colors table and the effect images.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game's art and data tables: effect images (/res/fx<n>.png), equipment parts, weapon
 * sheets and swings, map object images, the item templates (/res/items), the shop, skill and
 * class names; and the drawing helpers for panels, highlights and frames.
 */
public final class SpriteRenderer {
    /**
     * Shared by randomInt, randomRange and nextOffset.
     */
    private static final Random random = new Random();
    /**
     * Images keyed by resource name; only loadCached fills it and nothing clears it, so reload
     * leaves it intact.
     */
    private static Hashtable images = new Hashtable();
    /**
     * Part animations keyed "part:id", built by getPartSprite and emptied by reload.
     */
    private static Hashtable parts = new Hashtable();
    /**
     * TileInfo entries keyed by an Integer tile id; getTileInfo creates them on first ask and
     * reload empties them.
     */
    private static Hashtable tiles = new Hashtable();
    /**
     * After loadItems it holds exactly one ItemData array indexed by item id, and getItemData
     * always reads element 0.
     */
    public static Vector itemTables = new Vector();
    public static ItemBag[] shopItems = new ItemBag[0];
    public static SpriteData[] templates = new SpriteData[256];
    public static SpriteData[] sprites = new SpriteData[64];
    /**
     * Five types by three poses, filled slot by slot through loadFrameTable.
     */
    public static FrameTable[][] frameTables = new FrameTable[5][3];
    public static String[] typeNames = {"Kiếm khách", "Đao khách", "Cung thủ", "Pháp sư", "Thích khách"};
    public static String[] skillNames = {"Chém", "Liên trảm", "Xoáy kiếm", "Phá giáp", "Bổ đao", "Cuồng đao",
        "Bắn tên", "Mưa tên", "Tên lửa", "Cầu lửa", "Băng tiễn", "Sấm sét", "Phi tiêu", "Độc châm", "Ám sát"};
    /**
     * Rows are picked by the player's kindIndex modulo 5 and hold indexes into skillNames; row 1
     * reuses skill 3, and row 0 has four skills where the others have three.
     */
    private static int[][] classSkills = {{0, 1, 2, 3}, {4, 5, 3}, {6, 7, 8}, {9, 10, 11}, {12, 13, 14}};
    /**
     * Index 1 fills panels, 2 outlines them and 3 fills highlights.
     */
    public static int[] colors = {0x808080, 0x203040, 0xFFB000, 0x3050A0};
    public static String priceUnit = "xu";
    public static Image cursorImage;
    public static Image emptyIcon;
    public static Image graveImage;
    public static Image graveBlinkImage;
    public static Image icons;
    public static Image mountShadow;
    public static Image teamIcons;
    public static Image[] sideOverlays = new Image[2];
    public static SpriteSheet badgeSprite;

    static {
        // The static block runs after the field initializers above it, so images and itemTables
        // already exist here; placed above them, loadCached and loadItems would meet null tables.
        // An image the game lacks leaves its field null.
        cursorImage = loadCached("cursor");
        emptyIcon = loadCached("empty");
        graveImage = loadCached("grave");
        graveBlinkImage = loadCached("graveblink");
        icons = loadCached("icons");
        mountShadow = loadCached("shadow");
        teamIcons = loadCached("team");
        sideOverlays[0] = loadCached("side0");
        sideOverlays[1] = loadCached("side1");
        Creature.glowImage = loadCached("glow");
        Creature.statusIcons = loadCached("status");
        badgeSprite = new SpriteSheet(2);
        loadItems();
        // Each of the 64 slots tries /res/s<i>.png through load(), which sets loaded only when the
        // image exists, so slots without art stay in the array unloaded.
        for (int i = 0; i < sprites.length; i++) {
            sprites[i] = new SpriteData(i);
            sprites[i].load();
        }
    }

    /** An image of /res/, or null when the game has none by that name. */
    public static Image loadImage(String name) {
        // Any failure, a missing resource included, returns null instead of throwing.
        try {
            return Image.createImage("/res/" + name + ".png");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Only images that load are stored, so a missing name is looked up again on every call rather
     * than remembered as absent.
     */
    public static Image loadCached(String name) {
        Image image = (Image) images.get(name);
        if (image == null) {
            image = loadImage(name);
            if (image != null) {
                images.put(name, image);
            }
        }
        return image;
    }

    /** An effect image, by the index that sprites, shots and the radar use. */
    public static Image getImage(int index) {
        return loadCached("fx" + index);
    }

    public static Image getZoneImage() {
        return loadCached("zone");
    }

    /** One of the images packed in the resource data, found by its header (offset, length). */
    public static Image createImage(byte[] header, byte[] data) {
        // Both values are big-endian 32-bit ints from the first eight header bytes: bytes 0,0,1,0
        // and 0,0,0,32 give offset 256 and length 32, so the image is decoded from data[256] to
        // data[287].
        int offset = ((header[0] & 0xFF) << 24) | ((header[1] & 0xFF) << 16) | ((header[2] & 0xFF) << 8) | (header[3] & 0xFF);
        int length = ((header[4] & 0xFF) << 24) | ((header[5] & 0xFF) << 16) | ((header[6] & 0xFF) << 8) | (header[7] & 0xFF);
        return Image.createImage(data, offset, length);
    }

    /** Reads the item templates and the shop from /res/items, one per line, fields split by ';'. */
    private static void loadItems() {
        // With no data both tables end empty, and shopItems has length 0.
        byte[] data = Resources.instance.read("items");
        Vector items = new Vector();
        Vector shop = new Vector();
        if (data != null) {
            String text;
            try {
                // Falls back to the platform's default charset if UTF-8 is not supported.
                text = new String(data, "UTF-8");
            } catch (Exception e) {
                text = new String(data);
            }
            int start = 0;
            while (start < text.length()) {
                // The last line may lack '\n'; end then becomes the text length, and the loop
                // stops after it.
                int end = text.indexOf('\n', start);
                if (end < 0) {
                    end = text.length();
                }
                // trim also strips the '\r' of CRLF line endings.
                String line = text.substring(start, end).trim();
                start = end + 1;
                if (line.length() == 0 || line.charAt(0) == '#') {
                    continue;
                }
                String[] f = split(line, ';');
                // A shop line has six fields; each ItemBag gets its position among the shop lines
                // as its first argument, so the first one is 0.
                if (f[0].equals("shop")) {
                    shop.addElement(new ItemBag(shop.size(), f[1], Integer.parseInt(f[2]), Integer.parseInt(f[3]), f[4], Integer.parseInt(f[5])));
                    continue;
                }
                ItemData d = new ItemData();
                // Any other line is an item needing at least 13 fields, the last a comma-separated
                // stat list.
                d.id = Integer.parseInt(f[0]);
                d.name = f[1];
                d.type = Integer.parseInt(f[2]);
                d.spriteId = Short.parseShort(f[3]);
                d.variant = Byte.parseByte(f[4]);
                d.power = Integer.parseInt(f[5]);
                d.price = Integer.parseInt(f[6]);
                d.requiredLevel = Integer.parseInt(f[7]);
                d.timeLimit = Integer.parseInt(f[8]);
                d.modelId = Integer.parseInt(f[9]);
                d.classId = Integer.parseInt(f[10]);
                d.iconId = Integer.parseInt(f[11]);
                String[] s = split(f[12], ',');
                // Stats past the tenth are ignored; a shorter list sets only the first entries.
                for (int i = 0; i < s.length && i < 10; i++) {
                    d.stats[i] = Integer.parseInt(s[i]);
                }
                d.baseValue = (short) d.id;
                d.defaultValue = (byte) d.type;
                // Pads with nulls so the item lands at its own id: with only ids 0 and 5, slots 1
                // to 4 stay null. A repeated id replaces the earlier line.
                while (items.size() <= d.id) {
                    items.addElement(null);
                }
                items.setElementAt(d, d.id);
            }
        }
        ItemData[] table = new ItemData[items.size()];
        items.copyInto(table);
        // Cleared before adding, so element 0 is always the latest table.
        itemTables.removeAllElements();
        itemTables.addElement(table);
        shopItems = new ItemBag[shop.size()];
        shop.copyInto(shopItems);
    }

    /**
     * Consecutive and trailing separators give empty strings, and no separator gives the whole
     * string: split("a;;b;", ';') yields "a", "", "b", "".
     */
    public static String[] split(String s, char sep) {
        Vector parts = new Vector();
        int start = 0;
        int i;
        while ((i = s.indexOf(sep, start)) >= 0) {
            parts.addElement(s.substring(start, i));
            start = i + 1;
        }
        parts.addElement(s.substring(start));
        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }

    public static ItemData getItemData(int id) {
        // The id indexes the table directly; a gap left by loadItems returns null.
        return ((ItemData[]) itemTables.elementAt(0))[id];
    }

    /** The skills of the player's class. */
    public static SkillGroup getSkillGroup() {
        Creature p = Engine.spawner.player;
        if (p == null) {
            return null;
        }
        // kindIndex 2 gives row {6, 7, 8}; the modulo keeps larger indexes in range.
        return new SkillGroup(classSkills[p.kindIndex % classSkills.length]);
    }

    /** Which training slot a skill goes into: even skills strike (1), odd ones help (2). */
    public static ObjectGroup getGroup(int skillId) {
        // Skill 3 is odd, so it goes to slot 2; skill 4 goes to slot 1.
        return new ObjectGroup(skillId % 2 == 0 ? 1 : 2, 1, skillId);
    }

    /** An item's ten stats at its enhancement level: each grows a tenth per level. */
    public static int[] computeStats(int enhance, int templateId, int type) {
        ItemData d = getItemData(templateId);
        int[] stats = new int[10];
        for (int i = 0; i < 10; i++) {
            // Integer arithmetic: a stat of 20 at enhancement 5 becomes 20 * 15 / 10 = 30, and
            // enhancement 0 leaves it unchanged.
            stats[i] = d.stats[i] * (10 + enhance) / 10;
        }
        return stats;
    }

    /** An equipment part (0 body, 1 legs, 2 head, 3 hair, 4 wings) by its sprite id; a part's own image serves ids that have none. */
    public static Animation getPartSprite(int part, int id) {
        String key = part + ":" + id;
        Animation a = (Animation) parts.get(key);
        if (a == null) {
            String own = "p" + part + "_" + id;
            // Part 2, id 7 uses "p2_7" when that image exists and otherwise the shared "p2";
            // either way the result stays cached under "2:7" until reload.
            a = new Animation(loadCached(own) != null ? own : "p" + part, 8, 4);
            parts.put(key, a);
        }
        return a;
    }

    public static SpriteSheet getWeaponSheet(byte kind, int sprite, byte variant) {
        // Out-of-range arguments return null before Creature.spriteSheets is indexed.
        if (kind < 0 || kind >= 5 || sprite < 0 || sprite >= 15 || variant < 0 || variant >= 7) {
            return null;
        }
        SpriteSheet sheet = Creature.spriteSheets[kind][sprite][variant];
        // Created once per kind, sprite and variant, then stored so later calls share the same
        // sheet.
        if (sheet == null) {
            sheet = new SpriteSheet(1);
            Creature.spriteSheets[kind][sprite][variant] = sheet;
        }
        return sheet;
    }

    public static void loadFrameTable(int type, byte pose) {
        Image image = loadCached("swing");
        // Every type and pose gets a table built from the same swing image; a missing image or a
        // bad index leaves the slot unchanged.
        if (image != null && type >= 0 && type < frameTables.length && pose >= 0 && pose < frameTables[type].length) {
            frameTables[type][pose] = new FrameTable(image);
        }
    }

    public static TileInfo getTileInfo(int id) {
        Integer key = new Integer(id);
        TileInfo t = (TileInfo) tiles.get(key);
        if (t == null) {
            // Defaults until setTileImage runs: height 16, margins 32 and 48, offsets 0.
            t = new TileInfo(id);
            t.height = 16;
            t.marginLeft = 32;
            t.marginTop = 48;
            tiles.put(key, t);
        }
        return t;
    }

    /** A map object's image from the server: it stands on the bottom of its tile. */
    public static void setTileImage(int id, Image image) {
        TileInfo t = getTileInfo(id);
        t.image = image;
        t.height = image.getHeight();
        // Centres the image on x = 8 and puts its bottom at y = 16: a 24×40 image gets offsetX -4,
        // offsetY -24 and height 40.
        t.offsetX = 8 - image.getWidth() / 2;
        t.offsetY = 16 - image.getHeight();
        t.marginLeft = image.getWidth();
        t.marginTop = image.getHeight();
    }

    public static int getTileHeight(int id) {
        return getTileInfo(id).height;
    }

    public static int getTileOffset(int id) {
        return getTileInfo(id).offsetY;
    }

    /** Forgets the map's images, so that a new map asks for its own. */
    public static void reload() {
        // The images cache is kept, so named PNGs are not reloaded.
        tiles.clear();
        parts.clear();
    }

    public static int randomInt(int n) {
        // Masking the sign bit keeps the value non-negative before the modulo; n of zero or less
        // gives 0.
        return n <= 0 ? 0 : (random.nextInt() & 0x7FFFFFFF) % n;
    }

    public static int randomRange(int min, int max) {
        // Inclusive at both ends: randomRange(3, 5) adds randomInt(3), 0 to 2, giving 3 to 5.
        return min + randomInt(max - min + 1);
    }

    /** A random offset from -(n-1) to n-1. */
    public static int nextOffset(int n) {
        // nextOffset(3) takes randomInt(5), 0 to 4, minus 2, giving -2 to 2.
        return randomInt(2 * n - 1) - (n - 1);
    }

    public static void drawFrame(Graphics g, int imageIndex, int srcX, int srcY, int width, int height, int x, int y, int anchor) {
        Image image = getImage(imageIndex);
        // drawRegion throws IllegalArgumentException when the source area passes the image's edge,
        // so such calls, like a missing image, draw nothing.
        if (image == null || width <= 0 || height <= 0 || srcX + width > image.getWidth() || srcY + height > image.getHeight()) {
            return;
        }
        g.drawRegion(image, srcX, srcY, width, height, 0, x, y, anchor);
    }

    public static void drawPanel(Graphics g, int x, int y, int w, int h) {
        g.setColor(colors[1]);
        g.fillRect(x, y, w, h);
        g.setColor(colors[2]);
        // drawRect covers one pixel more than its size, so w - 1 and h - 1 keep the outline on the
        // filled area.
        g.drawRect(x, y, w - 1, h - 1);
    }

    public static void drawHighlight(Graphics g, int x, int y, int w, int h) {
        g.setColor(colors[3]);
        g.fillRect(x, y, w, h);
    }

    /** A frame around an upgraded item whose colour runs around it. */
    public static void drawGlow(Graphics g, int x, int y, int w, int h, int phase, int color, int color2) {
        drawPulseFrame(g, x, y, w, h, phase, color, color2);
    }

    public static void drawPulseFrame(Graphics g, int x, int y, int w, int h, int phase, int color, int color2) {
        g.setColor(color);
        g.drawRect(x, y, w, h);
        int perimeter = 2 * (w + h);
        // Phases 0 to 47 go once round the frame. With w 20 and h 10 the perimeter is 60, and
        // phase 30 gives p = 37: past the top and right edges, so the dot sits on the bottom edge
        // at x + 13, y + h.
        int p = perimeter > 0 ? phase * perimeter / 48 : 0;
        int px = p < w ? x + p : p < w + h ? x + w : p < 2 * w + h ? x + w - (p - w - h) : x;
        int py = p < w ? y : p < w + h ? y + p - w : p < 2 * w + h ? y + h : y + h - (p - 2 * w - h);
        g.setColor(color2);
        // A 3×3 dot centred on the point.
        g.fillRect(px - 1, py - 1, 3, 3);
    }
}
