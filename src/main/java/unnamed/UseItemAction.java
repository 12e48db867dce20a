/*
 * Sends a request to use the given bag item in the stored slot, narrowed to a byte.
 */
package unnamed;

final class UseItemAction implements Action {
    private final ItemBag item;
    private final int slot;

    UseItemAction(Player player, ItemBag item, int slot) {
        this.item = item;
        this.slot = slot;
    }

    public void run() {
        PacketSender.getInstance().sendUseBagItem(item.bagId, 0, (byte) slot, 0);
    }
}
