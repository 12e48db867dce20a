package unnamed;

/**
 * The template of an item: its name, equipment type (0 to 19), look and price. All templates
 * come from the resource "items", one line each (see SpriteRenderer.loadItems).
 */
public final class ItemData {
    public int id;
    public String name;
    public int type;
    public short spriteId;
    public byte variant;
    public int power;
    public int price;
    public int requiredLevel = -1;
    public int timeLimit;
    public int modelId;
    public int classId = -1;
    public int iconId;
    public short baseValue;
    public byte defaultValue;
    public int[] stats = new int[10];
}
