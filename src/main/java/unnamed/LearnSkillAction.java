/*
 * Asks the player to confirm learning the selected skill, naming it and its price; confirming runs
 * ConfirmLearnAction, which sends the purchase.
 */
package unnamed;

import java.util.Vector;

final class LearnSkillAction implements Action {
    final Player owner;
    private final Vector skills;

    LearnSkillAction(Player owner, Vector skills) {
        this.owner = owner;
        this.skills = skills;
    }

    public void run() {
        // owner.selectedIndex must be a valid index into skills.
        SkillInfo s = (SkillInfo) skills.elementAt(owner.selectedIndex);
        Engine.askConfirm(new StringBuffer("Bạn muốn học kỹ năng ").append(s.name)
                .append(" với giá ").append(s.price).append("xu không? ").toString(), new ConfirmLearnAction(this));
    }
}
