package unnamed;

final class QuantityPromptAction implements Action {
    private final int level;

    QuantityPromptAction(ItemPanel panel, int level) {
        this.level = level;
    }

    public final void onConfirm() {
        Engine.inputDialog.show("Số lượng", new QuantityInputListener(this, this.level), 3, 10, true);
        Engine.activePopup = Engine.inputDialog;
    }
}
