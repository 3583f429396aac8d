/*
 * Runs a game on a full-screen MIDP canvas. start launches a thread that, each frame, has keys
 * dispatch its events and calls update with the elapsed milliseconds, then requests a repaint and
 * sleeps. paint hands the frame's lcdui Graphics to draw, and pointer events go to
 * getPointerListener. Key dispatch, update, draw and pointer handling all run while holding lock,
 * so the loop thread and the event thread never run screen code at the same time. Subclasses
 * supply update, draw and getPointerListener.
 */
package engine.core;

import javax.microedition.lcdui.Canvas;
import javax.microedition.midlet.MIDlet;

import unnamed.Context;
import unnamed.DebugLog;
import unnamed.Graphics;
import unnamed.Keys;
import unnamed.PointerListener;

// The full-screen canvas the game runs on: its loop, its keys and pointer, its painting.
public abstract class GameCanvas extends Canvas implements Context, Runnable {
    private static final int FRAME_MILLIS = 50;
    /**
     * Set by the constructor, so it holds the most recently built canvas; it is null until one
     * exists.
     */
    private static GameCanvas instance = null;

    private MIDlet midlet;
    private Keys keys;
    private Graphics graphics = new Graphics();
    /**
     * Volatile so that a stop called on another thread is seen by the loop, which runs only while
     * this field names its own thread.
     */
    private volatile Thread loop = null;
    // the screens run on the loop and on the event threads, one at a time
    protected Object lock = new Object();

    protected GameCanvas(MIDlet midlet) {
        instance = this;
        this.midlet = midlet;
        setFullScreenMode(true);
        keys = new Keys(this);
    }

    public static GameCanvas getInstance() {
        return instance;
    }

    public final Context getHost() {
        return this;
    }

    public final GameCanvas getScreen() {
        return this;
    }

    public final GameCanvas getViewport() {
        return this;
    }

    // this host does not rotate the screen
    public final int getRotation() {
        return 0;
    }

    public final Canvas getCanvas() {
        return this;
    }

    public final GameCanvas getInput() {
        return this;
    }

    public final Keys getKeys() {
        return keys;
    }

    public final void exitApplication() {
        stop();
        midlet.notifyDestroyed();
    }

    public final void start() {
        loop = new Thread(this);
        loop.start();
    }

    /**
     * Ends the loop after its current frame. Calling start again replaces the thread, and the old
     * thread exits at its next check.
     */
    public final void stop() {
        loop = null;
    }

    public final void run() {
        long last = System.currentTimeMillis();
        while (loop == Thread.currentThread()) {
            long now = System.currentTimeMillis();
            synchronized (lock) {
                keys.dispatchEvents();
                // elapsed is the time since the previous frame began, about FRAME_MILLIS plus the
                // frame's own work; the first frame gets nearly 0.
                update(now - last);
            }
            last = now;
            repaint();
            try {
                // The sleep is fixed and comes after the work, so there are at most about 20
                // frames a second.
                Thread.sleep(FRAME_MILLIS);
            } catch (InterruptedException e) {
                // An interrupt is only logged; the loop keeps running until stop.
                DebugLog.warn(0, "GameCanvas", "loop interrupted");
            }
        }
    }

    protected final void paint(javax.microedition.lcdui.Graphics g) {
        synchronized (lock) {
            // The one Graphics wrapper is reused: it is rebound to this frame's lcdui Graphics and
            // the canvas width before draw.
            graphics.setGraphics(g, getWidth());
            draw(graphics);
        }
    }

    protected final void keyPressed(int keyCode) {
        keys.pressKey(keyCode);
    }

    protected final void keyReleased(int keyCode) {
        keys.releaseKey(keyCode);
    }

    protected final void pointerPressed(int x, int y) {
        synchronized (lock) {
            getPointerListener().pointerPressed(x, y);
        }
        // Repaints at once so a touch shows without waiting for the loop's next frame.
        repaint();
    }

    protected final void pointerReleased(int x, int y) {
        synchronized (lock) {
            getPointerListener().pointerReleased(x, y);
        }
        repaint();
    }

    protected final void pointerDragged(int x, int y) {
        synchronized (lock) {
            getPointerListener().pointerDragged(x, y);
        }
        repaint();
    }

    // the screen's work for one frame of the loop
    protected abstract void update(long elapsed);

    protected abstract void draw(Graphics g);

    protected abstract PointerListener getPointerListener();
}
