/*
 * Solves a 9x9 sudoku with an iterative backtracking search. Cells are visited in row-major order,
 * each empty cell gets the next digit not yet used in its row, column or box, and every placement
 * is pushed on moveStack so a dead end can undo the most recent one. The result is 81 digit
 * strings, or null when the search fails or runs longer than two seconds. All state is held in
 * static arrays that each call rebuilds.
 */
package unnamed;

public final class SudokuSolver {
   /**
    * Indices are 1-based and index 0 is unused; rowUsed[r][d] == 1 means digit d is already in row
    * r, and boxUsed is indexed by boxIndex.
    */
   private static int[][] grid;
   /**
    * Each entry holds the row, column and digit of one placement, in entries 1 to depth-1; at most
    * 81 placements fit within 100.
    */
   private static int[][] moveStack;
   private static int[][] boxUsed;
   private static int[][] rowUsed;
   private static int[][] colUsed;
   private static String[] solutionCells;

   protected final String[] solve(String[] puzzle) {
      grid = new int[10][10];
      rowUsed = new int[10][10];
      colUsed = new int[10][10];
      boxUsed = new int[10][10];
      moveStack = new int[100][3];
      int cellIdx = 0;

      int row;
      int col;
      int digit;
      int depth;
      for(row = 1; row < 10; ++row) {
         for(col = 1; col < 10; ++col) {
            // The puzzle holds 81 strings in row-major order, with "" for an empty cell; the
            // givens are not checked against each other.
            if(!puzzle[cellIdx].equals("")) {
               int val = Integer.parseInt(puzzle[cellIdx]);
               grid[row][col] = val;
               rowUsed[row][val] = 1;
               colUsed[col][val] = 1;
               boxUsed[boxIndex(row, col)][val] = 1;
            }

            ++cellIdx;
         }
      }

      row = 1;
      col = 1;
      digit = 0;
      depth = 1;
      long start = System.currentTimeMillis();

      // Backtracking search, given up after two seconds
      while(System.currentTimeMillis() - start <= 2000L) {
         int boxIdx = 0;
         if(grid[row][col] == 0) {
            // Tries digits above the current value of digit; after a backtrack, the search at that
            // cell resumes from the undone digit plus one.
            do {
               if(++digit == 10) {
                  break;
               }

               boxIdx = boxIndex(row, col);
            } while(rowUsed[row][digit] != 0 || colUsed[col][digit] != 0 || boxUsed[boxIdx][digit] != 0);

            if(digit < 10) {
               grid[row][col] = digit;
               moveStack[depth][0] = row;
               moveStack[depth][1] = col;
               moveStack[depth][2] = digit;
               ++depth;
               boxUsed[boxIdx][digit] = 1;
               rowUsed[row][digit] = 1;
               colUsed[col][digit] = 1;
            }
         }

         // Given cells leave digit at 0, so the search simply steps past them.
         if(digit < 10) {
            digit = 0;
            if(col == 9) {
               if(row == 9) {
                  // Stepping past the last cell means every cell is filled.
                  cellIdx = 0;
                  solutionCells = new String[81];

                  for(row = 1; row < 10; ++row) {
                     for(col = 1; col < 10; ++col) {
                        solutionCells[cellIdx++] = String.valueOf(grid[row][col]);
                     }
                  }

                  return solutionCells;
               }

               ++row;
               col = 1;
            } else {
               ++col;
            }
         } else {
            // No candidate fits: undo the latest placement. An empty stack means there is nothing
            // left to undo, so the puzzle has no solution.
            --depth;
            if(depth < 1) {
               return null;
            }

            // Returns to the undone cell with its old digit, so the next pass continues from that
            // digit.
            row = moveStack[depth][0];
            col = moveStack[depth][1];
            digit = moveStack[depth][2];
            boxIdx = boxIndex(row, col);
            grid[row][col] = 0;
            rowUsed[row][digit] = 0;
            colUsed[col][digit] = 0;
            boxUsed[boxIdx][digit] = 0;
         }
      }

      // A timeout returns null, the same result as an unsolvable puzzle.
      return null;
   }

   /**
    * Numbers the 3x3 boxes 1 to 9 in row-major order; for example, (5, 8) gives 6.
    */
   private static int boxIndex(int row, int col) {
      if(row < 4) {
         return col < 4?1:(col < 7?2:3);
      } else if(row < 7) {
         return col < 4?4:(col < 7?5:6);
      } else {
         return col < 4?7:(col < 7?8:9);
      }
   }
}
