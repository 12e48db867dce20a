/*
 * Caches map animation sets by id and parses the anim<id> resource on the first lookup. clear
 * drops them all, so later finds read the resources again.
 */
package unnamed;

import java.util.Hashtable;

/** The map animations by id, read from the resource anim<id> when first played. */
public final class AnimationRegistry {
    private static Hashtable sets = new Hashtable();

    public static AnimationSet find(short id) {
        Integer key = new Integer(id);
        AnimationSet set = (AnimationSet) sets.get(key);
        if (set == null) {
            byte[] data = Resources.instance.read("anim" + id);
            if (data == null) {
                return null;
            }
            try {
                set = new AnimationSet(data);
            } catch (Exception e) {
                // A resource that fails to parse returns null and is not cached, so each later
                // find tries the read again.
                return null;
            }
            sets.put(key, set);
        }
        return set;
    }

    public static void clear() {
        sets.clear();
    }
}
