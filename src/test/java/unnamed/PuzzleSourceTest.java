/*
 * Checks the puzzles that PuzzleSource deals for levels 0 to 2. Each puzzle is 81 strings in
 * row-major order, with an empty string for a blank cell. A level must leave 40, 48 or 56 blanks,
 * repeat no digit in any unit, and be solvable by SudokuSolver with every given kept.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import java.util.Arrays;

import org.junit.Test;

public class PuzzleSourceTest {

    // No digit twice in a row, a column or a box.
    private static void assertNoClash(String[] puzzle) {
        for (int unit = 0; unit < 27; unit++) {
            // Ten slots so that digits 1 to 9 index the array directly.
            boolean[] seen = new boolean[10];
            for (int i = 0; i < 9; i++) {
                // Units 0-8 are rows, 9-17 are columns and 18-26 are boxes. For unit 22, unit % 9
                // is 4, which gives box row 3, and unit % 3 is 1, which gives box column 3, so i
                // walks rows 3-5 and columns 3-5.
                int row = unit < 9 ? unit : unit < 18 ? i : unit % 9 / 3 * 3 + i / 3;
                int col = unit < 9 ? i : unit < 18 ? unit % 9 : unit % 3 * 3 + i % 3;
                String cell = puzzle[row * 9 + col];
                if (!cell.equals("")) {
                    assertFalse("digit " + cell + " twice in unit " + unit, seen[Integer.parseInt(cell)]);
                    seen[Integer.parseInt(cell)] = true;
                }
            }
        }
    }

    @Test
    public void eachLevelDealsASolvablePuzzleWithFewerGivensWhenHarder() {
        int[] emptyCells = { 40, 48, 56 };
        for (int level = 0; level < 3; level++) {
            String[] puzzle = new PuzzleSource().getPuzzle(level);
            int empty = 0;
            for (int cell = 0; cell < 81; cell++) {
                empty += puzzle[cell].equals("") ? 1 : 0;
            }
            assertEquals(emptyCells[level], empty);
            assertNoClash(puzzle);
            // The solver gets a clone, so puzzle keeps its blanks for the comparison below.
            String[] solution = new SudokuSolver().solve(puzzle.clone());
            assertNotNull(solution);
            assertNoClash(solution);
            for (int cell = 0; cell < 81; cell++) {
                if (!puzzle[cell].equals("")) {
                    assertEquals(puzzle[cell], solution[cell]);
                }
            }
        }
        // Two fresh sources are expected to deal different level-0 puzzles.
        assertFalse(Arrays.equals(new PuzzleSource().getPuzzle(0), new PuzzleSource().getPuzzle(0)));
    }
}
