package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

public class SolveTest {

    @Test
    public void aSolvedGridShowsExcellentAndDealsANewPuzzle() {
        Midlet.startPlaying(1);
        String[] solution = Midlet.solution();
        Midlet.moveTo(0, 0);
        // row by row, the digit of each empty cell; the cursor wraps at the end of a row
        for (int cell = 0; cell < 81; cell++) {
            if (!SudokuGame.fixed[cell / 9][cell % 9]) {
                Midlet.press(solution[cell].charAt(0));
            }
            Midlet.press(Midlet.RIGHT);
            if (cell % 9 == 8) {
                Midlet.press(Midlet.DOWN);
            }
        }
        // A solved grid brings help 1.
        Midlet.waitForHelp(1);
        int width = GameState.menuCellWidth - (GameState.menuCellWidth >> 3);
        assertEquals(Localization.wrapText(Localization.getMessage(9), width), GameState.messageLines);
        // in each language the lines hold the whole message, broken at its spaces
        for (int language = 4; language >= 0; language--) {
            Localization.language = language;
            assertEquals(Localization.getMessage(9), String.join(" ", (Vector<String>) Localization.wrapText(Localization.getMessage(9), width)));
        }
        Midlet.press(Midlet.LEFT_SOFT);
        // The new puzzle is MEDIUM again, with 48 empty cells, and its clock starts from zero.
        Midlet.waitFor("a new puzzle", () -> Midlet.gameMode() == 2 && SudokuGame.cellsToWin == 48);
        assertTrue(GameState.elapsedMillis < 1000);
    }
}
