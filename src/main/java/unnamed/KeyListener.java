/*
 * Callbacks for key presses and releases, plus drawing one menu item.
 */
package unnamed;

public interface KeyListener {
    void keyPressed(KeyEvent event);

    void keyReleased(KeyEvent event);

    void drawItem(Graphics g, MenuItem item, boolean isSelected);
}
