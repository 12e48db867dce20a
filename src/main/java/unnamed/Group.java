package unnamed;

import java.util.Vector;

/** One frame of a MonsterSheet: the cells behind and in front. */
public final class Group {
    public Vector backCells;
    public Vector frontCells;

    /**
     * Back cells draw before front cells; MonsterSheet puts cells of depth 0 in back.
     */
    public Group(Vector backCells, Vector frontCells) {
        this.backCells = backCells;
        this.frontCells = frontCells;
    }
}
