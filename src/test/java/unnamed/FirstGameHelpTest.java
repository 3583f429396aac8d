/*
 * Checks the first game's help at its start and the help that the first arrow key brings up.
 */
package unnamed;

import org.junit.Test;

// PlayTest sees help 9 after the first clash.
public class FirstGameHelpTest {

    @Test
    public void helpAtTheStartAndAtTheFirstKey() {
        Midlet.startFirstGame(0);
        Midlet.assertShowsText(TextUtil.getText(7));
        Midlet.press(Midlet.LEFT_SOFT);
        Midlet.waitFor("play", () -> Midlet.gameMode() == 2 && Transition.transitionState == 0);
        // The first key in play opens help 3.
        Midlet.press(Midlet.RIGHT);
        Midlet.waitForHelp(3);
        Midlet.assertShowsText(TextUtil.getText(8));
        Midlet.press(Midlet.LEFT_SOFT);
        Midlet.waitFor("play", () -> Midlet.gameMode() == 2 && Transition.transitionState == 0);
    }
}
