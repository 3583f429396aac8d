/*
 * Holds the static sprites, screen metrics, layout positions and game clock that the menu and game
 * screens share, with load and release methods for the splash, menu and in-game image sets.
 * loadInitialResources must run first, because it reads the viewport size that every later layout
 * step uses. prepareButtons needs buttonImage and iconsSheet from a menu load, and
 * computeMenuLayout in turn reads leftIconY from prepareButtons. The two corner buttons are drawn
 * at fixed positions plus offsets that updateAnimations moves by animSpeed each tick. The clock
 * counts whole seconds in elapsedMillis and is formatted into timeText, which the status bar
 * draws.
 */
package unnamed;

import engine.core.GameCanvas;
import java.util.Vector;

public final class GameState {

    /**
     * Picks the alternate background in loadCommonGameResources and, together with
     * SudokuGame.sizedLayout, makes prepareStatusBar place the bar below the grid instead of above
     * it.
     */
    public static boolean compactLayout = false;
    public static boolean active = true;
    public static Sprite logoImage = null;
    public static Sprite splashImage = null;
    public static Sprite spinnerImage = null;
    private static Sprite background1Image = null;
    private static Sprite background3Image = null;
    public static SpriteSheet numbersSheet = null;
    /**
     * Frame size of numbersSheet, cached when loadCommonGameResources builds the sheet.
     */
    public static int numberWidth;
    public static int numberHeight;
    public static SpriteSheet numbers2Sheet;
    public static Sprite button2Image;
    public static SpriteSheet pencilSheet;
    public static int pencilHeight;
    /**
     * The clock as minutes and seconds, rebuilt by updateTimeText and centred by drawStatusBar.
     */
    private static String timeText = "00:00";
    /**
     * Saved and restored by Profile; advanceTimer adds exactly 1000 to it per call.
     */
    public static long elapsedMillis = 0L;
    public static Sprite fontImage = null;
    public static SpriteSheet menuSheet = null;
    /**
     * Frame size of menuSheet; the layout maths in getCenteredY, drawHelpFrame, resetCursor and
     * computeMenuLayout all counts in these cells.
     */
    public static int menuCellWidth;
    public static int menuCellHeight;
    public static int menuOffsetY;
    public static SpriteSheet selectorSheet = null;
    private static Sprite titleImage = null;
    public static Sprite titleBgImage = null;
    public static int titleBgHeight;
    public static SpriteSheet iconsSheet = null;

    public static Sprite buttonImage = null;
    public static boolean buttonHeld;
    /**
     * Grows by animSpeed per updateAnimations tick while buttonHeld is set, and shrinks back to 0
     * otherwise.
     */
    private static int buttonHoldTimer;
    private static Sprite tileImage = null;
    public static int screenWidth;
    public static int screenHeight;
    public static boolean rightHeld;
    private static int leftButtonX;
    /**
     * Added to leftButtonX when drawing; prepareButtons sets it to buttonWidth + buttonMargin, so
     * the button starts at x = screenWidth, just off the right edge.
     */
    private static int leftButtonOffset;
    private static int rightButtonX;
    public static int leftButtonY;
    public static int rightButtonY;
    private static int menuCenterX;
    public static int gridTop;
    public static int menuX;
    public static int scrollX;
    public static int scrollY;
    public static int rowCount;
    /**
     * Added to rightButtonX; it starts at -(buttonWidth + buttonMargin), so with rightButtonX =
     * buttonMargin the button starts at x = -buttonWidth, just off the left edge.
     */
    private static int rightButtonOffset;
    private static int leftIconX;
    private static int leftIconY;
    private static int rightIconX;
    private static int rightIconY;
    /**
     * 3 for screens up to 128 wide, 5 up to 208 wide, otherwise left at the default 0.
     */
    private static int buttonMargin;
    /**
     * Counts up by 8 per tick from 0 and stops at 256, reached after 32 ticks.
     */
    private static int fadeAlpha;
    /**
     * Drops by 10 on every updateAnimations tick, with no lower limit.
     */
    private static int scrollOffset;
    /**
     * Set by computeScrollOffset: true only when no transition is running.
     */
    private static boolean pointerIdle;
    public static int itemX;
    public static int hintY;
    public static int hintOffset;
    public static int selectorOffsetY;

