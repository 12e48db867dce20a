/*
 * Checks that the player can afford repairCost(2); if so, asks for confirmation showing the cost
 * and price unit, with ConfirmRepairAction and CancelRepairAction as the answers.
 */
package unnamed;

final class RepairAction implements Action {
    final RepairMenu owner;

    RepairAction(RepairMenu owner) { this.owner = owner; }

    public void run() {
        // Money equal to the cost is enough to continue.
        if (owner.spawner.player.money < owner.spawner.player.repairCost(2)) {
            Engine.showMessage("Hết tiền");
            return;
        }
        Engine.confirmWithCancel(new StringBuffer("Phí sửa chữa là ").append(owner.spawner.player.repairCost(2))
                .append(" ").append(SpriteRenderer.priceUnit).toString(), new ConfirmRepairAction(this), new CancelRepairAction(this));
    }
}
