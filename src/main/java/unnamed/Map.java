package unnamed;

/**
 * The current map: its size in 16-pixel tiles and which tiles block the way. locked stops
 * moves while the player is being sent to another map.
 */
public final class Map {
    public static int id = -1;
    public static String name = "";
    public static int tilesPerRow = 1;
    public static int rows = 1;
    public static byte[] tiles = new byte[1];
    public static boolean locked = true;
    /** Draws characters plainly (no mounts, no name labels): set while the map loads. */
    public static boolean simpleMode;

    /** Takes a new map: its tiles, one byte per tile, 1 where the way is blocked. */
    public static void load(int mapId, byte[] data) {
        id = mapId;
        if (data == null) {
            tiles = new byte[1];
            tilesPerRow = 1;
            rows = 1;
            locked = true;
            return;
        }
        tiles = data;
        rows = tiles.length / tilesPerRow;
        locked = false;
    }

    public static int width() {
        return tilesPerRow * 16;
    }

    public static int height() {
        return rows * 16;
    }

    /** Whether the pixel x, y cannot be walked on; mode 2 also keeps off the map's edge. */
    public static boolean isBlocked(int x, int y, int mode) {
        int margin = mode == 2 ? 8 : 0;
        if (x < margin || y < margin || x >= width() - margin || y >= height() - margin) {
            return true;
        }
        int index = y / 16 * tilesPerRow + x / 16;
        return index >= tiles.length || tiles[index] == 1;
    }
}
