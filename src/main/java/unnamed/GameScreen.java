/*
 * Screen callbacks: update by elapsed time, paint, advance and onShow.
 */
package unnamed;

public interface GameScreen {
    void update(long elapsed);

    void paint(Graphics g);

    void advance();

    void onShow();
}
