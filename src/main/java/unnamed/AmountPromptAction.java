/*
 * Opens the amount prompt wired to an AmountAction for the same bag index and makes it the active
 * menu.
 */
package unnamed;

final class AmountPromptAction implements Action {
    private final int index;

    AmountPromptAction(Player player, int index) {
        this.index = index;
    }

    public void run() {
        Engine.amountInput.prompt("Số lượng", new AmountAction(this, index), 3, 10, true);
        Engine.activeMenu = Engine.amountInput;
    }
}
