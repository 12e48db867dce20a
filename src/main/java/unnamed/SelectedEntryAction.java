/*
 * Sends a training request for the selected creature entry's id with mode byte 0.
 */
package unnamed;

final class SelectedEntryAction implements Action {
    private Player owner;

    SelectedEntryAction(Player owner) { this.owner = owner; }

    public void run() {
        CreatureEntry c = (CreatureEntry) Creature.entries.elementAt(owner.selectedIndex);
        Engine.spawner.sender.sendTraining(c.id, (byte) 0);
    }
}
