package unnamed;

final class ItemSelectAction implements Action {
    private ItemPanel panel;
    private final GameItem item;

    ItemSelectAction(ItemPanel panel, GameItem item) {
        this.panel = panel;
        this.item = item;
    }

    public final void onConfirm() {
        if (this.item.flagged) {
            ItemPanel.showDescription(this.panel, this.item.getDescription(false), this.panel.cursor % this.panel.columns * 18 - ItemPanel.scrollOffset, this.panel.originY);
        } else {
            this.item.flagged = true;
            PacketSender.getInstance().sendByteCoords(this.item.level, Engine.overlay.screen.playerId);
        }
    }
}
