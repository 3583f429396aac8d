/*
 * A mutable record of one key event: key code, game action, type and a dispatched flag.
 */
package unnamed;

public final class KeyEvent {
    public int keyCode;
    public int gameAction;
    // 1 pressed, 2 released, 3 typed
    public int type;
    public boolean dispatched;
}
