package unnamed;

final class ResetListener implements Action {

    private Session owner;

    ResetListener(Session s) {
        owner = s;
    }

    public final void apply() {
        Engine.scene.resetView();
        owner.cursor = 0;
        owner.items.removeAllElements();
    }
}
