package unnamed;

import static org.junit.Assert.fail;

import java.util.Vector;

import org.microemu.app.Headless;

import sk.inlogic.tt.MyApplication;

// Starts the real MIDlet in MicroEmulator without a window (memory record store) and drives it by its keys.
final class Midlet {
    /**
     * These are the key codes the game reads for the soft keys and arrows; being negative, they
     * never meet the digit characters.
     */
    static final int LEFT_SOFT = -6;
    static final int RIGHT_SOFT = -7;
    static final int UP = -1;
    static final int DOWN = -2;
    static final int LEFT = -3;
    static final int RIGHT = -4;
    static final int FIRE = -5;

    interface Condition {
        /**
         * The condition may throw, since reflection reads most of the state.
         */
        boolean holds() throws Exception;
    }

    // The intro's language list.
    static void start() {
        // The record store is kept in memory, so a start finds no saved profile, as
        // RecordStoreTest expects.
        Headless.main(new String[] { "--usesystemclassloader", "--rms", "memory", "sk.inlogic.tt.SudokuTemple" });
        // The intro lists five languages.
        waitFor("the language list", () -> Game.phase == 2 && menuTexts().size() == 5);
    }

    // From the start through the intro, English, with the given sound answer, to the main menu.
    static void startToMainMenu(boolean sound) {
        start();
        press(FIRE);
        waitFor("the splash", () -> Game.phase == 4);
        press('5');
        waitFor("enable sounds?", () -> Game.phase == 3);
        press(sound ? LEFT_SOFT : RIGHT_SOFT);
        waitForMenu("PLAY", "INSTRUCTIONS", "ABOUT", sound ? "SOUND ON" : "SOUND OFF");
    }

    private static Object lock() throws Exception {
        // The lock field is not public and belongs to the running canvas instance.
        java.lang.reflect.Field lock = engine.core.GameCanvas.class.getDeclaredField("lock");
        lock.setAccessible(true);
        return lock.get(engine.core.GameCanvas.getInstance());
    }

    static int gameMode() throws Exception {
        // The mode is 2 in play, 3 in the pause menu and 9 while a help shows.
        return staticInt(ScreenGame.class, "mode");
    }

    // From the start to a first game of the level, its help shown at the start.
    static void startFirstGame(int level) {
        startToMainMenu(false);
        firstGame(level);
    }

    // From the main menu to a first game of the level.
    static void firstGame(int level) {
        press(FIRE);
        waitForMenu("EASY", "MEDIUM", "HARD");
        for (int i = 0; i < level; i++) {
            press(DOWN);
        }
        waitFor("the level selected", () -> selectedIndex() == level);
        press(FIRE);
        // A first game opens with help 2.
        waitForHelp(2);
    }

    static void waitForHelp(int helpType) {
        // The help counts as shown only after its transition has ended.
        waitFor("help " + helpType, () -> gameMode() == 9 && ScreenGame.helpType == helpType && Transition.transitionState == 0);
    }

    // A first game of the level in play, its first two helps closed.
    static void startPlaying(int level) {
        startFirstGame(level);
        closeFirstHelps();
    }

    static void closeFirstHelps() {
        press(LEFT_SOFT);
        waitFor("play", () -> gameMode() == 2 && Transition.transitionState == 0);
        // The first key in a first game brings help 3.
        press('0');
        waitForHelp(3);
        press(LEFT_SOFT);
        waitFor("play", () -> gameMode() == 2 && Transition.transitionState == 0);
    }

