package unnamed;

/**
 * Frees the images and animations that a session loaded. Its values are the graphics levels
 * that the server can send art for; the chosen one goes with the login.
 */
public final class ResourceManager {
    public static byte[] values = {0, 1, 2};
    public static int currentIndex = 0;
    private static ResourceManager instance;

    public static ResourceManager getInstance() {
        if (instance == null) {
            instance = new ResourceManager();
        }
        return instance;
    }

    public void release() {
        ImageRenderer.clear();
        SpriteRenderer.reload();
        Creature.purgeAnimCache();
        AnimationRegistry.clear();
        Monster.spriteCache.clear();
    }
}