    /**
     * Every position computed later derives from screenWidth and screenHeight, so this runs before
     * any other load or layout method.
     */
    public final static void loadInitialResources() {
        DebugLog.enter(100, "Resources", "loadInitialResources()");
        screenWidth = GameCanvas.getInstance().getScreen().getViewport().getWidth();
        screenHeight = GameCanvas.getInstance().getScreen().getViewport().getHeight();
        fontImage = new Sprite("/fnt.png");
        GameConstants.init();

        if (screenWidth <= 128) {
            buttonMargin = 3;
        } else if (screenWidth <= 208) {
            buttonMargin = 5;
        }

        DebugLog.exit(100, "Resources", "loadInitialResources()");
    }

    /**
     * Language 3 loads the _es splash; the spinner and background1Image are loaded here so
     * drawBackground works during the splash.
     */
    public final static void loadSplashResources() {
        DebugLog.enter(100, "Resources", "loadSplashResources()");

        if (Localization.language == 3) {
            splashImage = new Sprite("/splash_es.png");
        } else {
            splashImage = new Sprite("/splash.png");
        }

        spinnerImage = new Sprite("/rot.png");
        background1Image = new Sprite("/pozadie_1.png");
        DebugLog.exit(100, "Resources", "loadSplashResources()");
    }

    /**
     * Drops only the splash image; the spinner and background stay referenced.
     */
    public final static void releaseSplashResources() {
        DebugLog.enter(100, "Resources", "releaseSplashResources()");
        splashImage = null;
        System.gc();
        DebugLog.exit(100, "Resources", "releaseSplashResources()");
    }

    /**
     * Builds the menu image set and caches the title bar height and menu cell size; menuSheet
     * frames 0, 1 and 2 serve as top, middle and bottom pieces in drawMenuColumn and
     * drawHelpFrame.
     */
    public final static void loadMenuResources() {
        DebugLog.enter(100, "Resources", "loadMenuResources()");
        background1Image = new Sprite("/pozadie_1.png");
        titleBgImage = new Sprite("/napis_bg.png");
        titleBgHeight = titleBgImage.getHeight();

        if (Localization.language == 3) {
            titleImage = new Sprite("/napis_es.png");
        } else {
            titleImage = new Sprite("/napis.png");
        }

        selectorSheet = new SpriteSheet(new Sprite("/selector.png"), 1, 1);
        menuSheet = new SpriteSheet(new Sprite("/menu.png"), 1, 3);
        menuCellHeight = menuSheet.getHeight();
        menuCellWidth = menuSheet.getWidth();
        new SpriteSheet(new Sprite("/menu_2.png"), 1, 3);
        logoImage = new Sprite("/logo.png");
        iconsSheet = new SpriteSheet(new Sprite("/ikony.png"), 13, 1);
        buttonImage = new Sprite("/button.png");
        DebugLog.exit(100, "Resources", "loadMenuResources()");
    }

    /**
     * After this, drawBackground has no image until loadSplashResources or loadMenuResources runs
     * again.
     */
    public final static void releaseMenuResources() {
        DebugLog.enter(100, "Resources", "releaseMenuResources()");
        logoImage = null;
        background1Image = null;
        System.gc();
        DebugLog.exit(100, "Resources", "releaseMenuResources()");
    }

    /**
     * Loads the in-game images; menuSheet and iconsSheet are rebuilt here, replacing the menu's
     * copies, and background3 uses the _t variant when compactLayout is set.
     */
    public static void loadCommonGameResources() {
        if (compactLayout) {
            background3Image = new Sprite("/pozadie_3_t.png");
        } else {
            background3Image = new Sprite("/pozadie_3.png");
        }
        menuSheet = new SpriteSheet(new Sprite("/menu.png"), 1, 3);
        iconsSheet = new SpriteSheet(new Sprite("/ikony.png"), 13, 1);
        tileImage = new Sprite("/bg4.png");
        numbersSheet = new SpriteSheet(new Sprite("/cisla.png"), 11, 1);
        numberWidth = numbersSheet.getWidth();
        numberHeight = numbersSheet.getHeight();

        pencilSheet = new SpriteSheet(new Sprite("/ceruzka.png"), 2, 1);
        pencilHeight = pencilSheet.getHeight();

        numbers2Sheet = new SpriteSheet(new Sprite("/cisla_2.png"), 9, 1);
        button2Image = new Sprite("/button_2.png");
    }

