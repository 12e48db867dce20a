package unnamed;

final class NullSkillMenu extends Actor {
    NullSkillMenu(Spawner screen) { super(); }
    public void setPosition(short x, short y) {}
}
