/*
 * An answer that closes whatever dialog is open and changes nothing else.
 */
package unnamed;

final class CancelRepairAction implements Action {
    CancelRepairAction(RepairAction repair) {}

    public void run() { Engine.activeMenu = null; }
}
