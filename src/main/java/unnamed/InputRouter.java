package unnamed;

public final class InputRouter {

    // A key released during play: nothing in the game acts on it.
    public static void route(KeyEvent event) {
        DebugLog.log(100, "Game", new StringBuffer().append("keyReleased: ").append(event.keyCode).toString());
    }
}
