package unnamed;

/** Makes the behaviour of a character's action, and its timing and level rules. */
public final class ActionFactory {
    /**
     * Action 0 is the plain strike or shot, 1 a single aimed shot, 2 a spread of shots, 3 a
     * ring of shots around the character.
     */
    public static ActionBehavior create(int action, byte kind) {
        // Only action modulo 4 counts, so 5 acts as 1 and 6 as 2. A negative action gives a
        // negative remainder and gets BasicShot.
        switch (action % 4) {
            case 1:
                return new SingleShooter();
            case 2:
                return new SpreadShot(kind);
            case 3:
                return new RotatingShot(kind);
            default:
                return new BasicShot();
        }
    }

    /** The wait before an action can be used again, in milliseconds. */
    public static long getDelay(byte action, byte startDelay) {
        // For example, startDelay 15 gives 1500 ms. The action does not change the delay.
        return startDelay * 100L;
    }

    /** The level a skill needs before a point can be added to it. */
    public static int requiredLevel(int skill, int baseLevel) {
        // A negative skill needs level 0.
        return skill < 0 ? 0 : baseLevel;
    }
}
