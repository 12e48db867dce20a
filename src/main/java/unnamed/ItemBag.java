package unnamed;

import java.util.Vector;

/**
 * A kind of item that is carried as a count (potions, scrolls): what the shop sells, and how
 * many of it the player has room for and carries.
 */
public final class ItemBag {
    /** The player's bags, one per kind; shop items are in SpriteRenderer.shopItems. */
    public static ItemBag[] bags = new ItemBag[0];
    public static Vector items = new Vector();
    public static Vector extras = new Vector();
    public int kind;
    public int bagId;
    public int capacity;
    public int count;
    public String name;
    public int price;
    public int value;
    public String statName = "";

    public ItemBag(int kind, String name, int price, int value, String statName, int capacity) {
        this.kind = kind;
        this.bagId = kind;
        this.name = name;
        this.price = price;
        this.value = value;
        this.statName = statName;
        this.capacity = capacity;
    }
}
