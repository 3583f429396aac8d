/*
 * Receives touch press, release and drag positions; GameCanvas calls it while holding its lock.
 */
package unnamed;

public interface PointerListener {
    void pointerPressed(int x, int y);

    void pointerReleased(int x, int y);

    void pointerDragged(int x, int y);
}
