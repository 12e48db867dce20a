/*
 * Resets the ItemMenu's game, first forcing state 5 when debug mode is on.
 */
package unnamed;

final class InfoAction implements Action {
    private ItemMenu owner;

    InfoAction(ItemMenu owner) { this.owner = owner; }

    public void run() {
        if (Engine.debugMode) owner.game.state = 5;
        owner.game.reset();
    }
}
