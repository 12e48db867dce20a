/*
 * Shows details for a chosen target at x, y: stats for a GameItem, otherwise the description of
 * the first bag in ItemBag.bags with the same kind.
 */
package unnamed;

final class SelectTargetAction implements Action {
    private Player game;
    private final Object target;
    private final int x;
    private final int y;

    SelectTargetAction(Player game, Object target, int x, int y) {
        this.game = game;
        this.target = target;
        this.x = x;
        this.y = y;
    }

    public void run() {
        if (target instanceof GameItem) {
            Player.showStats(game, (GameItem) target, game.anchorIndex, x, y);
            return;
        }
        // A target that is not a GameItem must be an ItemBag; with no bag of matching kind,
        // nothing is shown.
        int count = ItemBag.bags.length;
        for (int i = 0; i < count; i++) {
            if (ItemBag.bags[i].kind == ((ItemBag) target).kind) {
                Player.showDescription(game, Player.getBagDescription(game, i), x, y);
                return;
            }
        }
    }
}
