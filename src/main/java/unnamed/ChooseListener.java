package unnamed;

/** Takes the grid's selected cell: back to the screen it came from, then the cell's action. */
final class ChooseListener implements Action {
    private final ItemGridMenu menu;

    ChooseListener(ItemGridMenu menu) {
        this.menu = menu;
    }

    public void run() {
        if (menu.selectedIndex < 0 || menu.selectedIndex >= menu.items.size()) {
            return;
        }
        MenuOption cell = (MenuOption) menu.items.elementAt(menu.selectedIndex);
        new CloseListener(menu).run();
        cell.run();
    }
}
