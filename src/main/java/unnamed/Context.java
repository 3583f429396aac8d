/*
 * Gives code access to the game's canvas and lets it post GameEvents.
 */
package unnamed;

import engine.core.GameCanvas;

public interface Context {
    GameCanvas getScreen();

    void post(GameEvent event);
}
