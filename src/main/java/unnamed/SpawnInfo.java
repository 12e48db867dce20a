package unnamed;

import java.util.Vector;

/** An effect to start when a sprite's animation ends, and the hits it carries to its targets. */
public final class SpawnInfo {
    public Actor owner;
    public int effectId;
    public Vector targets = new Vector();
    public Vector amounts = new Vector();
    public Vector values = new Vector();
    public int mode;
}