    /**
     * Drops only the tiles and background3; sheets and buttons stay loaded.
     */
    public final static void releaseCommonGameResources() {
        DebugLog.enter(100, "Resources", "releaseCommonGameResources()");
        tileImage = null;
        background3Image = null;
        System.gc();
        DebugLog.exit(100, "Resources", "releaseCommonGameResources()");
    }

    /**
     * Centres a block of the given height inside rowCount cells below menuOffsetY plus a quarter
     * cell, e.g. menuOffsetY 20, cell 16, rowCount 3, height 30 gives 20 + 4 + (48 - 30 >> 1) =
     * 33.
     */
    public final static int getCenteredY(int height) {
        return menuOffsetY + (menuCellHeight >> 2) + (menuCellHeight * rowCount - height >> 1);
    }

    /**
     * Draws count + 1 cells: the top piece, count - 1 middle pieces, then the bottom; count 3
     * paints frames 0, 1, 1, 2 at y, y+h, y+2h, y+3h.
     */
    public final static void drawMenuColumn(Graphics g, int y, int count) {

        drawSpriteFrame(g, menuSheet, 0, menuX, y);
        int currentY = y + menuSheet.getHeight();

        for (int i = 1; i < count; ++i) {
            drawSpriteFrame(g, menuSheet, 1, menuX, currentY);
            currentY += menuSheet.getHeight();
        }

        drawSpriteFrame(g, menuSheet, 2, menuX, currentY);
    }

    /**
     * Hit test for the bottom-left corner: true when x is at most the button width and y is within
     * the button height of the bottom; pointer and buttonMargin are not used.
     */
    public static boolean isLeftButtonPressed(int x, int y, int pointer) {

        System.out.println("pressedLeftButton?");
        int buttonWidth = buttonImage.getWidth();
        int buttonHeight = buttonImage.getHeight();
        int right = buttonWidth;
        int top = screenHeight - buttonHeight;

        if (y < top) { return false; }

        if (x > right) { return false; }

        System.out.println("YES");
        return true;
    }

    /**
     * Only the item with index 0 draws anything: the title bar, then either the title image or the
     * item text.
     */
    public static void drawTitleItem(Graphics g, MenuItem item, int menuId) {

        int offsetY = 0;
        int titleHeight = titleBgImage.getHeight();
        // During a transition the bar sits above its place by the part of titleHeight that
        // MathUtil.scale has not yet covered, reaching 0 when scale returns titleHeight.
        if (Transition.transitionState != 0) {
            int slide = (titleHeight - MathUtil.scale(Transition.transitionProgress, Transition.transitionTarget, titleHeight)) * -1;
            offsetY = slide;
        }

        if (item.index == 0) {

            titleBgImage.draw(g, screenWidth - titleBgImage.getWidth() >> 1, offsetY);

            // these screens show the title image instead of the item's label
            if (menuId == 2 || menuId == 6 || menuId == 8 || menuId == 9 || menuId == 5) {

                // The title image is inset 3 pixels on screens up to 260 tall, 7 otherwise.
                if (screenHeight <= 260) {
                    titleImage.draw(g, screenWidth - titleImage.getWidth() >> 1, offsetY + 3);
                } else {
                    titleImage.draw(g, screenWidth - titleImage.getWidth() >> 1, offsetY + 7);
                }
                return;
            }
            int textX = item.x;
            int textY = offsetY + Localization.getLineHeight();

            Localization.drawText(g, textX, textY, item.text);
        }

    }

    /**
     * Returns how far the menu block of itemCount cells plus 5 pixels is still off-screen above
     * during a transition, also stored in scrollX; when settled it returns 0 and leaves scrollX as
     * it was.
     */
    public static int computeScrollOffset(MenuItem item, int itemCount) {
        int offset = 0;
        int height = itemCount * menuSheet.getHeight() + 5;
        boolean settled = false;
        int value;
        if (Transition.transitionState != 0) {
            value = height;
            value = value - MathUtil.scale(Transition.transitionProgress, Transition.transitionTarget, value);
            offset = value * -1;
            scrollX = offset;
        } else {
            settled = true;
        }

        pointerIdle = settled;

        return offset;
    }

