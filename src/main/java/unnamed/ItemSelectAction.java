/*
 * Handles choosing an item in a Player grid. The first run flags the item and sends an item-info
 * request through PacketSender; later runs show the item's description beside the selected cell.
 */
package unnamed;

final class ItemSelectAction implements Action {
    private Player panel;
    private final GameItem item;

    ItemSelectAction(Player panel, GameItem item) {
        this.panel = panel;
        this.item = item;
    }

    public final void run() {
        if (this.item.detailsRequested) {
            // The x position is the selected column times 18 pixels, minus the grid offset.
            Player.showDescription(this.panel, this.item.getDescription(false), this.panel.selectedIndex % this.panel.columns * 18 - Player.gridOffsetX, this.panel.baseY);
        } else {
            this.item.detailsRequested = true;
            PacketSender.getInstance().requestItemInfo(this.item.level, Engine.spawner.player.playerId);
        }
    }
}
