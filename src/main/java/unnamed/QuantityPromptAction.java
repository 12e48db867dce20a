/*
 * Opens the shared amount input with a QuantityInputListener carrying the item index, and makes it
 * the active menu so it receives input.
 */
package unnamed;

final class QuantityPromptAction implements Action {
    private final int index;

    QuantityPromptAction(Player panel, int index) {
        this.index = index;
    }

    public final void run() {
        Engine.amountInput.prompt("Số lượng", new QuantityInputListener(this, this.index), 3, 10, true);
        Engine.activeMenu = Engine.amountInput;
    }
}
