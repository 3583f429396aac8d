/*
 * Checks that a first PLAY goes straight to a game of the chosen level, and that a later PLAY
 * offers CONTINUE or NEW GAME, the latter showing a text and then the level choice.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NewGameTest {

    /**
     * Counts the cells marked fixed, the ones the puzzle gave.
     */
    private static int givens() {
        int givens = 0;
        for (int cell = 0; cell < 81; cell++) {
            givens += SudokuGame.fixed[cell / 9][cell % 9] ? 1 : 0;
        }
        return givens;
    }

    @Test
    public void firstPlayAsksTheLevelLaterPlayOffersContinueOrANewGame() {
        Midlet.startFirstGame(2);
        // HARD, level 2, blanks 56 cells, leaving 81 - 56 = 25 givens.
        assertEquals(81 - 56, givens());
        // Each blanked cell must be filled to win.
        assertEquals(56, SudokuGame.cellsToWin);
        Midlet.press(Midlet.LEFT_SOFT);
        Midlet.waitFor("play", () -> Midlet.gameMode() == 2);
        Midlet.press(Midlet.RIGHT_SOFT);
        Midlet.waitFor("the pause menu", () -> Midlet.gameMode() == 3);
        Midlet.waitForMenu("RESTART", "INSTRUCTIONS", "SOUND OFF", "MENU");
        // UP from RESTART wraps to MENU.
        Midlet.press(Midlet.UP);
        Midlet.waitFor("MENU selected", () -> Midlet.selectedIndex() == 3);
        Midlet.press(Midlet.FIRE);
        Midlet.waitForMenu("PLAY", "INSTRUCTIONS", "ABOUT", "SOUND OFF");
        Midlet.press(Midlet.FIRE);
        Midlet.waitForMenu("CONTINUE", "NEW GAME");
        Midlet.press(Midlet.DOWN);
        Midlet.waitFor("NEW GAME selected", () -> Midlet.selectedIndex() == 1);
        Midlet.press(Midlet.FIRE);
        // Mode 5 of the main menu shows text 10 before the level choice.
        Midlet.waitFor("text 10", () -> Midlet.staticInt(MainMenuScreen.class, "mode") == 5 && Transition.transitionState == 0);
        Midlet.assertShowsText(TextUtil.getText(10));
        Midlet.press(Midlet.LEFT_SOFT);
        Midlet.waitForMenu("EASY", "MEDIUM", "HARD");
        // The first item, EASY, blanks 40 cells and leaves 41 givens.
        Midlet.press(Midlet.FIRE);
        Midlet.waitFor("an easy game", () -> Midlet.gameMode() == 2 && SudokuGame.cellsToWin == 40);
        assertEquals(81 - 40, givens());
    }
}
