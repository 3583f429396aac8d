/*
 * Drives the main menu's INSTRUCTIONS, ABOUT and SOUND items, and a sound player at volume zero.
 * All tests share one running MIDlet started once for the class, so each must leave it in the main
 * menu for the next.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

// Each test starts and ends in the main menu.
public class MenuScreensTest {
    /**
     * The main menu as started with the sound answered no.
     */
    private static final String[] MAIN_MENU = { "PLAY", "INSTRUCTIONS", "ABOUT", "SOUND OFF" };

    @BeforeClass
    public static void startToMainMenu() {
        Midlet.startToMainMenu(false);
    }

    private static void choose(int index) {
        // Counts DOWN presses that wrap past the last item, so it works from any selection and in
        // any test order: from 3 to 1, (1 - 3 + 4) % 4 = 2 presses.
        for (int presses = (index - Midlet.selectedIndex() + 4) % 4; presses > 0; presses--) {
            Midlet.press(Midlet.DOWN);
        }
        Midlet.waitFor("the item selected", () -> Midlet.selectedIndex() == index);
        Midlet.press(Midlet.FIRE);
    }

    @Test
    public void instructionsScrollBetweenTheirEnds() throws Exception {
        choose(1);
        Midlet.waitForMenu("INSTRUCTIONS");
        // The text can scroll until its last cell's height is left in view.
        int end = Midlet.staticInt(MainMenuScreen.class, "instructionsTotalHeight") - GameState.menuCellHeight;
        assertTrue(end > 0);
        // Sixty presses are more than enough; the offset stops at its end.
        for (int i = 0; i < 60; i++) {
            Midlet.press(Midlet.DOWN);
        }
        Midlet.waitFor("the end of the text", () -> Midlet.staticInt(MainMenuScreen.class, "textOffsetY") == end);
        for (int i = 0; i < 60; i++) {
            // '2' scrolls back up.
            Midlet.press('2');
        }
        Midlet.waitFor("the top of the text", () -> Midlet.staticInt(MainMenuScreen.class, "textOffsetY") == 0);
        Midlet.press(Midlet.RIGHT_SOFT);
        Midlet.waitForMenu(MAIN_MENU);
        // Leaving keeps the item that was chosen selected.
        assertEquals(1, Midlet.selectedIndex());
    }

    @Test
    public void aboutShowsAndReturns() {
        choose(2);
        Midlet.waitForMenu("ABOUT");
        Midlet.press(Midlet.RIGHT_SOFT);
        Midlet.waitForMenu(MAIN_MENU);
        assertEquals(2, Midlet.selectedIndex());
    }

    @Test
    public void soundSwitchesAndIsSaved() throws Exception {
        // Choosing SOUND switches it from OFF to ON and saves the choice to the profile at once.
        choose(3);
        Midlet.waitForMenu("PLAY", "INSTRUCTIONS", "ABOUT", "SOUND ON");
        assertTrue(Profile.musicEnabled);
        assertTrue(Midlet.savedSound());
        // A second choice switches it back and saves that too.
        Midlet.press(Midlet.FIRE);
        Midlet.waitForMenu(MAIN_MENU);
        assertFalse(Midlet.savedSound());
    }

    @Test
    public void aSoundAtVolumeZeroIsNotPlayed() throws Exception {
        SoundPlayer player = new SoundPlayer(1);
        player.load(new String[] { "/music.mid" }, new byte[] { 0 }, new byte[] { 0 });
        player.setVolume(0, 0);
        player.play(0, -1);
        java.lang.reflect.Field players = SoundPlayer.class.getDeclaredField("players");
        players.setAccessible(true);
        // The players array is private, so it is read by reflection.
        assertNull(((Object[]) players.get(player))[0]);
    }
}
