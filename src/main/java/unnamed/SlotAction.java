/*
 * The first run asks for the item's details and marks them requested; later runs show its
 * description beside the selected grid cell.
 */
package unnamed;

final class SlotAction implements Action {
    private Player game;
    private final GameItem item;

    SlotAction(Player game, GameItem item) {
        this.game = game;
        this.item = item;
    }

    public void run() {
        if (!item.detailsRequested) {
            item.detailsRequested = true;
            PacketSender.getInstance().requestItemInfo(item.level, Engine.spawner.player.playerId);
            return;
        }
        // x comes from the column: with 6 columns, index 8 is column 2, giving 36 minus
        // gridOffsetX.
        Player.showDescription(game,
                item.getDescription(false),
                game.selectedIndex % game.columns * 18 - Player.gridOffsetX,
                game.baseY);
    }
}
