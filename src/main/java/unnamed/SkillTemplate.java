package unnamed;

/** A skill the player has: its id and its kind. */
public final class SkillTemplate {
    public int skillId;
    public int type;
    public String name;

    public SkillTemplate(int skillId, int type, String name) {
        this.skillId = skillId;
        this.type = type;
        this.name = name;
    }
}