    // Moves the cursor by the arrows to the cell.
    static void moveTo(int row, int col) {
        try {
            // Each loop reads the start position once and only posts keys; the wait at the end
            // checks where the cursor really is.
            for (int i = staticInt(SudokuGame.class, "selectedRow"); i < row; i++) {
                press(DOWN);
            }
            for (int i = staticInt(SudokuGame.class, "selectedRow"); i > row; i--) {
                press(UP);
            }
            for (int i = staticInt(SudokuGame.class, "selectedCol"); i < col; i++) {
                press(RIGHT);
            }
            for (int i = staticInt(SudokuGame.class, "selectedCol"); i > col; i--) {
                press(LEFT);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        waitFor("the cursor at " + row + "," + col,
                () -> staticInt(SudokuGame.class, "selectedRow") == row && staticInt(SudokuGame.class, "selectedCol") == col);
    }

    // An empty cell and a given digit of its row: {row, col, digit}.
    static int[] clash() {
        for (int cell = 0; cell < 81; cell++) {
            // The inner loop runs only for a cell that is not given; it looks in that cell's row
            // for a given digit. The result is null when no such cell exists, and callers index it
            // without a check.
            for (int col = 0; col < 9 && !SudokuGame.fixed[cell / 9][cell % 9]; col++) {
                if (SudokuGame.fixed[cell / 9][col]) {
                    return new int[] { cell / 9, cell % 9, SudokuGame.values[cell / 9][col] };
                }
            }
        }
        return null;
    }

    // The solution of the board as it stands, by the game's own solver.
    static String[] solution() {
        String[] cells = new String[81];
        for (int i = 0; i < 81; i++) {
            // Player entries go in as "", so the solver sees only the givens.
            cells[i] = SudokuGame.fixed[i / 9][i % 9] ? Integer.toString(SudokuGame.values[i / 9][i % 9]) : "";
        }
        return new SudokuSolver().solve(cells);
    }

    // Waits until no transition runs, then presses and releases the key: the next frame takes it first.
    static void press(int keyCode) {
        waitFor("the end of the transition", () -> {
            if (Transition.transitionState != 0) {
                return false;
            }
            // Both keys are queued under the lock, between two frames; PlayTest shows that both
            // are posted.
            Keys.getInstance().pressKey(keyCode);
            Keys.getInstance().releaseKey(keyCode);
            return true;
        });
    }

    // Waits until no transition runs, then taps the current screen at the point.
    static void tap(int x, int y) {
        waitFor("the end of the transition", () -> {
            if (Transition.transitionState != 0) {
                return false;
            }
            ((PointerListener) MyApplication.currentScreen).pointerPressed(x, y);
            ((PointerListener) MyApplication.currentScreen).pointerReleased(x, y);
            return true;
        });
    }

    static void tapItem(int index) {
        MenuItem item = (MenuItem) MenuSystem.getInstance().items.elementAt(index);
        // One pixel inside the item's top-left corner.
        tap(item.x + 1, item.y + 1);
    }

    // The text the screen shows, wrapped in the system font to the width of the menu box.
    static void assertShowsText(String text) {
        // One eighth is taken off the width: a cell 200 wide wraps text to 175.
        org.junit.Assert.assertEquals(TextUtil.wrapText(text, GameState.menuCellWidth - (GameState.menuCellWidth >> 3)),
                GameState.textLines);
    }

    static int selectedIndex() {
        return MenuSystem.getInstance().selectedIndex;
    }

    // The last byte the profile saved: the sound flag.
    static boolean savedSound() throws Exception {
        byte[] profile = javax.microedition.rms.RecordStore.openRecordStore("fr_profile", false).getRecord(1);
        return profile[profile.length - 1] != 0;
    }

    static Object staticField(Class type, String name) throws Exception {
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    static int staticInt(Class type, String name) throws Exception {
        // The field must hold an int, or the cast fails.
        return ((Integer) staticField(type, name)).intValue();
    }

    static Vector menuTexts() {
        Vector texts = new Vector();
        Vector items = MenuSystem.getInstance().items;
        for (int i = 0; i < items.size(); i++) {
            texts.addElement(((MenuItem) items.elementAt(i)).text);
        }
        return texts;
    }

    static void waitForMenu(String... texts) {
        Vector expected = new Vector();
        for (int i = 0; i < texts.length; i++) {
            expected.addElement(texts[i]);
        }
        waitFor("the menu " + expected, () -> menuTexts().equals(expected) && Transition.transitionState == 0);
    }

    static void waitFor(String what, Condition condition) {
        // Every wait gives up after 10 s.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            try {
                // the game's own lock: the condition sees the state between two frames
                synchronized (lock()) {
                    if (condition.holds()) {
                        return;
                    }
                }
                // The sleep is outside the lock, so the game can run frames in between.
                Thread.sleep(20);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what + "; the menu shows " + menuTexts());
    }
}
