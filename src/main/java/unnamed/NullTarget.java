/*
 * An actor that ignores setPosition; Session moves it by writing its x and y directly.
 */
package unnamed;

final class NullTarget extends Actor {
    NullTarget(Spawner screen) { super(); }
    public void setPosition(short x, short y) {}
}