    /**
     * During a transition the frame slides down the same way as the title, and the offset is kept
     * in scrollY.
     */
    public final static void drawHelpFrame(Graphics g) {
        int y = 0;
        int height = rowCount * menuCellHeight;

        if (Transition.transitionState != 0) {
            y = (height - MathUtil.scale(Transition.transitionProgress, Transition.transitionTarget, height)) * -1;
            scrollY = y;
        }

        // small screens in languages 1 and 2 on help types 2 and 3 get a plain box instead of the menu frame
        if ((Localization.language == 2 ||
                Localization.language == 1) && (screenWidth <= 128) && (ScreenGame.helpType == 2 || ScreenGame.helpType == 3)) {
            g.setColor(0xFAF1D2);
            g.fillRect(screenWidth - 120 >> 1, y, 120, 150);
            g.drawRect(screenWidth - 120 >> 1, y, 120, 150);
        } else {
            // The first middle piece advances a full cell and later ones only three quarters, so
            // they overlap; with rowCount 3 only one middle piece is drawn.
            y += menuOffsetY;
            drawSpriteFrame(g, menuSheet, 0, menuCenterX, y);
            y += menuCellHeight;

            for (int row = 1; row < rowCount - 1; ++row) {
                drawSpriteFrame(g, menuSheet, 1, menuCenterX, y);
                y = (row == 1) ? y + menuCellHeight : y + (menuCellHeight * 3 / 4);
            }

            drawSpriteFrame(g, menuSheet, 2, menuCenterX, y);

        }
    }

    /**
     * Puts the hint half a cell plus a quarter cell below gridTop, e.g. cell 16 gives gridTop +
     * 12.
     */
    public static void resetCursor() {
        hintY = gridTop + (menuCellHeight >> 1) + (menuCellHeight >> 2);
        hintOffset = 0;
    }

    /**
     * The sheet keeps this frame and position after the call, so every draw sets both first.
     */
    public static void drawSpriteFrame(Graphics g, SpriteSheet sheet, int frame, int x, int y) {
        sheet.setFrame(frame);
        sheet.setPosition(x, y);
        sheet.paintAtPosition(g);
    }

    /**
     * Mirroring and flipping are cleared after painting so later drawSpriteFrame calls on the same
     * shared sheet draw unflipped.
     */
    public static void drawSpriteFrameFlags(Graphics g, SpriteSheet sheet, int frame, int x, int y, boolean mirrored, boolean flipped) {
        sheet.setFrame(frame);
        sheet.setPosition(x, y);
        sheet.setMirrored(mirrored);
        sheet.setFlipped(flipped);
        sheet.paintAtPosition(g);
        sheet.setMirrored(false);
        sheet.setFlipped(false);

    }


    /**
     * Widths up to 176 switch on SudokuGame.sizedLayout, and nothing here switches it off. In that
     * layout, or with compactLayout, the bar goes below the 9 cells, 6 gaps and 2 block gaps plus
     * 7 pixels (3 on small screens); e.g. top 20, cell 14, gap 1, blockGap 2 gives 20 + 126 + 6 +
     * 4 + 7 = 163. Otherwise it sits one line height plus 7 above top.
     */
    public static void prepareStatusBar(int top) {
        DebugLog.enter(100, "Resources", "prepareStatusBar");
        // drawStatusBar recomputes timeX from the current text each frame.
        timeX = (screenWidth >> 1) - Localization.width("00") - (Localization.width(":") >> 1);

        if (screenWidth <= 176) {
            SudokuGame.sizedLayout = true;
        }
        if (compactLayout || SudokuGame.sizedLayout) {
            if (screenWidth > 176 && screenHeight > 176) {
                statusBarY = top + SudokuGame.cellSize * 9 + SudokuGame.gap * 6 + SudokuGame.blockGap * 2 + 7;
            } else {
                statusBarY = top + SudokuGame.cellSize * 9 + SudokuGame.gap * 6 + SudokuGame.blockGap * 2 + 3;
            }
        } else {
            statusBarY = top - Localization.getLineHeight() - 7;
        }
        DebugLog.exit(100, "Resources", "prepareStatusBar");
    }

