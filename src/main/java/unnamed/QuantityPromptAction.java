package unnamed;

final class QuantityPromptAction implements Action {
    private final int level;

    QuantityPromptAction(Player panel, int level) {
        this.level = level;
    }

    public final void run() {
        Engine.amountInput.prompt("Số lượng", new QuantityInputListener(this, this.level), 3, 10, true);
        Engine.activeMenu = Engine.amountInput;
    }
}
