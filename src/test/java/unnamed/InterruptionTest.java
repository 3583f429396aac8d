/*
 * Checks that a pause refreshes the main menu's sound item, and that pausing a game freezes its
 * time until play resumes from the pause menu.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

// MicroEmulator pauses the MIDlet when its window is minimised and starts it again when it is restored.
public class InterruptionTest {

    @Test
    public void pausedNothingRunsRestoredTheGameShowsItsPauseMenu() throws Exception {
        Midlet.startToMainMenu(true);
        MIDletAccess midlet = MIDletBridge.getMIDletAccess(MIDletBridge.getCurrentMIDlet());
        // The pause stops the sound, so the item reads SOUND OFF until the MIDlet starts again.
        midlet.pauseApp();
        Midlet.waitForMenu("PLAY", "INSTRUCTIONS", "ABOUT", "SOUND OFF");
        midlet.startApp();
        Midlet.waitForMenu("PLAY", "INSTRUCTIONS", "ABOUT", "SOUND ON");

        Midlet.firstGame(0);
        Midlet.closeFirstHelps();
        Midlet.waitFor("a second of play", () -> GameState.elapsedMillis >= 1000);
        midlet.pauseApp();
        long time = GameState.elapsedMillis;
        Thread.sleep(1500);
        // No time passed while paused, though 1.5 s went by.
        assertEquals(time, GameState.elapsedMillis);
        midlet.startApp();
        // A restored game opens its pause menu rather than going straight back to play.
        Midlet.waitFor("the pause menu", () -> Midlet.gameMode() == 3);
        Midlet.waitForMenu("RESTART", "INSTRUCTIONS", "SOUND ON", "MENU");
        Midlet.press(Midlet.RIGHT_SOFT);
        Midlet.waitFor("the time to run again", () -> Midlet.gameMode() == 2 && GameState.elapsedMillis > time);
    }
}
