/*
 * Plays the app by pointer on the 176x220 screen. It taps through the intro and splash and answers
 * the sound question with the right button, so music is off and the menu is German. It then drags
 * the instructions to their end and picks the first level. After closing two help screens, it taps
 * the first open cell and the pad button for its solution digit. The right button at the end opens
 * the pause menu (game mode 3).
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// The touch layout: it starts with the first tap of the intro.
public class TouchTest {
    // the buttons in the lower corners of the 176x220 screen
    private static final int LEFT_X = 2;
    /**
     * Both buttons sit two pixels inside the lower corners.
     */
    private static final int RIGHT_X = 174;
    private static final int BUTTONS_Y = 218;

    @Test
    public void introMenusInstructionsAndPlayByPointer() throws Exception {
        Midlet.start();
        Midlet.tapItem(2);
        Midlet.waitFor("the splash", () -> Game.phase == 4);
        assertTrue(GameState.compactLayout);
        assertEquals(2, Localization.language);
        Midlet.tap(80, 80);
        Midlet.waitFor("enable sounds?", () -> Game.phase == 3);
        Midlet.tap(RIGHT_X, BUTTONS_Y);
        Midlet.waitForMenu("SPIEL", "ANLEITUNG", "\u00dcBER SPIEL", "TON AUS");
        assertFalse(Profile.musicEnabled);

        Midlet.tapItem(1);
        Midlet.waitForMenu("ANLEITUNG");
        // The text's total height less the visible cell height, negated, gives the scroll offset
        // at which the text's end is shown.
        int end = -(Midlet.staticInt(MainMenuScreen.class, "instructionsTotalHeight") - GameState.menuCellHeight);
        Midlet.tap(80, 150);
        // Drags run from y 140 down to -380 in steps of 20, which is 27 drags.
        for (int y = 140; y > -400; y -= 20) {
            final int dragY = y;
            // Each drag is sent from inside the waitFor condition, which returns true at once.
            Midlet.waitFor("a drag", () -> {
                ((PointerListener) sk.inlogic.tt.MyApplication.currentScreen).pointerDragged(80, dragY);
                return true;
            });
        }
        Midlet.waitFor("the end of the text", () -> Midlet.staticInt(MainMenuScreen.class, "tableMoveY") == end);
        Midlet.tap(RIGHT_X, BUTTONS_Y);
        Midlet.waitForMenu("SPIEL", "ANLEITUNG", "\u00dcBER SPIEL", "TON AUS");

        Midlet.tapItem(0);
        Midlet.waitForMenu("LEICHT", "MITTEL", "SCHWER");
        Midlet.tapItem(0);
        Midlet.waitForHelp(2);
        Midlet.tap(LEFT_X, BUTTONS_Y);
        Midlet.waitFor("play", () -> Midlet.gameMode() == 2 && Transition.transitionState == 0);
        Midlet.tap(80, 100);
        Midlet.waitForHelp(3);
        Midlet.tap(LEFT_X, BUTTONS_Y);
        Midlet.waitFor("play", () -> Midlet.gameMode() == 2 && Transition.transitionState == 0);
        // The first cell that is not given, in row-major order.
        int cell = 0;
        while (SudokuGame.fixed[cell / 9][cell % 9]) {
            cell++;
        }
        final int row = cell / 9;
        final int col = cell % 9;
        int digit = Midlet.solution()[cell].charAt(0) - '0';
        int[] columnX = (int[]) Midlet.staticField(SudokuGame.class, "columnX");
        int[] rowY = (int[]) Midlet.staticField(SudokuGame.class, "rowY");
        // The +1 puts the tap just inside the cell's corner.
        Midlet.tap(columnX[col] + 1, rowY[row] + 1);
        int[] numberX = (int[]) Midlet.staticField(SudokuGame.class, "numberX");
        int numberY = Midlet.staticInt(SudokuGame.class, "numberY");
        int numberOffsetX = Midlet.staticInt(SudokuGame.class, "numberOffsetX");
        int numberOffsetY = Midlet.staticInt(SudokuGame.class, "numberOffsetY");
        // The pad's x positions are indexed from 0, so digit 1 uses numberX[0].
        Midlet.tap(numberX[digit - 1] + numberOffsetX + 1, numberY + numberOffsetY + 1);
        Midlet.waitFor("the digit entered", () -> SudokuGame.values[row][col] == digit);
        Midlet.tap(RIGHT_X, BUTTONS_Y);
        Midlet.waitFor("the pause menu", () -> Midlet.gameMode() == 3);
    }
}
