/*
 * Requests a skill point for the player's selected skill, after checking locally that points
 * remain and that the player's level meets that skill's requirement.
 */
package unnamed;

final class AddSkillPointAction implements Action {
    private Player owner;

    AddSkillPointAction(Player owner) { this.owner = owner; }

    public void run() {
        // Points and level come from Engine.spawner.player; owner only supplies the selected
        // index.
        if (Engine.spawner.player.skillPoints == 0) {
            Engine.showMessage("Đã hết điểm kỹ năng để cộng. Xin đánh lên level để có điểm kỹ năng.");
            return;
        }
        if (Engine.spawner.player.level < ActionFactory.requiredLevel(owner.selectedIndex, Creature.skillCosts[owner.selectedIndex])) {
            Engine.showMessage("Chưa đủ cấp độ để cộng. Xin đánh lên level yêu cầu để có thể cộng.");
            return;
        }
        PacketSender.getInstance().sendSkillPoint(owner.selectedIndex);
        Engine.showWaiting("Xin chờ..", true);
    }
}
