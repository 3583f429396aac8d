/*
 * Drives each item of the pause menu in turn, after a right digit and a second of play. RESTART is
 * confirmed and clears entries and time, INSTRUCTIONS shows texts 1 and 2, SOUND switches on, and
 * MENU leaves for the main menu.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import sk.inlogic.tt.MyApplication;

public class PauseMenuTest {

    /**
     * RIGHT_SOFT in play opens the pause menu, which starts on RESTART.
     */
    private static void pause() {
        Midlet.press(Midlet.RIGHT_SOFT);
        Midlet.waitFor("the pause menu", () -> Midlet.gameMode() == 3);
        Midlet.waitForMenu("RESTART", "INSTRUCTIONS", "SOUND OFF", "MENU");
    }

    @Test
    public void restartInstructionsSoundAndMenu() {
        Midlet.startPlaying(0);
        // The first empty cell in row order; row is cell / 9 and column cell % 9.
        int cell = 0;
        while (SudokuGame.fixed[cell / 9][cell % 9]) {
            cell++;
        }
        final int row = cell / 9;
        final int col = cell % 9;
        Midlet.moveTo(row, col);
        // The solver's digit for that cell, so the entry is right.
        Midlet.press(Midlet.solution()[cell].charAt(0));
        Midlet.waitFor("a digit and a second of play", () -> SudokuGame.values[row][col] != 0 && GameState.elapsedMillis >= 1000);
        pause();
        // RIGHT_SOFT in the pause menu goes back to play.
        Midlet.press(Midlet.RIGHT_SOFT);
        Midlet.waitFor("play", () -> Midlet.gameMode() == 2);
        pause();
        Midlet.press(Midlet.FIRE);
        Midlet.waitForMenu("RESTART?");
        Midlet.press(Midlet.LEFT_SOFT);
        Midlet.waitFor("the entries and the time cleared", () -> Midlet.gameMode() == 2 && SudokuGame.values[row][col] == 0);
        // The time restarted along with the board.
        assertTrue(GameState.elapsedMillis < 1000);

        pause();
        Midlet.press(Midlet.DOWN);
        Midlet.waitFor("INSTRUCTIONS selected", () -> Midlet.selectedIndex() == 1);
        Midlet.press(Midlet.FIRE);
        Midlet.waitForMenu("INSTRUCTIONS");
        // The instructions are texts 1 and 2 with a blank line between.
        Midlet.assertShowsText(TextUtil.getText(1) + "\n\n" + TextUtil.getText(2));
        Midlet.press(Midlet.RIGHT_SOFT);
        Midlet.waitForMenu("RESTART", "INSTRUCTIONS", "SOUND OFF", "MENU");
        assertEquals(1, Midlet.selectedIndex());
        Midlet.press(Midlet.DOWN);
        Midlet.waitFor("SOUND selected", () -> Midlet.selectedIndex() == 2);
        Midlet.press(Midlet.FIRE);
        Midlet.waitForMenu("RESTART", "INSTRUCTIONS", "SOUND ON", "MENU");
        assertTrue(Profile.musicEnabled);
        Midlet.press(Midlet.DOWN);
        Midlet.waitFor("MENU selected", () -> Midlet.selectedIndex() == 3);
        Midlet.press(Midlet.FIRE);
        Midlet.waitForMenu("PLAY", "INSTRUCTIONS", "ABOUT", "SOUND ON");
        // The sound choice made in the game carries to the main menu.
        assertTrue(MyApplication.currentScreen instanceof MainMenuScreen);
    }
}
