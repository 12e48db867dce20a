/*
 * Checks a typed amount for one ItemBag and sends it; input it rejects leaves the dialog open.
 */
package unnamed;

final class AmountAction implements Action {
    private final int index;

    AmountAction(AmountPromptAction prompt, int index) {
        this.index = index;
    }

    public void run() {
        try {
            int value = Integer.parseInt(Engine.amountInput.input.getText());
            // Accepts 1 up to the free space: capacity 20 with count 15 allows 1 to 5; non-numeric
            // text throws and is caught below.
            if (value <= 0 || value > ItemBag.bags[index].capacity - ItemBag.bags[index].count) {
                return;
            }
            Engine.spawner.sender.sendTypedTarget((short) index, 1, value);
            Engine.closeDialog();
        } catch (Exception e) {
        }
    }
}
