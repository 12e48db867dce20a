/*
 * Deducts the repair cost from the player's money, sends the repair request, then closes every
 * dialog.
 */
package unnamed;

final class ConfirmRepairAction implements Action {
    private RepairAction owner;

    ConfirmRepairAction(RepairAction owner) { this.owner = owner; }

    public void run() {
        // The money is reduced before the request goes out, without waiting for any reply.
        owner.owner.spawner.player.money -= owner.owner.spawner.player.repairCost(2);
        owner.owner.spawner.sender.sendSimpleByte(2);
        Engine.closeAll();
    }
}
