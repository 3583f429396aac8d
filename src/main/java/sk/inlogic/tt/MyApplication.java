/*
 * Holds the program's screens in shared static fields and hands the canvas loop to whichever
 * screen is current. Key events, updates, drawing and pointer input all go to currentScreen,
 * except that a set loading flag replaces drawing with a message. Pause and resume run under the
 * canvas lock, and the MIDlet calls resume before start when it comes back.
 */
package sk.inlogic.tt;

import engine.core.GameCanvas;

import javax.microedition.midlet.MIDlet;

import unnamed.Game;
import unnamed.GameEvent;
import unnamed.GameScreen;
import unnamed.Graphics;
import unnamed.KeyEvent;
import unnamed.KeyListener;
import unnamed.Keys;
import unnamed.Localization;
import unnamed.MainMenuScreen;
import unnamed.PointerListener;
import unnamed.Profile;
import unnamed.ScreenGame;
import unnamed.SoundPlayer;

// The application: the screens, the loading flag and the sound.
public final class MyApplication extends GameCanvas {
    public static GameScreen currentScreen = null;
    public static GameScreen overlayScreen = null;
    public static MainMenuScreen menuScreen = null;
    public static ScreenGame gameScreen = null;
    public static boolean loading = false;
    /**
     * Two players, one for each file loaded in the constructor; their order gives the indexes in
     * Sounds, music 0 and game over 1.
     */
    public static SoundPlayer sound = new SoundPlayer(2);

    public MyApplication(MIDlet midlet) {
        super(midlet);
        sound.load(new String[] { "/music.mid", "/game_over.mid" }, new byte[] { 0, 0 }, new byte[] { 0, 0 });
        // a first run is known as one before the intro saves the sound choice
        Profile.loadProfile();
        // The intro screen starts as both the current and the overlay screen.
        currentScreen = overlayScreen = new Game();
    }

    public static MyApplication getInstance() {
        return (MyApplication) GameCanvas.getInstance();
    }

    public final void post(GameEvent event) {
        if (Keys.isKeysEvent(event) && currentScreen instanceof KeyListener) {
            // Only these two event names reach the screen; other key events are dropped, as is
            // every event while the current screen takes no keys.
            if (event.getName().equals("pressKey")) {
                ((KeyListener) currentScreen).keyPressed((KeyEvent) event.getData());
            } else if (event.getName().equals("releaseKey")) {
                ((KeyListener) currentScreen).keyReleased((KeyEvent) event.getData());
            }
        }
    }

    protected final void update(long elapsed) {
        currentScreen.update(elapsed);
    }

    protected final void draw(Graphics g) {
        if (loading) {
            g.setColor(0);
            g.fillRect(0, 0, getWidth(), getHeight());
            String text = Localization.getMessage(0);
            // The shift binds after the subtraction, so the text is centred: on a 240-pixel-wide
            // screen a 100-pixel text starts at (240 - 100) / 2 = 70.
            Localization.drawText(g, getWidth() - Localization.width(text) >> 1, getHeight() >> 1, text);
        } else {
            currentScreen.paint(g);
        }
    }

    protected final PointerListener getPointerListener() {
        // The current screen must implement PointerListener, or the cast throws.
        return (PointerListener) currentScreen;
    }

    // The program is interrupted: the sound stops and nothing updates until it returns.
    public final void pause() {
        synchronized (lock) {
            stop();
            sound.stopAll();
            if (menuScreen != null) {
                menuScreen.refreshSoundItem();
            }
        }
    }

    public final void resume() {
        // The loop is not restarted here; startApp calls start after this.
        synchronized (lock) {
            if (menuScreen != null) {
                menuScreen.onResume();
            }
            if (gameScreen != null) {
                gameScreen.resume();
            }
        }
    }
}
