package unnamed;

/** An entry of a list that goes to the server by its id. */
public final class ItemEntry {
    public int id;

    public ItemEntry(int id) {
        this.id = id;
    }
}
