/*
 * Labelled option holding an id and a value, always built with kind 2 and disabled.
 */
package unnamed;

final class Option {
    int id;
    int kind;
    int value;
    public boolean enabled = false;
    public String label = "";

    public Option(Spawner spawner, String label, int id, int value) {
        this.label = label;
        this.id = id;
        this.value = value;
        this.kind = 2;
    }
}
