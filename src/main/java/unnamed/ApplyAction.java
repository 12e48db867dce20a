/*
 * Sends the three points found at three times the menu's selected index (index 2 reads points 6 to
 * 8), then resets radar and renderer and records label.
 */
package unnamed;

class ApplyAction implements Action {

    String label;
    short[] points;

    public void run() {
        int index = 3 * Engine.menuBox.selectedIndex;
        PacketSender.getInstance().sendPlaceTriple(points[index], points[index + 1], points[index + 2]);
        SearchRadar.getInstance().reset();
        SpriteRenderer.reload();
        Spawner.currentLabel = label;
    }

    public ApplyAction(String label, short[] points) {
        this.label = label;
        this.points = points;
    }
}
