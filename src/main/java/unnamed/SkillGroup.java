package unnamed;

/** The skills of the player's class, as indexes into SpriteRenderer.skillNames. */
public final class SkillGroup {
    public int[] skillIds;

    public SkillGroup(int[] skillIds) {
        this.skillIds = skillIds;
    }
}
