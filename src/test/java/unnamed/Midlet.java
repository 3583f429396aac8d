package unnamed;

import static org.junit.Assert.fail;

import java.util.Vector;

import org.microemu.app.Headless;

// Starts the real MIDlet in MicroEmulator without a window (memory record store) and drives it by its keys.
final class Midlet {
    static final int LEFT_SOFT = -6;
    static final int RIGHT_SOFT = -7;
    static final int UP = -1;
    static final int DOWN = -2;
    static final int LEFT = -3;
    static final int RIGHT = -4;
    static final int FIRE = -5;

    interface Condition {
        boolean holds() throws Exception;
    }

    // The intro's language list.
    static void start() {
        Headless.main(new String[] { "--usesystemclassloader", "--rms", "memory", "sk.inlogic.tt.SudokuTemple" });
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

    // Waits until no transition runs, then presses and releases the key.
    static void press(int keyCode) {
        waitFor("the end of the transition", () -> Transition.transitionState == 0);
        Keys.getInstance().pressKey(keyCode);
        Keys.getInstance().releaseKey(keyCode);
    }

    static int selectedIndex() {
        return MenuSystem.getInstance().selectedIndex;
    }

    // The last byte the profile saved: the sound flag.
    static boolean savedSound() throws Exception {
        byte[] profile = javax.microedition.rms.RecordStore.openRecordStore("fr_profile", false).getRecord(1);
        return profile[profile.length - 1] != 0;
    }

    static int staticInt(Class type, String name) throws Exception {
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.getInt(null);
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
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            try {
                if (condition.holds()) {
                    return;
                }
                Thread.sleep(20);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what + "; the menu shows " + menuTexts());
    }
}
