/*
 * Checks moves, digits, a clash, the eraser and the running time in play, and that Keys posts a
 * press and release made between two frames as two events.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

public class PlayTest {

    @Test
    public void cursorDigitsClashEraserAndTime() throws Exception {
        Midlet.startPlaying(0);
        Midlet.moveTo(0, 0);
        Midlet.press(Midlet.UP);
        Midlet.press(Midlet.LEFT);
        // UP and LEFT from 0,0 wrap to the far row and column.
        Midlet.waitFor("the cursor wrapped to 8,8", () -> Midlet.staticInt(SudokuGame.class, "selectedRow") == 8
                && Midlet.staticInt(SudokuGame.class, "selectedCol") == 8);
        int[] clash = Midlet.clash();
        final int r = clash[0];
        final int c = clash[1];
        final int digit = clash[2];
        Midlet.moveTo(r, c);
        // The key code of the digit's character.
        Midlet.press('0' + digit);
        Midlet.waitFor("the clash marked", () -> SudokuGame.values[r][c] == digit && SudokuGame.wrong[r][c]);
        Midlet.waitForHelp(4);
        Midlet.assertShowsText(TextUtil.getText(9));
        Midlet.press(Midlet.LEFT_SOFT);
        Midlet.waitFor("play", () -> Midlet.gameMode() == 2 && Transition.transitionState == 0);
        // LEFT_SOFT in play selects the eraser, tool 1.
        Midlet.press(Midlet.LEFT_SOFT);
        Midlet.waitFor("the eraser", () -> SudokuGame.tool == 1);
        Midlet.press(Midlet.FIRE);
        Midlet.waitFor("the cell cleared", () -> SudokuGame.values[r][c] == 0);
        // Erasing the cell also clears its wrong mark.
        assertFalse(SudokuGame.wrong[r][c]);
        Midlet.waitFor("the time to run", () -> GameState.elapsedMillis >= 1000);
    }

    @Test
    public void aKeyPressedAndReleasedBetweenTwoFramesIsPostedAsBoth() {
        Vector posted = new Vector();
        // A context that records the names of posted events; no screen is needed.
        Keys keys = new Keys(new Context() {
            public engine.core.GameCanvas getScreen() {
                return null;
            }

            public void post(GameEvent event) {
                posted.addElement(event.getName());
            }
        });
        keys.pressKey('5');
        keys.releaseKey('5');
        // Both queued events come out in order on the next dispatch, neither lost.
        keys.dispatchEvents();
        assertEquals(Arrays.asList("pressKey", "releaseKey"), posted);
    }
}
