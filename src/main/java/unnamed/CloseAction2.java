package unnamed;

final class CloseAction2 implements Action {
    CloseAction2(RepairAction repair) {}

    public void run() { Engine.activeMenu = null; }
}
