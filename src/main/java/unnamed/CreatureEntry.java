package unnamed;

/** A monster kind that the auto-training can hunt. */
public final class CreatureEntry {
    public int id;
    public String name;

    public CreatureEntry(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
