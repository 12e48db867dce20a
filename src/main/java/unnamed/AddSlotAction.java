/*
 * Sends a request built from the item's level, unless the bag already holds 12 or more items or
 * the item is marked sold.
 */
package unnamed;

final class AddSlotAction implements Action {
    private final GameItem item;

    AddSlotAction(Player player, GameItem item) {
        this.item = item;
    }

    public void run() {
        if (Creature.bagItems.size() >= 12) {
            Engine.showMessage("Không thể thêm.");
            return;
        }
        if (item.sold) return;
        Engine.spawner.sender.sendSubcommandShort(item.level, 0, 0);
    }
}
