/*
 * Abstract drawable with a stored position. paintAtPosition hands that position to the subclass's
 * paint. The size getters return 0 unless a subclass overrides them.
 */
package unnamed;

public abstract class Widget {

    protected int posX = 0;
    protected int posY = 0;

    protected int marginX = 0;
    protected int marginY = 0;

    private boolean enabled = true;

    private Object parent = null;

    public Widget() {
        setPosition(0, 0);
    }

    public final void setPosition(int x, int y) {
        this.posX = x;
        this.posY = y;
    }

    public final int getPosX() {
        return posX;
    }

    public final int getPosY() {
        return posY;
    }

    public int getWidth() {
        return 0;
    }

    public int getHeight() {
        return 0;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public abstract void paint(Graphics g, int posX, int posY);

    /**
     * Lets callers draw without passing coordinates; subclasses implement only paint.
     */
    public void paintAtPosition(Graphics g) {
        paint(g, posX, posY);
    }

}
