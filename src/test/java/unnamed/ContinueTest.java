/*
 * Checks that a game left for the main menu comes back whole through CONTINUE after the in-memory
 * state is wiped. The board, wrong marks, cells left, shown time, error count and level must all
 * match what was there before leaving.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class ContinueTest {

    /**
     * Each row is cloned, because cloning the outer array alone would share the rows that are
     * wiped below.
     */
    private static int[][] copy(int[][] board) {
        int[][] copy = new int[9][];
        for (int row = 0; row < 9; row++) {
            copy[row] = board[row].clone();
        }
        return copy;
    }

    private static boolean[][] copy(boolean[][] board) {
        boolean[][] copy = new boolean[9][];
        for (int row = 0; row < 9; row++) {
            copy[row] = board[row].clone();
        }
        return copy;
    }

    @Test
    public void continueRestoresTheSavedBoardLevelAndTime() throws Exception {
        // Level 1 is MEDIUM.
        Midlet.startPlaying(1);
        // An empty cell and a digit given in its row, so entering it is always wrong.
        int[] clash = Midlet.clash();
        Midlet.moveTo(clash[0], clash[1]);
        Midlet.press('0' + clash[2]);
        // Help 4 follows the first clash.
        Midlet.waitForHelp(4);
        Midlet.press(Midlet.LEFT_SOFT);
        Midlet.waitFor("two seconds of play", () -> Midlet.gameMode() == 2 && GameState.elapsedMillis >= 2000);
        Midlet.press(Midlet.RIGHT_SOFT);
        Midlet.waitFor("the pause menu", () -> Midlet.gameMode() == 3);
        // UP from RESTART, the first item, wraps to MENU, the fourth.
        Midlet.press(Midlet.UP);
        Midlet.waitFor("MENU selected", () -> Midlet.selectedIndex() == 3);
        Midlet.press(Midlet.FIRE);
        Midlet.waitForMenu("PLAY", "INSTRUCTIONS", "ABOUT", "SOUND OFF");

        int[][] values = copy(SudokuGame.values);
        boolean[][] fixed = copy(SudokuGame.fixed);
        boolean[][] wrong = copy(SudokuGame.wrong);
        int cellsToWin = SudokuGame.cellsToWin;
        String time = (String) Midlet.staticField(GameState.class, "timeText");
        // A wrong mark must be present, or restoring the marks would go untested.
        assertTrue(Arrays.deepToString(wrong).contains("true"));
        // as after a new start of the program, only the record store holds the game
        for (int row = 0; row < 9; row++) {
            Arrays.fill(SudokuGame.values[row], 0);
            Arrays.fill(SudokuGame.fixed[row], false);
            Arrays.fill(SudokuGame.wrong[row], false);
        }
        SudokuGame.cellsToWin = 0;
        GameState.elapsedMillis = 0;
        // -1 is no level, so the level can only come from the record store.
        GameState.selectedLevel = -1;

        Midlet.press(Midlet.FIRE);
        Midlet.waitForMenu("CONTINUE", "NEW GAME");
        Midlet.press(Midlet.FIRE);
        String[] shown = new String[1];
        // The time is read inside the condition, under the game lock, so the value kept is the one
        // shown in the frame where play resumed.
        Midlet.waitFor("the game continued", () -> {
            shown[0] = (String) Midlet.staticField(GameState.class, "timeText");
            return Midlet.gameMode() == 2;
        });
        assertEquals(time, shown[0]);
        assertTrue(Arrays.deepEquals(values, SudokuGame.values));
        assertTrue(Arrays.deepEquals(fixed, SudokuGame.fixed));
        assertTrue(Arrays.deepEquals(wrong, SudokuGame.wrong));
        assertEquals(cellsToWin, SudokuGame.cellsToWin);
        int marked = 0;
        for (int cell = 0; cell < 81; cell++) {
            // Cell 40, for example, is row 40 / 9 = 4, column 40 % 9 = 4.
            marked += wrong[cell / 9][cell % 9] ? 1 : 0;
        }
        assertEquals(marked, SudokuGame.previousErrors);
        assertEquals(1, GameState.selectedLevel);
    }
}
