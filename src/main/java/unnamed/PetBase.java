package unnamed;

/** Base of a pet that walks after its owner: its heading, step length and sprite size. */
public class PetBase extends MapEntity {
    public short direction;
    public short step;
    public int width;
    public int height;
}
