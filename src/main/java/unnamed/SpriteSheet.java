/*
 * Draws one frame of a sprite laid out as a grid of equal frames, numbered row by row. The frame
 * can be flipped left to right or drawn upside down.
 */
package unnamed;

public final class SpriteSheet extends Widget {
    private Sprite sprite;
    private int columns;
    private int frameWidth;
    private int frameHeight;
    private int frame = 0;
    private boolean mirrored = false;
    private boolean flipped = false;

    public SpriteSheet(Sprite sprite, int columns, int rows) {
        this.sprite = sprite;
        this.columns = columns;
        // Frame sizes use integer division, so a 100-pixel-wide sprite with 3 columns gives
        // 33-pixel frames and leaves the last pixel column unused.
        this.frameWidth = sprite.getWidth() / columns;
        this.frameHeight = sprite.getHeight() / rows;
    }

    public final int getWidth() {
        return frameWidth;
    }

    public final int getHeight() {
        return frameHeight;
    }

    public final void setFrame(int frame) {
        this.frame = frame;
    }

    // upside down
    public final void setMirrored(boolean mirrored) {
        this.mirrored = mirrored;
    }

    // left to right
    public final void setFlipped(boolean flipped) {
        this.flipped = flipped;
    }

    /**
     * Frame 7 in a 3-column sheet is at column 7%3=1 and row 7/3=2, so its source rectangle starts
     * at frameWidth, 2*frameHeight.
     */
    public final void paint(Graphics g, int posX, int posY) {
        sprite.drawFlipped(g, posX, posY, frame % columns * frameWidth, frame / columns * frameHeight,
                frameWidth, frameHeight, 0, 0, flipped, mirrored);
    }
}