    /**
     * Icon numbers index the 13-frame iconsSheet: the right button shows 5 when SudokuGame.tool is
     * 1 and 12 otherwise, the left one always 10.
     */
    public static void drawStatusBar(Graphics g) {
        timeX = screenWidth - Localization.width(timeText) >> 1;
        Localization.drawText(g, timeX, statusBarY, timeText);
        if (SudokuGame.tool == 1) {
            drawRightButton(g, 5);
        } else {
            drawRightButton(g, 12);
        }
        drawLeftButton(g, 10);
    }

    // the time and the left button with the given icon
    public static void drawStatusBar(Graphics g, int icon) {
        timeX = screenWidth - Localization.width(timeText) >> 1;
        Localization.drawText(g, timeX, statusBarY, timeText);
        drawLeftButton(g, icon);
    }

    /**
     * Tiles from the origin until both edges are covered, so the last row and column may overhang
     * the screen.
     */
    public final static void drawBackgroundTiles(Graphics g) {
        int y = 0;

        while (y < screenHeight) {
            for (int x = 0; x < screenWidth; x += tileImage.getWidth()) {
                tileImage.draw(g, x, y);
            }

            y += tileImage.getHeight();
        }
    }

    public final static void advanceTimer() {
        elapsedMillis += 1000L;
        updateTimeText();
    }

    /**
     * Clears the clock to zero whatever the argument and refreshes timeText.
     */
    public final static void resetTimer(long time) {
        elapsedMillis = 0L;
        updateTimeText();
    }

    /**
     * Minutes below 10 get a leading zero and seconds always show two digits: 125000 ms gives
     * 02:05, 754000 ms gives 12:34, and 100 minutes give 100:00.
     */
    public final static void updateTimeText() {
        long minutes = elapsedMillis / 60000L;
        String secondsText = Long.toString(elapsedMillis % 60000L / 1000L);
        StringBuffer buffer = new StringBuffer();

        long seconds;
        if (secondsText.length() == 1) {
            seconds = elapsedMillis % 60000L / 1000L;
            if (minutes > 9L) {
                if (seconds <= 9L) {
                    buffer.append(Long.toString(minutes)).append(":0").append(Long.toString(seconds));
                } else {
                    buffer.append(Long.toString(minutes)).append(":").append(Long.toString(seconds));
                }
            } else if (seconds <= 9L) {
                buffer.append("0").append(Long.toString(minutes)).append(":0").append(Long.toString(seconds));
            } else {
                buffer.append("0").append(Long.toString(minutes)).append(":").append(Long.toString(seconds));
            }
        } else {
            seconds = elapsedMillis % 60000L / 1000L;
            if (minutes > 9L) {
                if (seconds <= 9L) {
                    buffer.append(Long.toString(minutes)).append(":0").append(Long.toString(seconds));
                } else {
                    buffer.append(Long.toString(minutes)).append(":").append(Long.toString(seconds));
                }
            } else if (seconds <= 9L) {
                buffer.append("0").append(Long.toString(minutes)).append(":0").append(Long.toString(seconds));
            } else {
                buffer.append("0").append(Long.toString(minutes)).append(":").append(Long.toString(seconds));
            }
        }

        timeText = buffer.toString();
    }


    public static void drawBackground(Graphics g) {
        background1Image.draw(g, 0, 0);
    }

    public final static void drawAlternateBackground(Graphics g) {
        background3Image.draw(g, 0, 0);
    }

    /**
     * Each tick, with no held button, the buttons slide in by animSpeed, e.g. offsets 45 and -45
     * go 35, 25, 15, 5, then clamp to 0 and 0. While rightHeld is set both slide outward without
     * limit. The right offset only moves back while the left offset is still above 0.
     */
    public static void updateAnimations() {
        if (rightHeld) {
            leftButtonOffset += animSpeed;
            rightButtonOffset -= animSpeed;
        } else if (leftButtonOffset > 0) {
            leftButtonOffset -= animSpeed;
            if (leftButtonOffset < 0) {
                leftButtonOffset = 0;
            }

            if (rightButtonOffset < 0) {
                rightButtonOffset += animSpeed;
                if (rightButtonOffset > 0) {
                    rightButtonOffset = 0;
                }
            } else {
                rightButtonOffset = 0;
            }
        } else {
            leftButtonOffset = 0;
        }

        if (fadeAlpha < 256) {
            fadeAlpha += 8;
        }

        if (buttonHeld) {
            buttonHoldTimer += animSpeed;
        } else if (buttonHoldTimer > 0) {
            buttonHoldTimer -= animSpeed;
            if (buttonHoldTimer < 0) {
                buttonHoldTimer = 0;
            }
        } else {
            buttonHoldTimer = 0;
        }

        scrollOffset -= 10;
    }

