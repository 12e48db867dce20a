/*
 * While an update is pending, clears it and resets the game screen to blank text with the switch
 * option and a start or stop option; otherwise refreshes the game and its menu.
 */
package unnamed;

final class UpdateAction implements Action {
    private Game game;

    UpdateAction(Game game) { this.game = game; }

    public void run() {
        if (game.pending) {
            game.pending = false;
            game.rightOption = game.switchOption;
            game.optionList.clear();
            game.lines = new String[]{""};
            // A game in training gets the stop option, otherwise the start option.
            if (game.training) {
                game.leftOption = game.stopOption;
            } else {
                game.leftOption = game.startOption;
            }
        } else {
            game.refresh();
            game.menu.refresh();
        }
    }
}
