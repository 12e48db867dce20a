/*
 * Completes a skill purchase by sending the player's coins, narrowed to int, with the selected
 * skill index, then closes every dialog.
 */
package unnamed;

final class ConfirmLearnAction implements Action {
    private LearnSkillAction owner;

    ConfirmLearnAction(LearnSkillAction owner) { this.owner = owner; }

    public void run() {
        PacketSender.getInstance().sendByteValues((int) Engine.spawner.player.coins, owner.owner.selectedIndex);
        Engine.closeAll();
    }
}
