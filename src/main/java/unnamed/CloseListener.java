package unnamed;

/** Leaves an item grid for the screen it was opened from. */
final class CloseListener implements Action {
    private final ItemGridMenu menu;

    CloseListener(ItemGridMenu menu) {
        this.menu = menu;
    }

    public void run() {
        // The owner is read before clearOwner drops it.
        GameScreen owner = ItemGridMenu.getOwner(menu);
        ItemGridMenu.clearTitle(menu, null);
        ItemGridMenu.clearOwner(menu, null);
        // A grid opened with no owner just closes.
        if (owner != null) {
            owner.onEnter();
        }
    }
}
