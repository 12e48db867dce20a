package unnamed;

/**
 * What a character does while it acts (Creature state 2): each tick perform() runs one step of
 * the action; the subclasses fire their shots at step 9. The action ends after its last step,
 * when the creature goes back to standing.
 */
public class ActionBehavior {
    /** Where shots leave the body, by heading: down, up, left, right. */
    public static final byte[] dirX = {0, 0, -14, 14};
    /**
     * Offsets of the shot's start from the creature's position, indexed by dir: 0 down, 1 up, 2
     * left, 3 right.
     */
    public static final byte[] dirY = {-14, -30, -20, -20};
    /** Shots of an action by its level. */
    public static final int[] shotCounts = {1, 1, 2, 2, 3, 3, 4, 4, 5, 6, 7, 8, 9};

    public final void perform(Creature creature) {
        updateSprite(creature);
    }

    public void updateSprite(Creature creature) {
        // The creature turns to its target only on step 0, so its heading stays fixed for the rest
        // of the action.
        if (creature.stepCounter == 0) {
            faceTarget(creature);
        }
        // Steps 0 to 16 play. After step 16 the creature stands again (state 0) from its first
        // frame.
        if (creature.stepCounter > 16) {
            creature.state = 0;
            creature.stepCounter = 0;
            creature.animFrame = 0;
            creature.frame = 0;
        } else if (creature.state != 0 && creature.stepCounter >= 8) {
            // Steps 8 to 11 show frame 4 and steps 12 to 16 show frame 5. The frame is left alone
            // when state is already 0.
            creature.frame = (short) (creature.stepCounter >= 12 ? 5 : 4);
        }
    }

    public final void faceTarget(Creature creature) {
        // With no target, or with itself as target, the heading stays as it is.
        if (creature.target != null && creature.target != creature) {
            creature.dir = MathUtil.directionTo(creature, creature.target);
        }
    }

    /** A monster's listener: its attack frame has come. */
    public void onAttack(Event event) {
    }

    public final void configure(byte level) {
        setLevel(level);
    }

    public void setLevel(int level) {
    }

    /** How many shots the action fires at its level. */
    public int computeShotCount() {
        return 1;
    }

    public final void start() {
        computeShotCount();
    }
}
