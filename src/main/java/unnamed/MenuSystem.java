/*
 * Holds one list of menu items and a selected index, drawing the items through a renderer and
 * reporting choices to a listener. Key handling moves the selection with wrap-around and activates
 * the item on a fire or soft key. Pointer handling selects the item under the touch point and
 * reports it at once. A renderer must be set before paint, and a listener before activation or
 * pointer input. getInstance shares one instance, though the public constructor still allows
 * others.
 */
package unnamed;

import java.util.Vector;

public final class MenuSystem {

    Vector items;
    int selectedIndex;
    private int itemCount;
    /**
     * Counts paint calls since the last navigation key, capped at 10; isBelowRepeatLimit reports
     * whether that cap has not yet been reached.
     */
    public int repeatCount;

    /**
     * Bit 0x10 enables up/down navigation and bit 4 enables left/right; reset restores 16, so only
     * vertical movement is active after it.
     */
    private int navFlags = 0x10;

    /**
     * Number of positions the selection moves per horizontal (stepX) or vertical (stepY) key
     * press.
     */
    private int stepX = 1;
    private int stepY = 1;

    private IntCallback listener = null;
    private KeyListener renderer = null;

    private static MenuSystem instance = null;

    public static MenuSystem getInstance() {
        if (instance == null) {
            instance = new MenuSystem();
        }
        return instance;
    }

    public MenuSystem() {
        reset();
    }

    public final void setListener(IntCallback listener) {
        this.listener = listener;
    }

    public final void setRenderer(KeyListener renderer) {
        this.renderer = renderer;
    }

    public final boolean isBelowRepeatLimit() {
        if (repeatCount < 10) {
            return true;
        }
        return false;
    }

    /**
     * Discards all items, so the indices given out by addItem start again at 0.
     */
    public final void reset() {
        navFlags = 16;
        items = new Vector();
        itemCount = 0;
        selectedIndex = 0;
        stepX = 1;
        stepY = 1;
    }

    public final void addItem(MenuItem item) {
        // Each item's index equals its position in items, which is the value handlePointer and
        // activateSelected pass to the listener.
        item.index = itemCount;
        items.addElement(item);
        itemCount++;
    }

    /**
     * Needs at least one item, because the selected element is fetched unconditionally after the
     * loop.
     */
    public final void paint(Graphics g) {
        int size = items.size();
        if (repeatCount < 10) {
            repeatCount++;
        }

        // The selected item is drawn last, on top of the others.
        for (int i = 0; i < size; i++) {
            if (i == selectedIndex) {
                continue;
            }
            MenuItem item = (MenuItem) items.elementAt(i);
            renderer.drawItem(g, item, false);
        }

        MenuItem item = (MenuItem) items.elementAt(selectedIndex);
        renderer.drawItem(g, item, true);
    }

    public final void handleKey(KeyEvent event) {
        if ((navFlags & 0x10) != 0) {
            if (event.keyCode == 50 || event.gameAction == 1 || event.keyCode == 101 || event.keyCode == 116) {
                repeatCount = 0;
                // Wraps by adding itemCount once: with 3 items and index 0, moving up gives -1,
                // then 2. This wraps correctly only while the step is no larger than itemCount.
                selectedIndex -= stepY;
                if (selectedIndex < 0) {
                    selectedIndex += itemCount;
                }
            }
            if (event.keyCode == 56 || event.gameAction == 6 || event.keyCode == 120 || event.keyCode == 98) {
                repeatCount = 0;
                selectedIndex += stepY;
                if (selectedIndex >= itemCount) {
                    selectedIndex -= itemCount;
                }
            }
        }

        if ((navFlags & 4) != 0) {
            if (event.gameAction == 2 || event.keyCode == 52 || event.keyCode == 115 || event.keyCode == 83) {
                repeatCount = 0;
                selectedIndex -= stepX;
                if (selectedIndex < 0) {
                    selectedIndex += itemCount;
                }
            }
            if (event.gameAction == 5 || event.keyCode == 54 || event.keyCode == 102 || event.keyCode == 70) {
                repeatCount = 0;
                selectedIndex += stepX;
                if (selectedIndex >= itemCount) {
                    selectedIndex -= itemCount;
                }
            }
        }

        // When Game.phase is 2, keys still move the selection but can never activate an item.
        if (Game.phase == 2) {
            return;
        }

        if (event.keyCode == Keys.rightSoftKey || event.gameAction == 8 || event.keyCode == 53 || event.keyCode == 100 || event.keyCode == 68 || event.keyCode == 103) {
            if (listener == null) {
                return;
            }
            activateSelected();
        }

        System.out.println("MenuSystem.keyPressed: " + selectedIndex);
    }

    public final void handlePointer(int x, int y) {
        // Edges count as inside, and the first matching item in list order wins, selecting it and
        // notifying the listener immediately.
        for (int index = 0; index < itemCount; index++) {
            MenuItem item = (MenuItem) items.elementAt(index);
            DebugLog.log(100, "CMenuItem", "iX:" + x + " iY:" + y);
            DebugLog.log(100, "CMenuItem", "Resources.iPosXBoard:" + 0 + " iPosY:" + item.y);

            boolean inside = x >= item.x
                    && y >= item.y
                    && x <= item.x + item.width
                    && y <= item.y + item.height;

            if (inside) {
                selectedIndex = index;
                listener.onIndexChanged(selectedIndex);
                return;
            }
        }

        // A touch outside every item but on the right soft button confirms the current selection,
        // unless Game.phase is 2.
        if (Game.phase != 2 && GameState.isRightButtonPressed(x, y)) {
            listener.onIndexChanged(selectedIndex);
        }
    }

    public final void activateSelected() {
        listener.onIndexChanged(selectedIndex);
    }
}
