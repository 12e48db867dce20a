/*
 * Moves the given item onto the owner's sell list, empties the selected slot and clears the
 * selection.
 */
package unnamed;

final class SellAction implements Action {
    private Player owner;
    private final GameItem item;

    SellAction(Player owner, GameItem item) {
        this.owner = owner;
        this.item = item;
    }

    public void run() {
        owner.sellList.addElement(item);
        // Uses selectedIndex before select(-1) runs.
        Player.getSlots(owner)[owner.selectedIndex] = null;
        owner.select(-1);
    }
}
