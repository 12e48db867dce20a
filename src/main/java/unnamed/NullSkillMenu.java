package unnamed;

final class NullSkillMenu extends Actor {
    NullSkillMenu(GameScreen screen) { super(); }
    public void setPosition(short x, short y) {}
}
