package unnamed;

final class UpdateAction implements Action {
    private Game game;

    UpdateAction(Game game) { this.game = game; }

    public void run() {
        if (game.pending) {
            game.pending = false;
            game.rightOption = game.nextTitle;
            game.optionList.clear();
            game.lines = new String[]{""};
            if (game.flagged) {
                game.leftOption = game.menuOn;
            } else {
                game.leftOption = game.menuOff;
            }
        } else {
            game.refresh();
            game.centerOption.refresh();
        }
    }
}
