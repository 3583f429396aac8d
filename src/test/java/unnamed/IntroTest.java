/*
 * Drives the intro from the language list through the splash to the sound question and the main
 * menu.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IntroTest {

    @Test
    public void languageSplashAndSoundAnswerLeadToTheMainMenu() {
        Midlet.start();
        assertEquals("[ENGLISH, FRAN\u00c7AIS, DEUTSCH, ESPA\u00d1OL, PORTUGU\u00caS]", Midlet.menuTexts().toString());
        Midlet.press(Midlet.DOWN);
        // Back to ENGLISH before choosing it.
        Midlet.press(Midlet.UP);
        Midlet.press(Midlet.LEFT_SOFT);
        Midlet.waitFor("the splash", () -> Game.phase == 4);
        // the splash ends by itself after 3 s
        Midlet.waitFor("enable sounds?", () -> Game.phase == 3);
        assertEquals("[ENABLE, SOUNDS?]", Midlet.menuTexts().toString());
        Midlet.press(Midlet.LEFT_SOFT);
        Midlet.waitForMenu("PLAY", "INSTRUCTIONS", "ABOUT", "SOUND ON");
        assertTrue(Profile.musicEnabled);
        // readFile strips the "rs:" prefix and finds the record store "fr_profile" that the answer
        // saved.
        assertTrue(RecordStore.getInstance().readFile("rs:fr_profile") != null);
    }
}
