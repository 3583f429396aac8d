package unnamed;

import java.util.Random;

public final class PuzzleSource {
    // empty cells for EASY, MEDIUM and HARD
    private static final int[] EMPTY_CELLS = { 40, 48, 56 };
    private static Random random = new Random();

    // A new puzzle of 81 cells, "" for an empty one: a random full grid with cells blanked.
    public final String[] getPuzzle(int level) {
        String[] seed = new String[81];
        for (int i = 0; i < 81; i++) {
            seed[i] = "";
        }
        // a shuffled first row makes every grid another one
        for (int i = 0; i < 9; i++) {
            int j = random.nextInt(i + 1);
            seed[i] = seed[j];
            seed[j] = Integer.toString(i + 1);
        }
        String[] puzzle = new SudokuSolver().solve(seed);
        int blanked = 0;
        while (blanked < EMPTY_CELLS[level]) {
            int cell = random.nextInt(81);
            if (!puzzle[cell].equals("")) {
                puzzle[cell] = "";
                blanked++;
            }
        }
        return puzzle;
    }
}
