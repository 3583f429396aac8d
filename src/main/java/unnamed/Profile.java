/*
 * Saves and restores one record, rs:fr_profile, holding the first-game flag, level, clock, 81
 * Sudoku cells, remaining cell count and music setting. loadProfile must read fields in exactly
 * the order saveProfile writes them, so a change to one needs the same change to the other. A
 * missing record on load means a first game.
 */
package unnamed;

public final class Profile {
    public static boolean musicEnabled;
    public static boolean isFirstGame = false;
    private static boolean[] flags = null;

    public Profile() {
    }

    static {
        flags = new boolean[16 + 1];

        for (int i = 0; i < flags.length; ++i) {
            flags[i] = false;
        }
    }

    /**
     * If the store returns no file, only an error is logged and nothing is written.
     */
    public static void saveProfile() {
        DebugLog.enter(100, "Profile", "save()");
        RecordStore store = RecordStore.getInstance();
        RecordStore.open("rs:fr_profile");
        RecordFile file;
        if ((file = store.getFile("rs:fr_profile")) != null) {
            file.writeBoolean(isFirstGame);

            file.writeInt(GameState.selectedLevel);
            file.writeLong(GameState.elapsedMillis);
            SudokuGame.printSudokuBooleans();

            // Each of the 81 cells is written row by row as its value, then its fixed flag, then
            // its wrong flag.
            for (int row = 0; row < 9; ++row) {
                for (int col = 0; col < 9; ++col) {
                    file.writeInt(SudokuGame.values[row][col]);
                    file.writeBoolean(SudokuGame.fixed[row][col]);
                    file.writeBoolean(SudokuGame.wrong[row][col]);
                }
            }

            file.writeInt(SudokuGame.cellsToWin);
            file.writeBoolean(musicEnabled);
            file.closeFile();
            DebugLog.exit(100, "Profile", "save()");
        } else {
            DebugLog.error(100, "Profile", "pFile is NULL");
        }
    }

    /**
     * Returns true after restoring every saved field; it also recounts previousErrors as the
     * number of cells marked wrong, e.g. three wrong cells give 3.
     */
    public static boolean loadProfile() {
        DebugLog.enter(100, "Profile", "loadGame()");
        RecordStore store = RecordStore.getInstance();
        RecordFile file;
        if ((file = store.readFile("rs:fr_profile")) == null) {
            DebugLog.error(100, "Profile", "load game = first game true");
            DebugLog.exit(100, "Profile", "load() - false");
            // No saved record is treated as a first game, and the game state stays as it was.
            isFirstGame = true;
            return false;
        } else {
            isFirstGame = file.readBoolean();
            GameState.selectedLevel = file.readInt();
            GameState.elapsedMillis = file.readLong();
            SudokuGame.previousErrors = 0;

            for (int row = 0; row < 9; ++row) {
                for (int col = 0; col < 9; ++col) {
                    SudokuGame.values[row][col] = file.readInt();
                    SudokuGame.fixed[row][col] = file.readBoolean();
                    SudokuGame.wrong[row][col] = file.readBoolean();
                    if (SudokuGame.wrong[row][col]) {
                        ++SudokuGame.previousErrors;
                    }
                }
            }

            SudokuGame.cellsToWin = file.readInt();
            musicEnabled = file.readBoolean();
            file.closeFile();

            SudokuGame.printSudokuBooleans();

            DebugLog.exit(100, "Profile", "loadGame()");
            return true;
        }
    }

}
