package unnamed;

/** A skill chosen from the class's list: learning it is asked with its price. */
final class SkillChoiceAction implements Action {
    private final int index;

    SkillChoiceAction(ListSkillsAction owner, SkillGroup group, int index, int skillId) {
        this.index = index;
    }

    public void run() {
        if (index >= Player.learnable.size()) {
            Engine.showMessage("Chưa thể học kỹ năng này.");
            return;
        }
        Player p = Player.getInstance();
        p.selectedIndex = index;
        new LearnSkillAction(p, Player.learnable).run();
    }
}