    /**
     * Clears the hold timer, fade and held flag but leaves the button slide offsets alone.
     */
    public final static void resetButtonState() {
        buttonHoldTimer = 0;
        fadeAlpha = 0;
        buttonHeld = false;
    }

    /**
     * Fixes three rows, centres the cell horizontally and centres rowCount + 1 cells in the space
     * above leftIconY, e.g. leftIconY 290 and cell 40 give (290 - 160) >> 1 = 65; prepareButtons
     * must run first.
     */
    public static void computeMenuLayout() {
        rowCount = 3;
        menuCenterX = screenWidth - menuCellWidth >> 1;
        menuOffsetY = leftIconY - (rowCount + 1) * menuCellHeight >> 1;
    }

    /**
     * Puts the left button at the bottom right and the right button at the bottom left, each inset
     * by buttonMargin, with icons centred on them; the offsets then push both off-screen so
     * updateAnimations slides them in.
     */
    public static void prepareButtons() {
        int buttonWidth = buttonImage.getWidth();
        int buttonHeight = buttonImage.getHeight();
        int iconWidth = iconsSheet.getWidth();
        int iconHeight = iconsSheet.getHeight();
        leftButtonX = screenWidth - buttonWidth - buttonMargin;
        leftButtonY = screenHeight - buttonHeight - buttonMargin;
        rightButtonX = buttonMargin;
        rightButtonY = screenHeight - buttonHeight - buttonMargin;

        leftIconX = leftButtonX + (buttonWidth - iconWidth >> 1);
        leftIconY = leftButtonY + (buttonHeight - iconHeight >> 1);
        rightIconX = rightButtonX + (buttonWidth - iconWidth >> 1);
        rightIconY = rightButtonY + (buttonHeight - iconHeight >> 1);
        leftButtonOffset = buttonWidth + buttonMargin;
        rightButtonOffset = -(buttonWidth + buttonMargin);
        rightHeld = false;
    }

    /**
     * The same offset moves the button and its icon, so they slide together.
     */
    public static void drawLeftButton(Graphics g, int icon) {
        buttonImage.draw(g, leftButtonX + leftButtonOffset, leftButtonY);
        drawSpriteFrame(g, iconsSheet, icon, leftIconX + leftButtonOffset, leftIconY);
    }

    public static void drawRightButton(Graphics g, int icon) {
        buttonImage.draw(g, rightButtonX + rightButtonOffset, rightButtonY);
        drawSpriteFrame(g, iconsSheet, icon, rightIconX + rightButtonOffset, rightIconY);
    }

    /**
     * Hit test for the bottom-right corner: x from screenWidth - buttonWidth and y within the
     * button height of the bottom, without buttonMargin.
     */
    public static boolean isRightButtonPressed(int x, int y) {
        System.out.println("pressedRightButton?");
        int buttonWidth = buttonImage.getWidth();
        int buttonHeight = buttonImage.getHeight();
        int left = screenWidth - buttonWidth;
        int top = screenHeight - buttonHeight;

        if (y < top) { return false; }
        if (x < left) { return false; }

        System.out.println("YES");
        return true;
    }

    /**
     * Replaces messageLines with text wrapped to width by Localization.
     */
    public static void loadMessageLines(String text, int width) {
        messageLines = Localization.wrapText(text, width);
    }

    /**
     * Replaces textLines with text wrapped to width by TextUtil.
     */
    public static void loadTextLines(String text, int width) {
        textLines = TextUtil.wrapText(text, width);
    }

    static Vector messageLines = new Vector();
    public static Vector textLines = new Vector();
    public static boolean isPaused = false;
    public static boolean helpClosed = false;
    /**
     * Stored in the profile; -1 until a level is chosen or loaded.
     */
    public static int selectedLevel = -1;
    private static int statusBarY;
    private static int timeX;
    /**
     * Pixels per tick for the button slides and the hold timer.
     */
    private static int animSpeed = 10;
}
