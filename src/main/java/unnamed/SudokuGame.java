/*
 * Runs a 9x9 Sudoku board held in shared static arrays: values holds digits with 0 for a blank,
 * fixed marks the puzzle's given cells, and wrong marks cells drawn as conflicting.
 * generateNewGame fills the arrays from PuzzleSource. layoutBoard must run before paint or pointer
 * input, because it fills the column and row coordinate tables and the number-button positions
 * from the screen size. The key and pointer handlers move the selection, write digits through
 * setValue or erase through clearValue, then call countErrors, which flags conflicts and counts
 * blanks so the handlers can set gameWon. advance drives the per-second timer and the cursor's
 * sway.
 */
package unnamed;

public final class SudokuGame {
    private int boardX;
    private int boardY;
    /**
     * Row-major digits, values[row][col], 1 to 9, with 0 for an empty cell.
     */
    public static int[][] values;
    /**
     * True for the puzzle's given cells; these are never written, erased or checked for conflicts
     * themselves.
     */
    public static boolean[][] fixed;
    /**
     * Set by countErrors for cells in a conflict; cleared only by clearValue, resetBoard or
     * generateNewGame.
     */
    public static boolean[][] wrong;
    /**
     * Non-given cells still blank: it rises when a digit is erased and falls when a blank receives
     * one.
     */
    public static int cellsToWin;
    /**
     * Left x of each column's digit, including padding, gaps and the extra block gaps; filled by
     * layoutBoard.
     */
    private static int[] columnX;
    private static int[] rowY;
    /**
     * Input mode: 0 enters digits, 1 erases the cell it lands on; the value also picks the cursor
     * sprite frame.
     */
    public static int tool;
    /**
     * Cursor sprite position, a quarter cell right of the selected column and one row step above
     * the selected row.
     */
    private static int cursorX;
    public static int cursorY;
    private static int rowStep;
    /**
     * Half the pencil image height, added to cursorY whenever tool is not 0.
     */
    public static int eraserOffset;
    private static int selectedRow;
    private static int selectedCol;
    /**
     * Insets that center a digit image inside a cell; cell rectangles start at columnX minus
     * paddingX and rowY minus paddingY.
     */
    private static int paddingX;
    private static int paddingY;
    /**
     * Left x of each of the nine on-screen number buttons, evenly spaced across the screen width.
     */
    private static int[] numberX;
    private static int numberY;
    private static int numberOffsetX;
    private static int numberOffsetY;
    public static int cellSize;
    /**
     * Set per screen size and used as the board's left and top offsets, not as its extent;
     * boardHeight is also passed to prepareStatusBar.
     */
    private int boardWidth;
    private int boardHeight;
    /**
     * Subtracted from boardHeight when centering the number buttons in the band above the board.
     */
    private int extraHeight;
    public static int gap;
    public static int blockGap;
    public static boolean sizedLayout;
    public static int previousErrors;
    /**
     * Conflict total from the last countErrors run that followed a digit entry.
     */
    private static int errorCount;
    /**
     * Blank cells counted by the last countErrors; zero together with no conflicts means the board
     * is won.
     */
    private int emptyCount;
    /**
     * Set once any digit entry produces a conflict; nothing in this class sets it back to false.
     */
    public static boolean hadError;
    public static boolean gameWon;
    private boolean finished;
    private int frameTime;
    /**
     * Cursor sprite offsets, recomputed on every advance call.
     */
    private static int swayX;
    private static int swayY;
    private int angle;

    public SudokuGame() {
        emptyCount = 0;
        finished = false;
        frameTime = 0;
        angle = 0;
        DebugLog.enter(100, "Game", "Game()");
        DebugLog.exit(100, "Game", "Game()");
    }

