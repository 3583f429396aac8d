package unnamed;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class PlayTest {

    @Test
    public void cursorDigitsClashEraserAndTime() throws Exception {
        Midlet.startPlaying(0);
        Midlet.moveTo(0, 0);
        Midlet.press(Midlet.UP);
        Midlet.press(Midlet.LEFT);
        Midlet.waitFor("the cursor wrapped to 8,8", () -> Midlet.staticInt(SudokuGame.class, "selectedRow") == 8
                && Midlet.staticInt(SudokuGame.class, "selectedCol") == 8);
        // an empty cell and a given digit of its row
        int row = 0;
        int col = 0;
        int given = 0;
        for (int cell = 0; given == 0; cell++) {
            row = cell / 9;
            col = cell % 9;
            for (int c = 0; c < 9 && !SudokuGame.fixed[row][col]; c++) {
                if (SudokuGame.fixed[row][c]) {
                    given = SudokuGame.values[row][c];
                }
            }
        }
        final int r = row;
        final int c = col;
        final int digit = given;
        Midlet.moveTo(r, c);
        Midlet.press('0' + digit);
        Midlet.waitFor("the clash marked", () -> SudokuGame.values[r][c] == digit && SudokuGame.wrong[r][c]);
        Midlet.waitForHelp(4);
        FirstGameHelpTest.assertHelpText(9);
        Midlet.press(Midlet.LEFT_SOFT);
        Midlet.waitFor("play", () -> Midlet.gameMode() == 2 && Transition.transitionState == 0);
        Midlet.press(Midlet.LEFT_SOFT);
        Midlet.waitFor("the eraser", () -> SudokuGame.dragging == 1);
        Midlet.press(Midlet.FIRE);
        Midlet.waitFor("the cell cleared", () -> SudokuGame.values[r][c] == 0);
        assertFalse(SudokuGame.wrong[r][c]);
        Midlet.waitFor("the time to run", () -> GameState.elapsedMillis >= 1000);
    }
}
