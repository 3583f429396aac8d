/*
 * Drives SudokuGame by key events alone, on a board that each test first empties. The board lives
 * in static arrays, so every test resets values, fixed flags, tool, error flag and cursor. Placing
 * a digit marks clashing cells as wrong, and a full grid with no clash sets gameWon.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

// The rules of play on the board, without the screens: the cursor starts at the top left cell.
public class SudokuRulesTest {
    /**
     * A complete valid grid of 81 digits in row-major order; its first cell is 5.
     */
    private static final String SOLVED = "534678912672195348198342567859761423426853791713924856961537284287419635345286179";

    private SudokuGame game = new SudokuGame();

    private void key(int keyCode, int gameAction) {
        KeyEvent event = new KeyEvent();
        event.keyCode = keyCode;
        event.gameAction = gameAction;
        game.onKey(event);
    }

    private void digit(int digit) {
        // A digit key sends its character code with game action 0.
        key('0' + digit, 0);
    }

    private void right() {
        // The key code and game action that move the cursor one cell right.
        key(-4, 5);
    }

    @Before
    public void emptyBoardCursorTopLeft() throws Exception {
        for (int cell = 0; cell < 81; cell++) {
            SudokuGame.values[cell / 9][cell % 9] = 0;
            SudokuGame.fixed[cell / 9][cell % 9] = false;
        }
        SudokuGame.resetBoard();
        SudokuGame.tool = 0;
        SudokuGame.hadError = false;
        // The cursor fields are private, so reflection is used to set them to 0.
        for (String name : new String[] { "selectedRow", "selectedCol" }) {
            java.lang.reflect.Field field = SudokuGame.class.getDeclaredField(name);
            field.setAccessible(true);
            field.setInt(null, 0);
        }
    }

    @Test
    public void aClashMarksBothCellsAndAnotherDigitClearsTheMarks() {
        // Placing 5 twice in row 0 makes a row clash.
        digit(5);
        right();
        digit(5);
        assertTrue(SudokuGame.wrong[0][0]);
        assertTrue(SudokuGame.wrong[0][1]);
        assertTrue(SudokuGame.hadError);
        // The cursor still stands on (0,1), so the 6 replaces the second 5 there.
        digit(6);
        assertEquals(6, SudokuGame.values[0][1]);
        assertFalse(SudokuGame.wrong[0][0]);
        assertFalse(SudokuGame.wrong[0][1]);
    }

    @Test
    public void theEraserClearsAnEntryButNotAGivenDigit() {
        SudokuGame.values[0][1] = 7;
        SudokuGame.fixed[0][1] = true;
        // The 7 clashes with the given 7 beside it.
        digit(7);
        assertTrue(SudokuGame.wrong[0][0]);
        // With tool 1, a digit key leaves the cell unchanged, and key -5 with action 8 clears it.
        SudokuGame.tool = 1;
        digit(3);
        assertEquals(7, SudokuGame.values[0][0]);
        key(-5, 8);
        assertEquals(0, SudokuGame.values[0][0]);
        assertFalse(SudokuGame.wrong[0][0]);
        assertFalse(SudokuGame.wrong[0][1]);
        right();
        // The same key on the given cell at (0,1) keeps its 7.
        key(-5, 8);
        assertEquals(7, SudokuGame.values[0][1]);
    }

    @Test
    public void onlyAFullGridWithoutClashesIsWon() {
        // Every cell except (0,0) is filled from SOLVED and fixed.
        for (int cell = 1; cell < 81; cell++) {
            SudokuGame.values[cell / 9][cell % 9] = SOLVED.charAt(cell) - '0';
            SudokuGame.fixed[cell / 9][cell % 9] = true;
        }
        // A 4 already stands in row 0 at column 2, so the full grid clashes. The 5 from SOLVED
        // then wins.
        digit(4);
        assertFalse(SudokuGame.gameWon);
        digit(5);
        assertTrue(SudokuGame.gameWon);
    }
}
