/*
 * Checks that menu keys move the selection, and that quitting asks first, keeping the selection on
 * no and ending the MIDlet on yes.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.microemu.MIDletBridge;

import sk.inlogic.tt.SudokuTemple;

public class MainMenuTest {

    @Test
    public void selectionMovesAndQuitAsksBeforeItEnds() {
        Midlet.startToMainMenu(false);
        // From PLAY, '8' and DOWN reach ABOUT, so '8' moves the selection down one.
        Midlet.press('8');
        Midlet.press(Midlet.DOWN);
        Midlet.waitFor("ABOUT selected", () -> Midlet.selectedIndex() == 2);
        Midlet.press(Midlet.UP);
        Midlet.waitFor("INSTRUCTIONS selected", () -> Midlet.selectedIndex() == 1);
        Midlet.press(Midlet.RIGHT_SOFT);
        Midlet.waitForMenu("QUIT?");
        // Declining the question returns to the main menu with the selection kept.
        Midlet.press(Midlet.RIGHT_SOFT);
        Midlet.waitForMenu("PLAY", "INSTRUCTIONS", "ABOUT", "SOUND OFF");
        assertEquals(1, Midlet.selectedIndex());
        Midlet.press(Midlet.RIGHT_SOFT);
        Midlet.waitForMenu("QUIT?");
        Midlet.press(Midlet.LEFT_SOFT);
        Midlet.waitFor("the MIDlet to end", () -> !(MIDletBridge.getCurrentMIDlet() instanceof SudokuTemple));
    }
}