    /**
     * Restarts the current puzzle: blanks every non-given cell, clears all conflict marks and
     * recounts cellsToWin. It relies on fixed already holding the givens from generateNewGame.
     */
    public static void resetBoard() {
        gameWon = false;
        cellsToWin = 0;
        errorCount = 0;
        previousErrors = 0;
        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < 9; j++) {
                if (!fixed[i][j]) {
                    values[i][j] = 0;
                    cellsToWin++;
                }
                wrong[i][j] = false;
            }
        }
    }

    /**
     * Loads the puzzle for GameState.selectedLevel, which must supply at least 81 strings read row
     * by row. An empty string is a blank; anything else must parse as an integer or parseInt
     * throws. Each nonzero value becomes a given, and each zero becomes a blank counted into
     * cellsToWin.
     */
    public static void generateNewGame() {
        DebugLog.enter(100, "Game", "generateNewGame()");
        DebugLog.log(100, "Game", new StringBuffer().append("Resources.iNewGameDifficult:").append(GameState.selectedLevel).toString());
        String[] puzzle = new PuzzleSource().getPuzzle(GameState.selectedLevel);
        DebugLog.log(100, "Game", new StringBuffer().append("Resources.iNewGameDifficult:").append(GameState.selectedLevel).append(" puzzleStr.length:").append(puzzle.length).toString());
        cellsToWin = 0;
        gameWon = false;
        previousErrors = 0;
        errorCount = 0;
        int i = 0;
        for (int row = 0; row < 9; row++) {
            for (int col = 0; col < 9; col++) {
                values[row][col] = puzzle[i].equals("") ? 0 : Integer.parseInt(puzzle[i]);
                if (values[row][col] != 0) {
                    fixed[row][col] = true;
                } else {
                    fixed[row][col] = false;
                    cellsToWin++;
                }
                wrong[row][col] = false;
                i++;
            }
        }
        DebugLog.log(100, "Game", new StringBuffer().append("iCountToWin:").append(cellsToWin).toString());
        DebugLog.exit(100, "Game", "generateNewGame()");
    }

    /**
     * Logs the board one row per line, with the digits separated by spaces.
     */
    public static void printSudoku() {
        DebugLog.enter(100, "Game", "printSudoku()");
        for (int iRow = 0; iRow < 9; iRow++) {
            DebugLog.log(100, "Game", new StringBuffer().append(values[iRow][0]).append(" ").append(values[iRow][1]).append(" ").append(values[iRow][2]).append(" ").append(values[iRow][3]).append(" ").append(values[iRow][4]).append(" ").append(values[iRow][5]).append(" ").append(values[iRow][6]).append(" ").append(values[iRow][7]).append(" ").append(values[iRow][8]).append(" ").toString());
        }
        DebugLog.exit(100, "Game", "printSudoku()");
    }

    /**
     * Logs the given-cell flags row by row in the same form.
     */
    public static void printSudokuBooleans() {
        DebugLog.enter(100, "Game", "printSudokuBooleans()");
        for (int iRow = 0; iRow < 9; iRow++) {
            DebugLog.log(100, "Game", new StringBuffer().append(fixed[iRow][0]).append(" ").append(fixed[iRow][1]).append(" ").append(fixed[iRow][2]).append(" ").append(fixed[iRow][3]).append(" ").append(fixed[iRow][4]).append(" ").append(fixed[iRow][5]).append(" ").append(fixed[iRow][6]).append(" ").append(fixed[iRow][7]).append(" ").append(fixed[iRow][8]).append(" ").toString());
        }
        DebugLog.exit(100, "Game", "printSudokuBooleans()");
    }

    /**
     * Picks cell size, gaps and board offsets from the first screen-width bracket that fits, with
     * refinements for screen height and compactLayout inside some brackets, then derives all
     * coordinate tables. A screen wider than 640 matches no bracket, so the values from the
     * previous call or the static defaults stay in place.
     */
    public final void layoutBoard() {
        sizedLayout = false;
        if (GameState.screenWidth <= 128) {
            cellSize = 11;
            sizedLayout = true;
            this.boardWidth = 11;
            this.boardHeight = 13;
            gap = 1;
            blockGap = 1;
        } else if (GameState.screenWidth <= 176) {
            cellSize = 15;
            sizedLayout = true;
            this.boardWidth = 15;
            this.boardHeight = 20;
            gap = 1;
            blockGap = 2;
            if (GameState.screenHeight <= 208) {
                this.boardHeight = 15;
            }
        } else if (GameState.screenWidth <= 208) {
            this.boardWidth = 32;
            this.boardHeight = 15;
            cellSize = 15;
            sizedLayout = true;
            gap = 1;
            blockGap = 2;
        } else if (GameState.screenWidth <= 220) {
            cellSize = 11;
            sizedLayout = true;
            this.boardWidth = 56;
            this.boardHeight = 21;
            gap = 1;
            blockGap = 1;
        } else if (GameState.screenWidth <= 240) {
            if (GameState.screenHeight <= 260) {
                this.boardWidth = 30;
                this.boardHeight = 25;
                cellSize = 18;
                sizedLayout = true;
                gap = 2;
                blockGap = 2;
            } else if (GameState.screenHeight <= 287) {
                this.boardWidth = 21;
                this.boardHeight = 23;
                cellSize = 20;
                sizedLayout = true;
                gap = 2;
                blockGap = 3;
            } else if (GameState.screenHeight <= 300) {
                this.boardWidth = 21;
                this.boardHeight = 42;
                cellSize = 20;
                sizedLayout = true;
                gap = 2;
                blockGap = 3;
                this.extraHeight = 13;
            } else if (GameState.screenHeight <= 320) {
                cellSize = 20;
                // In this bracket alone, sizedLayout depends on compactLayout; every other bracket
                // that matches sets it true.
                if (GameState.compactLayout) {
                    sizedLayout = true;
                    this.boardHeight = 46;
                } else {
                    this.boardHeight = 55;
                }
                this.boardWidth = 21;
                gap = 2;
                blockGap = 3;
                this.extraHeight = 13;
            } else if (GameState.screenHeight <= 348) {
                this.boardWidth = 21;
                this.boardHeight = 66;
                cellSize = 20;
                sizedLayout = true;
                gap = 2;
                blockGap = 3;
                this.extraHeight = 13;
            } else if (GameState.screenHeight <= 400) {
                this.boardWidth = 22;
                this.boardHeight = 83;
                cellSize = 20;
                sizedLayout = true;
                gap = 2;
                blockGap = 3;
                this.extraHeight = 13;
            } else {
                this.boardWidth = 21;
                cellSize = 20;
                sizedLayout = true;
                this.boardHeight = 74;
                gap = 2;
                blockGap = 3;
                this.extraHeight = 13;
            }
        } else if (GameState.screenWidth <= 320) {
            cellSize = 27;
            sizedLayout = true;
            this.boardWidth = 30;
            this.boardHeight = 59;
            gap = 2;
            blockGap = 3;
            this.extraHeight = 20;
            // Screens at most 240 high override the bracket values just set with a 15-pixel grid
            // and a wider left offset.
            if (GameState.screenHeight <= 240) {
                cellSize = 15;
                sizedLayout = true;
                this.boardWidth = 87;
                this.boardHeight = 27;
                gap = 1;
                blockGap = 2;
            }
        } else if (GameState.screenWidth <= 352) {
            cellSize = 27;
            sizedLayout = true;
            this.boardWidth = 46;
            this.boardHeight = 45;
            gap = 2;
            blockGap = 3;
            this.extraHeight = 20;
        } else if (GameState.screenWidth <= 360) {
            cellSize = 31;
            sizedLayout = true;
            this.boardWidth = 32;
            this.boardHeight = 130;
            gap = 2;
            blockGap = 3;
            this.extraHeight = 20;
            if (GameState.screenHeight <= 400) {
                cellSize = 27;
                sizedLayout = true;
                this.boardWidth = 50;
                this.boardHeight = 34;
                gap = 2;
                blockGap = 3;
                this.extraHeight = 18;
            } else if (GameState.screenHeight <= 480) {
                cellSize = 31;
                sizedLayout = true;
                this.boardWidth = 31;
                if (GameState.compactLayout) {
                    this.boardHeight = 76;
                } else {
                    this.boardHeight = 42;
                }
                gap = 2;
                blockGap = 3;
                this.extraHeight = 19;
            }
        } else if (GameState.screenWidth <= 480) {
            cellSize = 42;
            sizedLayout = true;
            this.boardWidth = 38;
            this.boardHeight = 146;
            gap = 3;
            blockGap = 4;
            this.extraHeight = 23;
            if (GameState.screenHeight <= 320) {
                cellSize = 20;
                sizedLayout = true;
                this.boardWidth = 141;
                this.boardHeight = 39;
                gap = 2;
                blockGap = 2;
            } else if (GameState.screenHeight <= 360) {
                cellSize = 20;
                sizedLayout = true;
                this.boardWidth = 141;
                this.boardHeight = 55;
                gap = 2;
                blockGap = 2;
            } else if (GameState.screenHeight <= 640) {
                cellSize = 42;
                sizedLayout = true;
                this.boardWidth = 38;
                if (GameState.compactLayout) {
                    this.boardHeight = 105;
                } else {
                    this.boardHeight = 66;
                }
                gap = 3;
                blockGap = 4;
                this.extraHeight = 22;
            } else if (GameState.screenHeight <= 696) {
                cellSize = 42;
                sizedLayout = true;
                this.boardWidth = 38;
                this.boardHeight = 129;
                gap = 3;
                blockGap = 4;
                this.extraHeight = 23;
            }
        } else if (GameState.screenWidth <= 640) {
            cellSize = 27;
            sizedLayout = true;
            this.boardWidth = 189;
            this.boardHeight = 74;
            gap = 2;
            blockGap = 3;
        }
        // The status bar is prepared from the chosen top offset before the coordinate tables are
        // built.
        GameState.prepareStatusBar(this.boardHeight);
        // Subtraction binds tighter than >>, so this is half the leftover space: a 20-pixel cell
        // with a 12-pixel-wide digit gives a padding of 4.
        paddingX = cellSize - GameState.numberWidth >> 1;
        paddingY = cellSize - GameState.numberHeight >> 1;
        // boardX and boardY start at the first digit's origin and then walk across the board, so
        // after the loop they hold the last column's and last row's origin.
        this.boardX = this.boardWidth + paddingX;
        this.boardY = this.boardHeight + paddingY;
        columnX[0] = this.boardX;
        rowY[0] = this.boardY;
        // Each step adds one cell plus a gap, and every third step replaces that gap with
        // blockGap. With cellSize 20, gap 2 and blockGap 3, the columns sit at offsets 0, 22, 44,
        // 67, 89, 111, 134, 156 and 178.
        for (int i = 1; i < 9; i++) {
            this.boardX = this.boardX + cellSize + gap;
            if (i % 3 == 0) {
                this.boardX += blockGap - gap;
            }
            columnX[i] = this.boardX;
            this.boardY = this.boardY + cellSize + gap;
            if (i % 3 == 0) {
                this.boardY += blockGap - gap;
            }
            rowY[i] = this.boardY;
        }
        // Each layout call resets to digit mode and selects the centre cell (4, 4).
        tool = 0;
        selectedCol = 4;
        selectedRow = 4;
        rowStep = cellSize + gap;
        eraserOffset = GameState.pencilHeight >> 1;
        // With cellSize 20 and gap 2, the cursor lands 5 pixels right of the column origin and 22
        // pixels above the row origin.
        cursorX = columnX[selectedCol] + (cellSize >> 2);
        cursorY = rowY[selectedRow] - rowStep;
        frameTime = 0;
        // A local that shadows the static gap: the screen width left after nine buttons, split
        // into ten equal spaces. A 240-wide screen with 20-pixel buttons gives 6, placing the
        // buttons at 6, 32, 58 and so on.
        int gap = (GameState.screenWidth - (9 * GameState.button2Image.getWidth())) / 10;
        for (int i2 = 0; i2 < 9; i2++) {
            numberX[i2] = gap + (i2 * (GameState.button2Image.getWidth() + gap));
        }
        // Centers the buttons vertically in the band from the top of the screen down to
        // boardHeight minus extraHeight.
        numberY = (this.boardHeight - this.extraHeight) - GameState.button2Image.getHeight() >> 1;
        // Offsets that center the small digit image on each button.
        numberOffsetX = GameState.button2Image.getWidth() - GameState.numbers2Sheet.getWidth() >> 1;
        numberOffsetY = GameState.button2Image.getHeight() - GameState.numbers2Sheet.getHeight() >> 1;
        GameState.prepareButtons();
    }

    /**
     * Saves the player profile; the board is left untouched.
     */
    public static void resetScreen() {
        Profile.saveProfile();
    }

    /**
     * Handles one key. Direction actions move the selection with wrap-around and reposition the
     * cursor, then return. Action 8 or key code 103 erases the selected cell in tool 1. In tool 0,
     * key codes 49 to 57 ('1' to '9') write into a non-given cell, followed by a conflict recount
     * and a win check.
     */
    public final void onKey(KeyEvent event) {
        // Only keys other than action 8 and key code 103 are tested as directions; those two go to
        // the erase branch instead.
        if (event.gameAction != 8 && event.keyCode != 103) {
            // the keys 2, 4, 6 and 8 enter digits instead of moving the cursor
            if (event.keyCode != 50 && event.keyCode != 52 && event.keyCode != 54 && event.keyCode != 56) {
                if (event.gameAction == 1) {
                    selectedRow--;
                    // Moving past the top edge wraps to the bottom row; the other three directions
                    // wrap the same way.
                    if (selectedRow < 0) {
                        selectedRow = 8;
                    }
                    // In erase mode the cursor is drawn eraserOffset lower.
                    if (tool == 0) {
                        cursorY = rowY[selectedRow] - rowStep;
                        return;
                    } else {
                        cursorY = (rowY[selectedRow] - rowStep) + eraserOffset;
                        return;
                    }
                } else if (event.gameAction == 6) {
                    selectedRow++;
                    if (selectedRow >= 9) {
                        selectedRow = 0;
                    }
                    if (tool == 0) {
                        cursorY = rowY[selectedRow] - rowStep;
                        return;
                    } else {
                        cursorY = (rowY[selectedRow] - rowStep) + eraserOffset;
                        return;
                    }
                } else if (event.gameAction == 2) {
                    selectedCol--;
                    if (selectedCol < 0) {
                        selectedCol = 8;
                    }
                    cursorX = columnX[selectedCol] + (cellSize >> 2);
                    return;
                } else if (event.gameAction == 5) {
                    selectedCol++;
                    if (selectedCol >= 9) {
                        selectedCol = 0;
                    }
                    cursorX = columnX[selectedCol] + (cellSize >> 2);
                    return;
                }
            }
        } else if (tool == 1 && !fixed[selectedRow][selectedCol] && values[selectedRow][selectedCol] != 0) {
            // Marks involving the old digit are cleared before the cell is emptied; the recount
            // then restores any conflicts that still hold among the remaining digits.
            clearValue(selectedCol, selectedRow, values[selectedRow][selectedCol]);
            countErrors();
            cellsToWin++;
        }
        if (tool != 1) {
            if (!fixed[selectedRow][selectedCol]) {
                // Only codes 49 to 57 write a digit. '0' returns with nothing changed, and any
                // other code still reaches the recount below.
                switch (event.keyCode) {
                    case 48:
                        return;
                    case 49:
                        setValue(1);
                        break;
                    case 50:
                        setValue(2);
                        break;
                    case 51:
                        setValue(3);
                        break;
                    case 52:
                        setValue(4);
                        break;
                    case 53:
                        setValue(5);
                        break;
                    case 54:
                        setValue(6);
                        break;
                    case 55:
                        setValue(7);
                        break;
                    case 56:
                        setValue(8);
                        break;
                    case 57:
                        setValue(9);
                        break;
                }
                // The recount after every key keeps wrong and emptyCount current; a win needs no
                // conflicts and no blank cell.
                errorCount = countErrors();
                if (errorCount != 0) {
                    hadError = true;
                }
                DebugLog.log(100, "Game", new StringBuffer().append("iErrBefore: ").append(previousErrors).toString());
                DebugLog.log(100, "Game", new StringBuffer().append("iErrAfter: ").append(errorCount).append(" iEmpty:").append(emptyCount).toString());
                if (errorCount == 0 && emptyCount == 0) {
                    gameWon = true;
                }
            }
        }
    }

    /**
     * Checks every non-given, non-empty cell against its row, column and 3x3 block, marks each
     * other cell holding the same digit as wrong, and returns the number of matches found; it also
     * recounts all blanks into emptyCount. Pairs count from both sides, and a duplicate that
     * shares both a row and a block counts in both scans: non-given 5s at (0,0) and (0,1) give 2
     * each, for a total of 4. It only ever sets wrong flags.
     */
    private int countErrors() {
        int total = 0;
        emptyCount = 0;
        for (int row = 0; row < 9; row++) {
            for (int col = 0; col < 9; col++) {
                if (values[row][col] != 0 && !fixed[row][col]) {
                    int errors;
                    int value = values[row][col];
                    int cellRow = row;
                    int cellCol = col;
                    DebugLog.enter(100, "Game", new StringBuffer().append("checkErrorInPosition x:").append(cellCol).append(" y:").append(cellRow).append(" iNumb:").append(value).toString());
                    int errCount = 0;
                    int scan = 0;
                    while (scan < 9) {
                        // True when another cell in the same row holds the same digit.
                        if (!(cellCol == scan || values[cellRow][scan] != value)) {
                            DebugLog.log(100, "Game", new StringBuffer().append("Error Position on x:").append(scan).append(" y:").append(cellRow).toString());
                            wrong[cellRow][scan] = true;
                            errCount++;
                        }
                        scan++;
                    }
                    scan = 0;
                    while (scan < 9) {
                        if (!(cellRow == scan || values[scan][cellCol] != value)) {
                            DebugLog.log(100, "Game", new StringBuffer().append("Error Position on x:").append(cellCol).append(" y:").append(scan).toString());
                            wrong[scan][cellCol] = true;
                            errCount++;
                        }
                        scan++;
                    }
                    int bx = 0;
                    int by = 0;
                    // Rounds the column and row down to a multiple of 3 to find the block's
                    // top-left corner; column 7 gives bx 6.
                    if (cellCol / 3 == 0) {
                        bx = 0;
                    }
                    if (cellCol / 3 == 1) {
                        bx = 3;
                    }
                    if (cellCol / 3 == 2) {
                        bx = 6;
                    }
                    if (cellRow / 3 == 0) {
                        by = 0;
                    }
                    if (cellRow / 3 == 1) {
                        by = 3;
                    }
                    if (cellRow / 3 == 2) {
                        by = 6;
                    }
                    int by2 = by;
                    while (by2 < by + 3) {
                        errors = errCount;
                        for (int bx2 = bx; bx2 < bx + 3; bx2++) {
                            if (!(cellRow == by2 && cellCol == bx2)) {
                                if (values[by2][bx2] == value) {
                                    DebugLog.log(100, "Game", new StringBuffer().append("Error Position on x:").append(bx2).append(" y:").append(by2).toString());
                                    wrong[by2][bx2] = true;
                                    errors++;
                                }
                            }
                        }
                        by2++;
                        errCount = errors;
                    }
                    errors = errCount;
                    DebugLog.exit(100, "Game", new StringBuffer().append("checkErrorInPosition: iNumbOfErrors:").append(errors).toString());
                    // The scans mark only the other cells, and a given cell is never scanned
                    // itself, so a conflicting selected cell (for example one clashing with a
                    // given) is marked here.
                    if (row == selectedRow && col == selectedCol && errors > 0) {
                        wrong[selectedRow][selectedCol] = true;
                    }
                    total += errors;
                }
                // Counts every blank after the conflict check; givens are nonzero, so only player
                // cells add to this.
                if (values[row][col] == 0) {
                    emptyCount++;
                }
            }
        }
        return total;
    }

    /**
     * Undoes the marks for one digit: clears wrong on every other cell in the row, column and
     * block that holds value, then empties the selected cell and clears its mark. Callers pass the
     * selected cell's own position and digit, since the last two steps use selectedRow and
     * selectedCol rather than the arguments. Each caller then runs countErrors, which restores
     * marks that still hold.
     */
    private static void clearValue(int cellCol, int cellRow, int value) {
        int bx;
        int by;
        DebugLog.enter(100, "Game", new StringBuffer().append("checkErrorInPosition x:").append(cellCol).append(" y:").append(cellRow).append(" iNumb:").append(value).toString());
        for (int scan = 0; scan < 9; scan++) {
            if (!(cellCol == scan || values[cellRow][scan] != value)) {
                wrong[cellRow][scan] = false;
            }
        }
        for (int scan = 0; scan < 9; scan++) {
            if (!(cellRow == scan || values[scan][cellCol] != value)) {
                wrong[scan][cellCol] = false;
            }
        }
        bx = 0;
        by = 0;
        if (cellCol / 3 == 0) {
            bx = 0;
        }
        if (cellCol / 3 == 1) {
            bx = 3;
        }
        if (cellCol / 3 == 2) {
            bx = 6;
        }
        if (cellRow / 3 == 0) {
            by = 0;
        }
        if (cellRow / 3 == 1) {
            by = 3;
        }
        if (cellRow / 3 == 2) {
            by = 6;
        }
        for (int by2 = by; by2 < by + 3; by2++) {
            for (int bx2 = bx; bx2 < bx + 3; bx2++) {
                if (!(cellRow == by2 && cellCol == bx2) && values[by2][bx2] == value) {
                    wrong[by2][bx2] = false;
                }
            }
        }
        values[selectedRow][selectedCol] = 0;
        wrong[selectedRow][selectedCol] = false;
    }

    /**
     * Writes value into the selected cell unless it already holds it. Replacing a digit clears the
     * old digit's marks and adds one back to cellsToWin before the decrement, so the count only
     * falls when a blank is filled: 12 stays 12 on an overwrite and becomes 11 on a blank.
     */
    private void setValue(int value) {
        if (values[selectedRow][selectedCol] != value) {
            if (values[selectedRow][selectedCol] != 0) {
                clearValue(selectedCol, selectedRow, values[selectedRow][selectedCol]);
                cellsToWin++;
            }
            values[selectedRow][selectedCol] = value;
            cellsToWin--;
            // Any change cancels a win until the caller's recount confirms it again.
            gameWon = false;
            DebugLog.log(100, "Game", new StringBuffer().append("iCountToWin:").append(cellsToWin).toString());
            DebugLog.log(100, "Game", new StringBuffer().append("bWinGame:").append(gameWon).toString());
        }
    }

    /**
     * Draws the optional number buttons, then each cell's background and digit, then the outline
     * of the selected block and the cursor. Fills are layered per cell and a later fill wins: the
     * given background, then the highlight for non-empty cells in the selected column or row, then
     * the conflict colour, with the digit drawn on top.
     */
    public final void paint(Graphics g) {
        if (GameState.compactLayout) {
            Graphics graphics = g;
            // The number buttons are drawn only when compactLayout is set.
            for (int i2 = 0; i2 < 9; i2++) {
                GameState.button2Image.draw(graphics, numberX[i2], numberY);
                GameState.drawSpriteFrame(graphics, GameState.numbers2Sheet, i2, numberX[i2] + numberOffsetX, numberY + numberOffsetY);
            }
        }
        Graphics graphics2 = g;
        for (int row = 0; row < 9; row++) {
            for (int col = 0; col < 9; col++) {
                if (fixed[row][col]) {
                    graphics2.setColor(15260847);
                    // The fill covers cellSize - 1 pixels and the outline adds one more, so each
                    // cell spans cellSize pixels from its origin minus padding.
                    graphics2.fillRect(columnX[col] - paddingX, rowY[row] - paddingY, cellSize - 1, cellSize - 1);
                    graphics2.drawRect(columnX[col] - paddingX, rowY[row] - paddingY, cellSize - 1, cellSize - 1);
                }
                if (selectedCol == col && values[row][col] != 0) {
                    if (fixed[row][col]) {
                        graphics2.setColor(14925502);
                    } else {
                        graphics2.setColor(16569299);
                    }
                    graphics2.fillRect(columnX[col] - paddingX, rowY[row] - paddingY, cellSize - 1, cellSize - 1);
                    graphics2.drawRect(columnX[col] - paddingX, rowY[row] - paddingY, cellSize - 1, cellSize - 1);
                }
                if (selectedRow == row && values[row][col] != 0) {
                    if (fixed[row][col]) {
                        graphics2.setColor(14925502);
                    } else {
                        graphics2.setColor(16569299);
                    }
                    graphics2.fillRect(columnX[col] - paddingX, rowY[row] - paddingY, cellSize - 1, cellSize - 1);
                    graphics2.drawRect(columnX[col] - paddingX, rowY[row] - paddingY, cellSize - 1, cellSize - 1);
                }
                if (wrong[row][col]) {
                    if (fixed[row][col]) {
                        graphics2.setColor(15445118);
                    } else {
                        graphics2.setColor(16435624);
                    }
                    graphics2.fillRect(columnX[col] - paddingX, rowY[row] - paddingY, cellSize - 1, cellSize - 1);
                    graphics2.drawRect(columnX[col] - paddingX, rowY[row] - paddingY, cellSize - 1, cellSize - 1);
                }
                if (values[row][col] != 0) {
                    // Digit images are frames 0 to 8, so digit d uses frame d - 1.
                    GameState.drawSpriteFrame(graphics2, GameState.numbersSheet, values[row][col] - 1, columnX[col], rowY[row]);
                }
            }
        }
        graphics2.setColor(13589387);
        int selectedBlockX = 0;
        int selectedBlockY = 0;
        if (selectedCol / 3 == 0) {
            selectedBlockX = 0;
        }
        if (selectedCol / 3 == 1) {
            selectedBlockX = 3;
        }
        if (selectedCol / 3 == 2) {
            selectedBlockX = 6;
        }
        if (selectedRow / 3 == 0) {
            selectedBlockY = 0;
        }
        if (selectedRow / 3 == 1) {
            selectedBlockY = 3;
        }
        if (selectedRow / 3 == 2) {
            selectedBlockY = 6;
        }
        // Two nested outlines around the block, which spans three cells and the two inner gaps.
        // With cellSize 20 and gap 2 that span is 64 pixels, drawn 65 and 67 wide starting one and
        // two pixels outside it.
        graphics2.drawRect((columnX[selectedBlockX] - paddingX) - 1, (rowY[selectedBlockY] - paddingY) - 1, ((cellSize * 3) + (2 * gap)) + 1, ((cellSize * 3) + (2 * gap)) + 1);
        graphics2.drawRect((columnX[selectedBlockX] - paddingX) - 2, (rowY[selectedBlockY] - paddingY) - 2, ((cellSize * 3) + (2 * gap)) + 3, ((cellSize * 3) + (2 * gap)) + 3);
        // The cursor frame is chosen by tool and shifted by the current sway.
        GameState.drawSpriteFrame(g, GameState.pencilSheet, tool, cursorX + swayX, cursorY + swayY);
    }

    /**
     * Adds elapsed to a running total and ticks GameState's timer once it passes 1000, then
     * restarts from 0 and drops the excess: 600 then 500 ticks once at 1100 and carries nothing
     * forward.
     */
    public final void advance(long elapsed) {
        this.frameTime = (int) (this.frameTime + elapsed);
        if (this.frameTime > 1000) {
            GameState.advanceTimer();
            this.frameTime = 0;
        }
        // angle grows by 15 per call and is used modulo 360, so the sway repeats every 24 calls.
        swayX = MathUtil.sin(this.angle % 360, 5);
        swayY = MathUtil.cos(this.angle % 360, 5);
        this.angle += 15;
    }

    /**
     * Hands the event to InputRouter without touching the board.
     */
    public static void handleKey(KeyEvent event) {
        InputRouter.route(event);
    }

    /**
     * Selects the touched cell and, in erase mode, empties it. In digit mode, a touch on one of
     * the nine number buttons then writes that digit into the selected cell and rechecks conflicts
     * and the win, as a digit key does.
     */
    public final void pointerPressed(int x, int y) {
        boolean found = false;
        for (int j = 0; j < 9; j++) {
            for (int i = 0; i < 9; i++) {
                // Inner cells hit-test from their digit origin up to the next cell's origin, gaps
                // included. Cells in the last row or column have no next origin, so they use
                // cellSize, plus 20 extra pixels horizontally.
                if (j == 8 || i == 8) {
                    if (x >= columnX[i] && x < columnX[i] + cellSize + 20 && y >= rowY[j] && y < rowY[j] + cellSize) {
                        found = true;
                        selectedRow = j;
                        selectedCol = i;
                        DebugLog.log(100, "Game", new StringBuffer().append("j:").append(j).append(" i:").append(i).toString());
                    }
                } else if (x >= columnX[i] && x < columnX[i + 1] && y >= rowY[j] && y < rowY[j + 1]) {
                    found = true;
                    selectedRow = j;
                    selectedCol = i;
                    DebugLog.log(100, "Game", new StringBuffer().append("j:").append(j).append(" i:").append(i).toString());
                }
            }
        }
        if (found) {
            cursorX = columnX[selectedCol] + (cellSize >> 2);
            cursorY = rowY[selectedRow] - rowStep;
            if (tool == 1) {
                cursorY += eraserOffset;
                if (!fixed[selectedRow][selectedCol] && values[selectedRow][selectedCol] != 0) {
                    clearValue(selectedCol, selectedRow, values[selectedRow][selectedCol]);
                    values[selectedRow][selectedCol] = 0;
                    wrong[selectedRow][selectedCol] = false;
                    countErrors();
                    cellsToWin++;
                }
            }
        }
        // Button hit boxes match the small digit image drawn on the button, not the whole button,
        // and count only in tool 0; a given selected cell ends the handler.
        for (int index = 0; index < 9; index++) {
            if (x >= numberX[index] + numberOffsetX && x < (numberX[index] + numberOffsetX) + GameState.numbers2Sheet.getWidth() && y >= numberY + numberOffsetY && y < (numberY + numberOffsetY) + GameState.numbers2Sheet.getHeight() && tool == 0) {
                if (fixed[selectedRow][selectedCol]) {
                    return;
                }
                setValue(index + 1);
                errorCount = countErrors();
                if (errorCount != 0) {
                    hadError = true;
                }
                DebugLog.log(100, "Game", new StringBuffer().append("totalErr: ").append(errorCount).append(" iEmpty:").append(emptyCount).toString());
                if (errorCount == 0 && emptyCount == 0) {
                    gameWon = true;
                }
            }
        }
    }

    /**
     * Only logs; a drag has no effect on the board.
     */
    public static void pointerDragged() {
        DebugLog.log(100, "Game", "pointerDragged");
    }

    static {
        // The board arrays are allocated once here and shared by every instance; generateNewGame
        // and layoutBoard overwrite their contents rather than replacing them.
        values = new int[9][9];
        fixed = new boolean[9][9];
        wrong = new boolean[9][9];
        cellsToWin = 0;
        columnX = new int[9];
        rowY = new int[9];
        tool = 0;
        cellSize = 0;
        gap = 0;
        blockGap = 0;
        sizedLayout = false;
        errorCount = 0;
        hadError = false;
        gameWon = false;
        swayX = 0;
        swayY = 0;
        numberX = new int[9];
    }
}
