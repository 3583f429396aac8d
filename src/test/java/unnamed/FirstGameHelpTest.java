package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FirstGameHelpTest {

    // PlayTest sees help 9 after the first clash
    static void assertHelpText(int id) {
        assertEquals(TextUtil.wrapText(TextUtil.getText(id), GameState.menuCellWidth - (GameState.menuCellWidth >> 3)),
                GameState.textLines2);
    }

    @Test
    public void helpAtTheStartAndAtTheFirstKey() {
        Midlet.startFirstGame(0);
        assertHelpText(7);
        Midlet.press(Midlet.LEFT_SOFT);
        Midlet.waitFor("play", () -> Midlet.gameMode() == 2 && Transition.transitionState == 0);
        Midlet.press(Midlet.RIGHT);
        Midlet.waitForHelp(3);
        assertHelpText(8);
        Midlet.press(Midlet.LEFT_SOFT);
        Midlet.waitFor("play", () -> Midlet.gameMode() == 2 && Transition.transitionState == 0);
    }
}
