/*
 * Wraps the lcdui Graphics that GameCanvas.paint binds with setGraphics each frame, together with
 * the canvas width. Every drawing call forwards to that Graphics, so these calls work only after
 * setGraphics, during the paint that bound it.
 */
package unnamed;

// The game's drawing surface: every call draws on the lcdui Graphics of the frame being painted.
public final class Graphics {
    /**
     * Points back at this object; TextUtil reaches the lcdui Graphics through it.
     */
    public Graphics surface = this;
    private javax.microedition.lcdui.Graphics graphics = null;
    private int width;

    public final void setGraphics(javax.microedition.lcdui.Graphics graphics, int width) {
        this.graphics = graphics;
        this.width = width;
    }

    public final javax.microedition.lcdui.Graphics getGraphics() {
        return graphics;
    }

    public final int getWidth() {
        return width;
    }

    public final void setColor(int rgb) {
        graphics.setColor(rgb);
    }

    public final void fillRect(int x, int y, int width, int height) {
        graphics.fillRect(x, y, width, height);
    }

    public final void drawRect(int x, int y, int width, int height) {
        graphics.drawRect(x, y, width, height);
    }

    public final void setClip(int x, int y, int width, int height) {
        graphics.setClip(x, y, width, height);
    }
}
