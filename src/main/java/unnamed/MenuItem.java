/*
 * A menu entry's text and bounds. right is fixed at construction as x plus width, and getY adds
 * slideOffset to y, so an item can slide vertically without changing y.
 */
package unnamed;

public final class MenuItem {
    public String text;
    public int x;
    public int y;
    public int width;
    public int height;
    public int right;
    public int index;
    public int slideOffset = 0;

    public MenuItem(String text, int x, int y, int width, int height) {
        this.text = text;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.right = x + width;
    }

    public final int getY() {
        return y + slideOffset;
    }
}
