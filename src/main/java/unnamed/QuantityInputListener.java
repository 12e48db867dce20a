package unnamed;

/** Throws away the typed number of a bag's potions: from 1 to what the bag holds. */
final class QuantityInputListener implements Action {
    private final int index;

    QuantityInputListener(QuantityPromptAction prompt, int index) {
        this.index = index;
    }

    public void run() {
        try {
            // Text that is not a number throws here and is swallowed, so the dialog stays open.
            int value = Integer.parseInt(Engine.amountInput.input.getText());
            // Accepts 1 to the bag's count; any other value sends nothing and keeps the dialog
            // open.
            if (value <= 0 || value > ItemBag.bags[index].count) {
                return;
            }
            PacketSender.getInstance().sendDiscardFromBag(index, 1, value);
            Engine.closeDialog();
        } catch (Exception e) {
        }
    }
}
