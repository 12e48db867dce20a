/*
 * Plain data holder grouping lists of troops, buildings, orders, targets, amounts and values with
 * a grid position, an owning actor, a mode and a stage. It has no behaviour of its own.
 */
package unnamed;

import java.util.Vector;

public final class Trigger {
    public Vector troops = new Vector();
    public Vector buildings = new Vector();
    public Vector orders = new Vector();
    public int gridX;
    public int gridY;
    public Actor owner;
    public Vector targets = new Vector();
    public Vector amounts = new Vector();
    public Vector values = new Vector();
    public int mode;
    public int stage;
}
