/*
 * Drives the menu side of the game: loading, the main menu, about, instructions, a help page
 * before a new game, the continue/new-game choice, difficulty choice and exit confirmation, each
 * one an integer mode. Key and pointer handlers pick the next screen by storing nextMode and
 * starting an outro transition with this object. advance then copies nextMode into mode, rebuilds
 * the MenuSystem items for it and starts an intro transition. update does per-frame work for
 * loading and instructions scrolling, paint draws the frame for the current mode, and drawItem,
 * registered as the menu's renderer, draws each item plus mode-specific content. Layout lives in
 * GameState statics and in static fields here, so values persist across instances.
 */
package unnamed;

import engine.core.GameCanvas;
import sk.inlogic.tt.MyApplication;

public final class MainMenuScreen implements IntCallback, GameScreen, KeyListener, PointerListener {
  /**
   * Index of the continue item in the continue/new-game menu, set when that menu is built.
   */
  private static int continueItemIndex;
  /**
   * Index of the new-game item; the difficulty screen's back key uses it to preselect that item
   * when it returns to the continue/new-game menu.
   */
  private static int newGameItemIndex;

  /**
   * Current screen: 1 loading, 2 main menu, 3 about, 4 instructions, 5 help before a new game, 6
   * continue/new game, 8 difficulty, 9 exit confirmation; 7 hands over to the game and leaves 0.
   * It is static, so it outlives the instance.
   */
  private static int mode;
  /**
   * Screen requested by an input handler; it becomes mode only when advance runs.
   */
  private int nextMode;
  private MenuSystem menu = null;
  private MyApplication app = null;
  private int instructionsItemIndex;
  private int soundItemIndex;

  /**
   * Key-driven scroll of the instructions text in pixels, kept between 0 and
   * instructionsTotalHeight minus one menu cell; drawItem subtracts it from the first line's y.
   */
  private static int textOffsetY;

  private int playItemIndex;
  private int aboutItemIndex;

  /**
   * Positions of the two scroll indicators on the instructions screen, computed when that screen
   * is built.
   */
  private static int scrollArrowY1;
  private static int scrollArrowX1;
  private static int scrollArrowY2;
  private static int scrollArrowX2;

  private static int inactiveOffsetA;

  private static int inactiveOffsetB;

  /**
   * True only until the first loading pass; later passes raise the loading flag and repaint the
   * canvas before loading.
   */
  private static boolean firstLoad = true;
  /**
   * Maximum horizontal swing, in pixels, of the selection markers; bouncing records whether the
   * swing is currently returning toward zero.
   */
  private int bounceRange = 2;
  private boolean bouncing = false;
  private Keys keyState;
  /**
   * Reused event object through which taps on the soft buttons are fed to keyPressed.
   */
  private KeyEvent pointerEvent;
  /**
   * Text height used by touch scrolling and the indicators; it equals instructionsTotalHeight once
   * the instructions screen is built.
   */
  private static int instructionsHeight;
  /**
   * Subtracted from instructionsHeight in the touch-scroll guards and limits; set to 0 for the
   * instructions screen.
   */
  private static int scrollOrigin;
  /**
   * Touch-driven scroll of the instructions text: 0 at the top, going negative as the text moves
   * up, down to minus (text height minus one cell).
   */
  private static int tableMoveY = 0;
  /**
   * Last pointer y seen, so each drag event can be turned into a delta.
   */
  private static int lastPointerY = 0;
  /**
   * Signed pixels per step for touch scrolling, pulled toward 0 by scrollFriction on each
   * updateTableScroll call.
   */
  private static int scrollVelocity = 0;
  private static int scrollFriction = 2;
  /**
   * When set, a rebuilt main or continue/new-game menu selects savedSelection instead of its
   * default item.
   */
  private static boolean hasSavedSelection;
  private static int savedSelection;
  private int helpTextY;
  private int logoY;
  private int logoX;
  private String titleText;
  private int titleY;
  private int titleX;
  private String versionText;
  private int versionY;
  private int versionX;
  /**
   * Height of all wrapped instructions lines, and the per-line step including
   * GameConstants.lineSpacing.
   */
  private static int instructionsTotalHeight = 0;
  private static int instructionsLineHeight = 0;

  /**
   * Starts in loading mode, so the first update loads resources and builds the main menu; the key
   * state is taken once from the canvas input and polled later for held keys.
   */
  public MainMenuScreen() {
    DebugLog.enter(0, "ScreenMenu", "ScreenMenu()");
    app = MyApplication.getInstance();
    mode = 1;
    keyState = GameCanvas.getInstance().getInput().getKeys();
    pointerEvent = new KeyEvent();
    DebugLog.exit(0, "ScreenMenu", "ScreenMenu()");
  }

  public final void advance() {
    String text;
    int iW;
    int iHTit;
    int tempY;
    int gap;
    // The assignment commits the requested screen before its layout is built, so every case below
    // sees the new mode.
    switch (mode = nextMode) {
      case 5: // help text shown before a new game
        DebugLog.enter(100, "ScreenGame", "prepareHelpClean");
        menu.reset();
        GameState.prepareButtons();
        // The help text is wrapped to seven eighths of a cell's width and centred in three cells.
        // With 40-pixel cells and five 18-pixel lines, helpTextY is gridTop + (120 - 90) / 2 =
        // gridTop + 15.
        GameState.loadTextLines(TextUtil.getText(10), GameState.menuCellWidth - (GameState.menuCellWidth >> 3));
        int helpTextHeight = (instructionsLineHeight = TextUtil.getLineHeight() + GameConstants.lineSpacing) * GameState.textLines.size();
        helpTextY = GameState.gridTop + ((GameState.menuCellHeight * 3 - helpTextHeight) >> 1);

        // The menu gets one blank item at the screen's bottom edge; the help lines are drawn by
        // paint, not as menu items.
        menu.addItem(new MenuItem(" ", GameState.itemX, GameState.screenHeight, 10, 10));
        DebugLog.info(100, "ScreenGame", "iPosYHelpText:" + helpTextY);

        Transition.startIntro(this);
        DebugLog.exit(100, "ScreenGame", "prepareHelpClean");
        break;
      case 6: // continue / new game
        menu.reset();
        GameState.prepareButtons();
        iHTit = Localization.getLineHeight();
        // Two items share three cells with seven equal gaps, three above the first and one
        // between. With 40-pixel cells and 20-pixel lines, gap is (120 - 40) / 7 = 11, so the
        // items sit at gridTop + 33 and gridTop + 64.
        gap = (GameState.menuCellHeight * 3 - (iHTit << 1)) / 7;
        tempY = GameState.gridTop + (gap * 3);
        text = Localization.getMessage(54);
        iW = Localization.width(text);
        // Shift binds looser than subtraction, so x is (screenWidth - iW) >> 1, which centres the
        // item: a 100-pixel label on a 240-pixel screen starts at 70.
        menu.addItem(new MenuItem(text, GameState.screenWidth - iW >> 1, tempY, iW, iHTit));
        tempY += gap + iHTit;
        continueItemIndex = 0;
        text = Localization.getMessage(55);
        iW = Localization.width(text);
        menu.addItem(new MenuItem(text, GameState.screenWidth - iW >> 1, tempY, iW, iHTit));
        newGameItemIndex = 1;
        // Returning from difficulty with its back key preselects the new-game item here.
        if (hasSavedSelection) {
          menu.selectedIndex = savedSelection;
        }
        // Starts the column offset at minus (three sheet heights plus 5), moved by MathUtil.scale
        // of the current transition progress; paint adds scrollX to gridTop while a transition
        // runs.
        GameState.scrollX = -((GameState.menuSheet.getHeight() * 3) + 5) + MathUtil.scale(Transition.transitionProgress, Transition.transitionTarget, GameState.menuSheet.getHeight() * 3 + 5);
        Transition.startIntro(this);
        break;
      case 2: // main menu
        buildMainMenu();
        break;
      case 3: // about: logo, title and version
        menu.reset();
        GameState.prepareButtons();
        iHTit = Localization.getLineHeight();
        // The about title sits inside the title background, one line above its vertical middle.
        tempY = (GameState.titleBgHeight >> 1) - iHTit;
        text = Localization.getMessage(6);
        iW = Localization.width(text);
        // Logo, title and version are stacked downward from half a sheet height below gridTop,
        // each centred horizontally; drawItem draws them, offset by scrollX during transitions.
        logoY = GameState.gridTop + (GameState.menuSheet.getHeight() >> 1);
        logoX = GameState.screenWidth - GameState.logoImage.getWidth() >> 1;
        // Language 3 gets a translated title; every other language uses the English one.
        if (Localization.language == 3) {
          titleText = "Templo de Sudoku";
        } else {
          titleText = "Sudoku Temple";
        }
        titleY = logoY + GameState.logoImage.getHeight() + (TextUtil.getLineHeight() >> 1);
        titleX = (GameState.screenWidth - TextUtil.width(titleText)) >> 1;
        menu.addItem(new MenuItem(text, GameState.screenWidth - iW >> 1, tempY, iW, iHTit));
        versionText = "v 1.0.9";
        versionY = titleY + iHTit;
        versionX = (GameState.screenWidth - TextUtil.width(versionText)) >> 1;
        Transition.startIntro(this);
        break;
      case 4: // instructions
        DebugLog.enter(100, "ScreenGame", "prepareInstructions()");
        menu.reset();
        GameState.prepareButtons();
        iHTit = Localization.getLineHeight();
        tempY = (GameState.titleBgHeight >> 1) - iHTit;
        // Narrow screens, 176 pixels wide or less, lift the title by one more line.
        if (GameState.screenWidth <= 176) {
          tempY -= iHTit;
        }
        text = Localization.getMessage(3);
        iW = Localization.width(text);
        int helpTextWidth = GameState.menuCellWidth - (GameState.menuCellWidth >> 3);
        GameState.resetCursor();
        menu.addItem(new MenuItem(text, GameState.screenWidth - iW >> 1, tempY, iW, iHTit));
        // Three text blocks joined by blank lines are wrapped into GameState.textLines; the line
        // count times the line step gives the total height used for scroll limits.
        GameState.loadTextLines(new StringBuffer().append(TextUtil.getText(1)).append("\n\n").append(TextUtil.getText(2)).append("\n\n").append(TextUtil.getText(3)).toString(), helpTextWidth);
        instructionsLineHeight = TextUtil.getLineHeight() + GameConstants.lineSpacing;
        instructionsTotalHeight = instructionsLineHeight * GameState.textLines.size();
        instructionsHeight = instructionsTotalHeight;
        DebugLog.info(100, "ScreenGame", "iHInstrAll:" + instructionsTotalHeight);
        int iH = GameState.menuCellHeight;
        scrollOrigin = 0;

        // The upper indicator is centred in the first cell. The lower one goes in the fourth cell
        // on large screens, which show three rows of text, and in the third cell otherwise,
        // matching the rows used by drawItem.
        scrollArrowY1 = GameState.gridTop + ((GameState.menuCellHeight - GameState.iconsSheet.getHeight()) >> 1);
        if ((GameState.screenWidth >= 360) && (GameState.screenHeight > 480)) {
          scrollArrowY2 = GameState.gridTop + GameState.menuCellHeight * 3 + ((GameState.menuCellHeight - GameState.iconsSheet.getHeight()) >> 1);
        } else {
          scrollArrowY2 = GameState.gridTop + ((GameState.menuCellHeight) << 1) + ((GameState.menuCellHeight - GameState.iconsSheet.getHeight()) >> 1);
        }

        // Both indicators share one x, centred by the button image's width.
        scrollArrowX2 = scrollArrowX1 = (GameState.screenWidth - GameState.buttonImage.getWidth()) >> 1;
        // All scroll state starts at the top each time the instructions are opened.
        inactiveOffsetA = 0;
        inactiveOffsetB = 0;
        tableMoveY = 0;
        textOffsetY = 0;
        Transition.startIntro(this);
        DebugLog.exit(100, "ScreenGame", "prepareInstructions()");
        break;
      case 7: // start the game
        DebugLog.enter(100, "ScreenMenu", "startGame()");
        // Menu resources are released and this screen is dropped from MyApplication before the
        // game screen takes over; mode 0 then matches no case in the switches of update, paint and
        // drawItem.
        GameState.releaseMenuResources();
        MyApplication.currentScreen = MyApplication.gameScreen = new ScreenGame();
        MyApplication.menuScreen = null;
        System.gc();
        mode = 0;
        DebugLog.exit(100, "ScreenMenu", "startGame()");
        break;
      case 8: // difficulty
        menu.reset();
        GameState.prepareButtons();
        iHTit = Localization.getLineHeight();
        // Three items spaced by half a line, starting one line and two gaps above the middle of
        // three cells: with 40-pixel cells and 20-pixel lines they land at gridTop + 20, + 50 and
        // + 80.
        gap = iHTit >> 1;
        tempY = GameState.gridTop + (GameState.menuCellHeight * 3 >> 1) - iHTit - gap - gap;
        text = Localization.getMessage(56);
        iW = Localization.width(text);
        menu.addItem(new MenuItem(text, GameState.screenWidth - iW >> 1, tempY, iW, iHTit));
        tempY += iHTit + gap;
        text = Localization.getMessage(57);
        iW = Localization.width(text);
        menu.addItem(new MenuItem(text, GameState.screenWidth - iW >> 1, tempY, iW, iHTit));
        tempY += iHTit + gap;
        text = Localization.getMessage(58);
        iW = Localization.width(text);
        menu.addItem(new MenuItem(text, GameState.screenWidth - iW >> 1, tempY, iW, iHTit));
        Transition.startIntro(this);
        break;
      case 9: // exit confirmation
        menu.reset();
        GameState.prepareButtons();
        iW = Localization.width((text = Localization.getMessage(4)));
        iHTit = Localization.getLineHeight();

        // gridTop uses the same size rules as the main menu minus its 240x400 rule. Narrow screens
        // start right under the title background, 360x480-plus screens centre three cells between
        // it and the soft buttons, and the rest add 5 pixels.
        if (GameState.screenWidth <= 176) {
          GameState.gridTop = GameState.titleBgHeight;
        } else {
          if ((GameState.screenWidth >= 360) && (GameState.screenHeight > 480)) {
            GameState.gridTop = GameState.titleBgHeight + ((GameState.leftButtonY - GameState.titleBgHeight - (3 * GameState.menuCellHeight)) >> 1);
          } else {
            GameState.gridTop = GameState.titleBgHeight + 5;
          }
        }
        // This screen's column is two sheet heights tall, so its start offset uses two heights
        // instead of three.
        GameState.scrollX = -((GameState.menuSheet.getHeight() * 2) + 5) + MathUtil.scale(Transition.transitionProgress, Transition.transitionTarget, GameState.menuSheet.getHeight() * 2 + 5);

        // The question is placed half a line above the bottom of the first cell.
        tempY = GameState.gridTop + GameState.menuCellHeight - (iHTit >> 1);
        int itemX = GameState.screenWidth - iW >> 1;
        menu.addItem(new MenuItem(text, itemX, tempY, iW, iHTit));
        Transition.startIntro(this);
        break;
      default:
        break;
    }
  }

  public final void repaint() {
    app.repaint();
  }

  public final void onShow() {
  }

  public final void update(long timePassed) {
    // Only loading and the instructions screen need steady per-frame work; the other screens
    // change through input and transitions.
    switch (mode) {
      case 1:
        DebugLog.enter(0, "ScreenMenu", "updateModeLoadingRes()");
        // Later loading passes raise MyApplication.loading and repaint the canvas at once, before
        // resources load.
        MyApplication.loading = !firstLoad;
        if (!firstLoad) {
          GameCanvas.getInstance().repaint();
        }
        firstLoad = false;
        GameState.loadMenuResources();
        GameState.prepareButtons();
        // MenuSystem.getInstance returns a shared menu, so its listener and renderer are set to
        // this screen on every load.
        menu = MenuSystem.getInstance();
        menu.setListener(this);
        menu.setRenderer(this);
        if (Profile.musicEnabled) {
          MyApplication.sound.stopAll();
          MyApplication.sound.play(0, -1);
        }
        MyApplication.loading = false;
        app.repaint();
        // buildMainMenu runs while mode is still 1; mode then becomes 2 without going through
        // advance.
        buildMainMenu();
        mode = 2;
        DebugLog.exit(0, "ScreenMenu", "updateModeLoadingRes()");
        break;
      case 4:
        // In normal layout, held keys scroll by half a line step per update. With a 20-pixel step,
        // a 300-pixel text and 80-pixel cells, the offset moves 10 per frame within 0..220.
        if (!GameState.compactLayout) {
          // held keys scroll the text: up (50, 1, 116, 101) and down (56, 6, 120, 98)
          if (!keyState.isPressed(50) &&
                  !keyState.isPressed(1) &&
                  !keyState.isPressed(116) &&
                  !keyState.isPressed(101)) {
            int maxOffsetY;
            // The offset grows only when the text is taller than one cell, because the addition
            // comes after the maxOffsetY > 0 test.
            if ((keyState.isPressed(56) ||
                    keyState.isPressed(6) ||
                    keyState.isPressed(120) ||
                    keyState.isPressed(98))
                    && ((maxOffsetY = instructionsTotalHeight - GameState.menuCellHeight) > 0
                    && (textOffsetY += (instructionsLineHeight >> 1)) > maxOffsetY)) {
              textOffsetY = maxOffsetY;
            }
          } else if ((textOffsetY -= (instructionsLineHeight >> 1)) < 0) {
            textOffsetY = 0;
          }
        } else {
          // The compact layout scrolls by touch momentum instead.
          updateTableScroll();
        }
        app.repaint();
        break;
      default:
        break;
    }
    if (mode != 1) {
      // Animations run only after loading has finished.
      GameState.updateAnimations();
    }
    if ((Transition.transitionState != 0) || (menu.isBelowRepeatLimit())) {
      // Transitions advance only from here, while one runs or while the menu reports it is below
      // its repeat limit.
      Transition.tick();
      app.repaint();
    }
  }

  /**
   * Applies one step of touch momentum. It moves tableMoveY by the velocity, pulls the velocity 2
   * pixels toward 0, and clamps the offset between 0 and minus (total height minus one cell),
   * stopping the motion at either end. A velocity of +7 moves the text 7, 5, 3 and 1 pixels over
   * four calls, 16 in all.
   */
  private static void updateTableScroll() {
    // No scrolling when instructionsHeight is smaller than scrollOrigin.
    if ((instructionsHeight - scrollOrigin < 0)) {
      return;
    }
    if (scrollVelocity > 0) {
      tableMoveY += scrollVelocity;
      scrollVelocity -= scrollFriction;
      if (scrollVelocity < 0) {
        scrollVelocity = 0;
      }
      if (tableMoveY > 0) {
        tableMoveY = 0;
        scrollVelocity = 0;
      }
    } else if (scrollVelocity < 0) {
      tableMoveY += scrollVelocity;
      scrollVelocity += scrollFriction;

      if (scrollVelocity > 0) {
        scrollVelocity = 0;
      }
      if (tableMoveY < -(instructionsTotalHeight - GameState.menuCellHeight)) {
        tableMoveY = -(instructionsTotalHeight - GameState.menuCellHeight);
        scrollVelocity = 0;
      }
    }
  }

  /**
   * Builds the four main-menu items at the indices stored in playItemIndex, instructionsItemIndex,
   * aboutItemIndex and soundItemIndex, each centred and stacked. It also sets the layout statics
   * gridTop, selectorOffsetY and itemX that paint and drawItem use.
   */
  private void buildMainMenu() {
    String text;
    int iW;
    menu.reset();
    GameState.prepareButtons();
    int itemHeight = Localization.getLineHeight();
    // The gap between items is a quarter line.
    int topMargin = itemHeight >> 2;

    // Narrow screens put the column right under the title background. Screens of 360x480-plus or
    // 240x400-plus centre three cells between it and the soft buttons, and others leave 5 pixels.
    if (GameState.screenWidth <= 176) {
      GameState.gridTop = GameState.titleBgHeight;
    } else {
      if ((GameState.screenWidth >= 360) && (GameState.screenHeight > 480)) {
        GameState.gridTop = GameState.titleBgHeight + ((GameState.leftButtonY - GameState.titleBgHeight - (3 * GameState.menuCellHeight)) >> 1);
      } else if ((GameState.screenHeight >= 400) && (GameState.screenWidth >= 240)) {
        GameState.gridTop = GameState.titleBgHeight + ((GameState.leftButtonY - GameState.titleBgHeight - (3 * GameState.menuCellHeight)) >> 1);
      } else {
        GameState.gridTop = GameState.titleBgHeight + 5;
      }
    }
    // Items start 1.5 cells below gridTop, raised by two item heights and four gaps. With 40-pixel
    // cells, 20-pixel items and 5-pixel gaps, the first item is exactly at gridTop and each next
    // one is 25 lower.
    int tempY = GameState.gridTop + (GameState.menuCellHeight * 3 >> 1) - (itemHeight << 1) - (topMargin << 1) - (topMargin << 1);
    text = Localization.getMessage(2);
    iW = Localization.width(text);
    // Vertical offset that centres the selector sprite on a text line: (line height - sprite
    // height) / 2.
    GameState.selectorOffsetY = Localization.getLineHeight() - GameState.selectorSheet.getHeight() >> 1;
    GameState.itemX = GameState.screenWidth - Localization.width(Localization.getMessage(2)) >> 1;
    menu.addItem(new MenuItem(text, GameState.itemX, tempY, iW, itemHeight));
    tempY += itemHeight + topMargin;
    playItemIndex = 0;
    text = Localization.getMessage(3);
    iW = Localization.width(text);
    GameState.itemX = GameState.screenWidth - iW >> 1;
    menu.addItem(new MenuItem(text, GameState.itemX, tempY, iW, itemHeight));
    tempY += itemHeight + topMargin;
    instructionsItemIndex = 1;
    text = Localization.getMessage(6);
    iW = Localization.width(text);
    GameState.itemX = GameState.screenWidth - iW >> 1;
    menu.addItem(new MenuItem(text, GameState.itemX, tempY, iW, itemHeight));
    tempY += itemHeight + topMargin;
    aboutItemIndex = 2;
    // The sound label is message 28 joined with 29 when music is off and with 30 when it is on;
    // onMainMenuItemSelected, refreshSoundItem and onResume rewrite it with the same pairs.
    if ((Profile.musicEnabled == false)) {
      text = Localization.getMessage(28) + Localization.getMessage(29);
      iW = Localization.width(text);
      GameState.itemX = GameState.screenWidth - iW >> 1;
      menu.addItem(new MenuItem(text, GameState.itemX, tempY, iW, itemHeight));
    } else {
      text = Localization.getMessage(28) + Localization.getMessage(30);
      iW = Localization.width(text);
      GameState.itemX = GameState.screenWidth - iW >> 1;
      menu.addItem(new MenuItem(text, GameState.itemX, tempY, iW, itemHeight));
    }
    soundItemIndex = 3;
    // A restored selection overrides the default first item; onMainMenuItemSelected clears the
    // flag when an item is activated.
    if (hasSavedSelection) {
      menu.selectedIndex = savedSelection;
    }
    int iH = GameState.leftButtonY - GameState.titleBgHeight;
    DebugLog.info(100, "ScreenMenu", "iHInstr:" + iH);

    // Same column start offset as the continue/new-game screen.
    GameState.scrollX = -((GameState.menuSheet.getHeight() * 3) + 5) + MathUtil.scale(Transition.transitionProgress, Transition.transitionTarget, GameState.menuSheet.getHeight() * 3 + 5);
    Transition.startIntro(this);
  }

  /**
   * Draws the frame of the current mode: background, the menu column (at gridTop, or shifted by
   * scrollX while a transition runs), the menu, and soft-button icons. The row count passed to
   * drawMenuColumn differs by screen.
   */
  public final void paint(Graphics g) {
    switch (mode) {
      case 2:
        GameState.drawBackground(g);
        if (Transition.transitionState == 0) {
          GameState.drawMenuColumn(g, GameState.gridTop, 2);
        } else {
          GameState.drawMenuColumn(g, GameState.gridTop + GameState.scrollX, 2);
        }
        menu.paint(g);
        // The compact layout omits the right soft button.
        if (!GameState.compactLayout) {
          GameState.drawRightButton(g, 1);
        }
        GameState.drawLeftButton(g, 6);
        break;
      case 3:
        GameState.drawBackground(g);
        if (Transition.transitionState == 0) {
          GameState.drawMenuColumn(g, GameState.gridTop, 2);
        } else {
          GameState.drawMenuColumn(g, GameState.gridTop + GameState.scrollX, 2);
        }
        menu.paint(g);
        // The clip is reset to the full screen before the button is drawn.
        g.setClip(0, 0, GameState.screenWidth , GameState.screenHeight);
        GameState.drawLeftButton(g, 9);
        break;
      case 4:
        GameState.drawBackground(g);

        if (Transition.transitionState == 0) {
          // Large screens give the instructions a three-row column, matching the three rows
          // drawItem uses.
          if ((mode == 4) && (GameState.screenWidth >= 360) && (GameState.screenHeight > 480)) {
            GameState.drawMenuColumn(g, GameState.gridTop, 3);
          } else {
            GameState.drawMenuColumn(g, GameState.gridTop, 2);
          }
        } else {
          if ((mode == 4) && (GameState.screenWidth >= 360) && (GameState.screenHeight > 480)) {
            GameState.drawMenuColumn(g, GameState.gridTop + GameState.scrollX, 3);
          } else {
            GameState.drawMenuColumn(g, GameState.gridTop + GameState.scrollX, 2);
          }
        }
        menu.paint(g);
        GameState.drawLeftButton(g, 9);
        break;
      case 5:
        GameState.drawBackground(g);
        menu.paint(g);
        GameState.drawMenuColumn(g, GameState.gridTop + GameState.scrollX, 2);

        // Help lines move with the column from the helpTextY set in advance, each centred on its
        // own width; the x is written to GameState.hintOffset as it goes.
        int iTxtLine = helpTextY + GameState.scrollX;
        for (int lineIndex = 0; (lineIndex < GameState.textLines.size()); lineIndex++) {
          String line = (String) GameState.textLines.elementAt(lineIndex);
          int lineWidth = TextUtil.width(line);

          GameState.hintOffset = GameState.screenWidth - lineWidth >> 1;
          TextUtil.drawString(g, GameState.hintOffset, iTxtLine, line);
          iTxtLine += instructionsLineHeight;
        }

        menu.paint(g);
        GameState.drawRightButton(g, 1);
        GameState.drawLeftButton(g, 2);
        break;
      case 6:
        GameState.drawBackground(g);
        if (Transition.transitionState == 0) {
          GameState.drawMenuColumn(g, GameState.gridTop, 2);
        } else {
          GameState.drawMenuColumn(g, GameState.gridTop + GameState.scrollX, 2);
        }
        menu.paint(g);
        if (!GameState.compactLayout) {
          GameState.drawRightButton(g, 1);
        }
        GameState.drawLeftButton(g, 9);
        break;
      case 8:
        GameState.drawBackground(g);
        if (Transition.transitionState == 0) {
          GameState.drawMenuColumn(g, GameState.gridTop, 2);
        } else {
          GameState.drawMenuColumn(g, GameState.gridTop + GameState.scrollX, 2);
        }
        menu.paint(g);
        if (!GameState.compactLayout) {
          GameState.drawRightButton(g, 1);
        }
        GameState.drawLeftButton(g, 9);
        break;
      case 9:
        GameState.drawBackground(g);
        if (Transition.transitionState == 0) {
          GameState.drawMenuColumn(g, GameState.gridTop, 1);
        } else {
          GameState.drawMenuColumn(g, GameState.gridTop + GameState.scrollX, 1);
        }
        menu.paint(g);
        GameState.drawRightButton(g, 1);
        GameState.drawLeftButton(g, 2);
        break;
      default:
        break;
    }
  }

  /**
   * Draws one menu item for the current mode. rows is 1 for help and exit confirmation, 3 for
   * instructions on large screens and 2 otherwise; it feeds GameState.computeScrollOffset and the
   * clip heights below.
   */
  public final void drawItem(Graphics graphics, MenuItem menuItem, boolean isSelected) {
    GameState.drawTitleItem(graphics, menuItem, mode);
    int rows;
    if ((mode == 9) || (mode == 5)) {
      rows = 1;
    } else {
      rows = 2;
    }

    if ((mode == 4) && (GameState.screenWidth >= 360) && (GameState.screenHeight > 480)) {
      rows = 3;
    }

    GameState.computeScrollOffset(menuItem, rows);
    menuItem.slideOffset = 0;
    // While GameState.active is set and a transition runs, slideOffset is minus the item's y plus
    // MathUtil.scale of the progress against that y; otherwise it stays 0.
    if (GameState.active && (Transition.transitionState != 0)) {
      menuItem.slideOffset = -menuItem.getY() + MathUtil.scale(Transition.transitionProgress, Transition.transitionTarget, menuItem.getY());
    }

    // horizontal swing of the selection markers
    int bounce = 0;
    // Ping-pong swing of the selection markers. While rising, bounce is repeatCount scaled against
    // 10 into bounceRange. Once it reaches bounceRange, the direction flips and repeatCount
    // restarts; the falling phase mirrors this until bounce is 0 again.
    if (isSelected) {
      if (bouncing) {
        bounce = bounceRange - MathUtil.scale(menu.repeatCount, 10, bounceRange);
      } else {
        bounce = MathUtil.scale(menu.repeatCount, 10, bounceRange);
      }
      if ((bounce == bounceRange) && !bouncing) {
        bouncing = true;
        menu.repeatCount = 0;
      } else if ((bounce == 0) && bouncing) {
        bouncing = false;
        menu.repeatCount = 0;
      }
    }

    // The compact layout keeps the markers still.
    if (GameState.compactLayout) {
      bounce = 0;
    }

    switch (mode) {
      case 2:
      case 6:
      case 8:
        // Text is clipped to rows + 1 cells from gridTop, so sliding items are cut at the column;
        // the clip is then restored to the full screen.
        graphics.setClip(0, GameState.gridTop, GameState.screenWidth, GameState.menuCellHeight * (rows + 1));
        Localization.drawText(graphics, menuItem.x, menuItem.getY(), menuItem.text);
        graphics.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
        // Markers sit a quarter sprite width outside each end of the text. bounce moves the left
        // one right and the mirrored right one left, so both swing toward the text together.
        if (isSelected && !GameState.compactLayout) {
          GameState.drawSpriteFrame(graphics, GameState.selectorSheet, 0,
              menuItem.x - GameState.selectorSheet.getWidth() - (GameState.selectorSheet.getWidth() >> 2) + bounce,
              menuItem.getY() + GameState.selectorOffsetY);
          GameState.drawSpriteFrameFlags(graphics, GameState.selectorSheet, 0,
              menuItem.right + (GameState.selectorSheet.getWidth() >> 2) - bounce,
              menuItem.getY() + GameState.selectorOffsetY,
              false, true);
        }
        break;
      case 3:
        // About screen: logo, title and version are drawn here rather than as menu items, offset
        // by scrollX while a transition runs.
        int menuDrawOffset = GameState.scrollX;
        if (Transition.transitionState == 0) {
          GameState.logoImage.draw(graphics, logoX, logoY);
          TextUtil.drawString(graphics, titleX, titleY, titleText);

          TextUtil.drawString(graphics, versionX, versionY, versionText);
        } else {
          GameState.logoImage.draw(graphics, logoX, logoY + menuDrawOffset);
          TextUtil.drawString(graphics, titleX, titleY + menuDrawOffset, titleText);
          TextUtil.drawString(graphics, versionX, versionY + menuDrawOffset, versionText);
        }
        break;
      case 4:
        // Instructions: scrollX shifts the text only during a transition.
        int tempTextOffset = GameState.scrollX;
        if (Transition.transitionState == 0) {
          tempTextOffset = 0;
        }
        // The text window starts at GameState.hintY and is rows cells minus half a cell tall.
        graphics.setClip(0, GameState.hintY + tempTextOffset, GameState.screenWidth, GameState.menuCellHeight * rows - (GameState.menuCellHeight >> 1));
        int iOffset = 0;

        // The first line's y comes from the compact layout adding the non-positive tableMoveY, or
        // the normal layout subtracting the non-negative textOffsetY; both move the text up as it
        // scrolls. Only lines whose top lies in the window are drawn.
        if (GameState.compactLayout) {
          iOffset += GameState.hintY + tableMoveY;
        } else {
          iOffset += GameState.hintY - textOffsetY;
        }
        for (int lineIndex = 0; lineIndex < GameState.textLines.size(); lineIndex++) {
          String line = (String) GameState.textLines.elementAt(lineIndex);
          int lineWidth = TextUtil.width(line);

          GameState.hintOffset = GameState.screenWidth - lineWidth >> 1;
          // only lines inside the visible text area are drawn
          if ((iOffset >= GameState.hintY) &&
              (iOffset <= GameState.hintY + GameState.menuCellHeight * rows - (GameState.menuCellHeight >> 1))) {
            TextUtil.drawString(graphics, GameState.hintOffset, iOffset + tempTextOffset, line);
          }
          iOffset += instructionsLineHeight;
        }

        graphics.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
        // The upper indicator appears once the text has left the top. Drawing returns before the
        // lower indicator when the offset has reached the bottom limit; otherwise it is drawn.
        if (instructionsHeight - scrollOrigin >= 0) {
          if (GameState.compactLayout) {
            if (tableMoveY != 0) {
              GameState.drawSpriteFrame(graphics, GameState.iconsSheet, 7, scrollArrowX1, scrollArrowY1 + tempTextOffset);
            }
            if (tableMoveY == -(instructionsHeight - GameState.menuCellHeight)) {
              return;
            }
            if (tableMoveY == 0) {
              GameState.drawSpriteFrame(graphics, GameState.iconsSheet, 8, scrollArrowX2, scrollArrowY2 + tempTextOffset);
            } else {
              GameState.drawSpriteFrame(graphics, GameState.iconsSheet, 8, scrollArrowX2, scrollArrowY2 + tempTextOffset);
            }
          } else {
            // normal layout
            if (textOffsetY != 0) {
              GameState.drawSpriteFrame(graphics, GameState.iconsSheet, 7, scrollArrowX1, scrollArrowY1 + tempTextOffset);
            }
            if (textOffsetY == instructionsTotalHeight - GameState.menuCellHeight) {
              return;
            }
            GameState.drawSpriteFrame(graphics, GameState.iconsSheet, 8, scrollArrowX2, scrollArrowY2 + tempTextOffset);
          }
        }
        break;
      case 5:
      case 9:
        // Help and exit confirmation: a single text item, clipped like the other menus but without
        // markers.
        graphics.setClip(0, GameState.gridTop, GameState.screenWidth, GameState.menuCellHeight * (rows + 1));
        Localization.drawText(graphics, menuItem.x, menuItem.getY(), menuItem.text);
        graphics.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
        break;
      default:
        break;
    }
  }

  /**
   * Routes a key to the current mode and ignores input while a transition runs. Screen changes set
   * nextMode, set GameState.rightHeld and start an outro; back keys that return to a list also
   * save the item to reselect. The method ends with a repaint unless a case returns early.
   */
  public final void keyPressed(KeyEvent ka) {
    DebugLog.info(100, "ScreenMenu", "iMode:" + mode);
    if (Transition.transitionState != 0) {
      return;
    }
    switch (mode) {
      case 2:
        // The right soft key on the main menu opens exit confirmation and remembers the selection
        // for the way back.
        if (ka.keyCode == Keys.rightSoftKey) {
          nextMode = 9;
          GameState.rightHeld = true;
          savedSelection = menu.selectedIndex;
          hasSavedSelection = true;
          Transition.startOutro(this);
        } else {
          // In normal layout, the left soft key or game action 8 activates the selected item; in
          // compact layout these keys go to menu.handleKey like all others.
          if (!GameState.compactLayout &&
              ((ka.keyCode == Keys.leftSoftKey) ||
              (ka.gameAction == 8))) {
            onMainMenuItemSelected(menu.selectedIndex);
          } else {
            DebugLog.info(100, "ScreenMenu", "keyPressedMainMenu");
            menu.handleKey(ka);
            app.repaint();
          }
        }
        break;
      case 9:
        // The left soft key closes the application; the right one returns to the main menu, which
        // restores the selection saved on the way in.
        if (ka.keyCode == Keys.leftSoftKey) {
          GameCanvas.getInstance().exitApplication();
          return;
        } else if (ka.keyCode == Keys.rightSoftKey) {
          nextMode = 2;
          GameState.rightHeld = true;
          Transition.startOutro(this);
          return;
        }
        break;
      case 5:
        // Help page: the right soft key goes to the continue/new-game screen and the left one to
        // difficulty.
        if (ka.keyCode == Keys.rightSoftKey) {
          nextMode = 6;
          GameState.rightHeld = true;
          Transition.startOutro(this);
        } else if (ka.keyCode == Keys.leftSoftKey) {
          nextMode = 8;
          GameState.rightHeld = true;
          Transition.startOutro(this);
        }
        break;
      case 6:
        if (ka.keyCode == Keys.rightSoftKey) {
          nextMode = 2;
          GameState.rightHeld = true;
          Transition.startOutro(this);
        } else {
          if (!GameState.compactLayout &&
              ((ka.keyCode == Keys.leftSoftKey) ||
              (ka.gameAction == 8))) {
            onGameItemSelected(menu.selectedIndex);
          } else {
            menu.handleKey(ka);
          }
        }
        break;
      case 8:
        if (ka.keyCode == Keys.rightSoftKey) {
          // Back from difficulty returns to where it was entered from: the main menu on a first
          // game, otherwise the continue/new-game screen, preselecting the item that led here.
          if (Profile.isFirstGame) {
            nextMode = 2;
            savedSelection = playItemIndex;
          } else {
            nextMode = 6;
            savedSelection = newGameItemIndex;
          }
          hasSavedSelection = true;
          GameState.rightHeld = true;
          Transition.startOutro(this);
        } else {
          if (!GameState.compactLayout &&
              ((ka.keyCode == Keys.leftSoftKey) ||
              (ka.gameAction == 8))) {
            onDifficultySelected(menu.selectedIndex);
          } else {
            menu.handleKey(ka);
          }
        }
        break;
      case 3:
        if (ka.keyCode == Keys.rightSoftKey) {
          hasSavedSelection = true;
          savedSelection = aboutItemIndex;
          GameState.rightHeld = true;
          nextMode = 2;
          Transition.startOutro(this);
        }
        break;
      // Instructions: the right soft key returns to the main menu with the instructions item
      // selected; other keys scroll by half a line step.
      case 4:
        if (ka.keyCode == Keys.rightSoftKey) {
          GameState.rightHeld = true;
          hasSavedSelection = true;
          savedSelection = instructionsItemIndex;
          nextMode = 2;
          Transition.startOutro(this);
          break;
        }
        // anything but an up key: down keys scroll the text down
        if (!keyState.isPressed(50) && !keyState.isPressed(1) &&
            (ka.gameAction != 1) && (ka.keyCode != 50) &&
            !keyState.isPressed(116) && !keyState.isPressed(101)) {
          // Reached when no up key is held and the event is neither game action 1 nor key 50; it
          // acts only for down keys, and only if the text is taller than one cell.
          int maxOffsetY;
          if ((ka.keyCode != 56) && (ka.gameAction != 6) && (ka.keyCode != 120) && (ka.keyCode != 98)
              || (maxOffsetY = instructionsTotalHeight - GameState.menuCellHeight) <= 0) {
            break;
          }
          // The compact layout moves tableMoveY toward its negative limit; the normal layout
          // raises textOffsetY up to maxOffsetY. With a 20-pixel step, each press moves 10 pixels.
          if (GameState.compactLayout) {
            if ((tableMoveY -= instructionsLineHeight >> 1) < -(instructionsTotalHeight - GameState.menuCellHeight)) {
              tableMoveY = -(instructionsTotalHeight - GameState.menuCellHeight);
            }
            DebugLog.debug(100, "ScreenMenu",
                "bTouchActivated here is tableMove:" + tableMoveY);
          } else {
            textOffsetY += instructionsLineHeight >> 1;
            DebugLog.debug(100, "ScreenMenu",
                "here is textOffsetY:" +
                    textOffsetY);
            if (textOffsetY > maxOffsetY) {
              textOffsetY = maxOffsetY;
            }
          }
          DebugLog.info(100, "ScreenMenu",
              "keyPressedModeInstructions maxOffsetY:" + maxOffsetY + " textOffsetY:" + textOffsetY);
          break;
        }
        // Up keys: the compact layout steps toward 0 by half the bare text line height, and the
        // normal layout lowers textOffsetY by half the full step, not below 0.
        if (GameState.compactLayout) {
          if ((tableMoveY += TextUtil.getLineHeight() >> 1) > 0) {
            tableMoveY = 0;
          }
          break;
        }
        if ((textOffsetY -= instructionsLineHeight >> 1) < 0) {
          textOffsetY = 0;
        }
        break;
      default:
        break;
    }
    DebugLog.debug(100, "ScreenMenu", "pMyApplication.repaint()");
    app.repaint();
  }

  /**
   * Listener callback from the menu, registered during loading; it forwards the index to the
   * handler of the current list screen and ignores other modes.
   */
  public final void onIndexChanged(int index) {
    DebugLog.enter(100, "ScreenMenu",
        "activateMenuItem(" + index + ")");
    switch (mode) {
      case 2: // main menu
        onMainMenuItemSelected(index);
        break;
      case 6: // continue / new game
        onGameItemSelected(index);
        break;
      case 8: // difficulty
        onDifficultySelected(index);
        break;
      default:
        break;
    }
    DebugLog.exit(100, "ScreenMenu",
        "activateMenuItem()");
  }

  /**
   * Stores the chosen level index with isPaused set and starts the transition to mode 7, where
   * advance creates the game screen.
   */
  private void onDifficultySelected(int selectedLevel) {
    DebugLog.enter(100, "ScreenMenu",
        "onMenuItemActivatedDifficult(" + selectedLevel + ")");
    nextMode = 7;
    GameState.rightHeld = true;
    GameState.selectedLevel = selectedLevel;
    GameState.isPaused = true;
    Transition.startOutro(this);
    DebugLog.exit(100, "ScreenMenu",
        "onMenuItemActivatedDifficult(" + selectedLevel + ")");
  }

  /**
   * Index 0 continues with selectedLevel -1 and isPaused cleared; the new-game index goes to the
   * help page first. Other indexes do nothing.
   */
  private void onGameItemSelected(int selectedIndex) {
    DebugLog.enter(100, "ScreenMenu",
        "onMenuItemActivatedGameItem(" + selectedIndex + ")");
    if (selectedIndex == 0) {
      DebugLog.info(100, "ScreenMenu", "SM_CONTINUE");
      GameState.selectedLevel = -1;
      GameState.isPaused = false;
      nextMode = 7;
      GameState.rightHeld = true;
      Transition.startOutro(this);
      DebugLog.exit(100, "ScreenMenu",
          "onMenuItemActivatedGameItem(" + selectedIndex + ")");
      return;
    }
    if (selectedIndex == newGameItemIndex) {
      DebugLog.info(100, "ScreenMenu", "SM_NEW_GAME");

      nextMode = 5;

      GameState.rightHeld = true;
      Transition.startOutro(this);
      DebugLog.exit(100, "ScreenMenu",
          "onMenuItemActivatedGameItem(" + selectedIndex + ")");
      return;
    }
  }

  /**
   * Acts on a main-menu index. Clearing hasSavedSelection first means the next menu built starts
   * from its default item unless a back key sets the flag again. The sound item keeps the screen
   * as it is: it flips Profile.musicEnabled, starts or stops sound, relabels and re-centres the
   * item in place, and saves the profile.
   */
  private void onMainMenuItemSelected(int selectedIndex) {
    hasSavedSelection = false;
    DebugLog.enter(100, "ScreenMenu",
        "activateMainMenuItem(" + selectedIndex + ")");
    if (selectedIndex == 0) {
      // The profile is loaded first so that isFirstGame decides between difficulty, on a first
      // game, and the continue/new-game screen.
      Profile.loadProfile();
      if (Profile.isFirstGame) {
        nextMode = 8;
      } else {
        nextMode = 6;
      }
      GameState.rightHeld = true;
      Transition.startOutro(this);
      return;
    }
    if (selectedIndex == aboutItemIndex) {
      nextMode = 3;
      GameState.rightHeld = true;
      Transition.startOutro(this);
      return;
    }
    if (selectedIndex == instructionsItemIndex) {
      GameState.rightHeld = true;
      GameState.resetCursor();

      nextMode = 4;
      Transition.startOutro(this);
      return;
    }
    if (selectedIndex == soundItemIndex) {
      if (Profile.musicEnabled) {
        Profile.musicEnabled = false;
        // Sound is disabled and stopped only if it is currently enabled.
        if (MyApplication.sound.isEnabled()) {
          MyApplication.sound.setEnabled(false);
          MyApplication.sound.stopAll();
        }
        MenuItem menuItem = (MenuItem) menu.items.elementAt(selectedIndex);
        menuItem.text = new StringBuffer().append(Localization.getMessage(28)).append(Localization.getMessage(29)).toString();
        menuItem.width = Localization.width(menuItem.text);
        // x and right are recomputed from the new width, so the item stays centred and the right
        // marker, drawn from right, follows the label.
        menuItem.x = (GameState.screenWidth - menuItem.width) >> 1;
        menuItem.right = menuItem.x + menuItem.width;
      } else {
        Profile.musicEnabled = true;
        MyApplication.sound.setEnabled(true);
        MyApplication.sound.play(0, -1);

        MenuItem menuItem = (MenuItem) menu.items.elementAt(selectedIndex);
        menuItem.text = new StringBuffer().append(Localization.getMessage(28)).append(Localization.getMessage(30)).toString();
        menuItem.width = Localization.width(menuItem.text);
        menuItem.x = (GameState.screenWidth - menuItem.width) >> 1;
        menuItem.right = menuItem.x + menuItem.width;
      }
      Profile.saveProfile();
      return;
    }
    DebugLog.exit(100, "ScreenMenu",
        "activateMainMenuItem()");
  }

  public final void keyReleased(KeyEvent ka) {
  }

  /**
   * Taps on the soft buttons become key events through pointerEvent and go through keyPressed, so
   * touch and keys share one path; list screens pass other taps to menu.handlePointer. On the
   * instructions screen, a press also records y as the start of a drag.
   */
  public final void pointerPressed(int pX, int pY) {
    switch (mode) {
      case 2:
      case 5:
      case 6:
      case 8:
      case 9:
        if (GameState.isLeftButtonPressed(pX, pY, 20)) {
          pointerEvent.keyCode = Keys.leftSoftKey;
          keyPressed(pointerEvent);
          return;
        }
        if (GameState.isRightButtonPressed(pX, pY)) {
          pointerEvent.keyCode = Keys.rightSoftKey;
          keyPressed(pointerEvent);
          return;
        }
        menu.handlePointer(pX, pY);
        break;
      case 4:
        lastPointerY = pY;
        if (GameState.isRightButtonPressed(pX, pY)) {
          pointerEvent.keyCode = Keys.rightSoftKey;
          keyPressed(pointerEvent);
        }
        break;
      case 3:
        if (GameState.isRightButtonPressed(pX, pY)) {
          pointerEvent.keyCode = Keys.rightSoftKey;
          keyPressed(pointerEvent);
          return;
        }
        break;
      default:
        break;
    }
    app.repaint();
  }

  public final void pointerReleased(int pX, int pY) {
    if (mode == 4) {
      DebugLog.info(100, "ScreenMenu", "pointer released, set table move");
      // When a drag ends, tableMoveY is clamped between minus (instructionsHeight minus
      // scrollOrigin) and 0, and motion stops at either limit.
      if (tableMoveY < -(instructionsHeight - scrollOrigin)) {
        tableMoveY = -(instructionsHeight - scrollOrigin);
        scrollVelocity = 0;
      }
      if (tableMoveY > 0) {
        tableMoveY = 0;
        scrollVelocity = 0;
      }
    }
  }

  /**
   * Each drag event sets the velocity to the signed movement since the last event and applies one
   * step. Moving from y 200 to 190 gives -10, so the text moves up 10 and then coasts 8, 6, 4 and
   * 2 on later updateTableScroll calls.
   */
  public final void pointerDragged(int pX, int pY) {
    if (mode == 4) {
      if ((instructionsHeight - scrollOrigin < 0)) {
        return;
      }
      if (pY < lastPointerY) {
        scrollVelocity = -(lastPointerY - pY);
      } else {
        scrollVelocity = pY - lastPointerY;
      }
      lastPointerY = pY;
      updateTableScroll();
    }
  }

  public final void refreshSoundItem() {
    // Shows the sound item in its off state
    if (mode == 2) {
      // Only the main menu holds the sound item at soundItemIndex, so other modes are left
      // untouched.
      MenuItem menuItem = (MenuItem) menu.items.elementAt(soundItemIndex);
      menuItem.text = Localization.getMessage(28) + Localization.getMessage(29);
      menuItem.width = Localization.width(menuItem.text);
      menuItem.x = (GameState.screenWidth - menuItem.width) >> 1;
      menuItem.right = menuItem.x + menuItem.width;
    }
  }

  public final void onResume() {
    DebugLog.debug(100, "ScreenMenu", "onResume");
    // On resume, music restarts when enabled and, on the main menu, the sound item switches to its
    // on label, re-centred.
    if (Profile.musicEnabled) {
      DebugLog.debug(100, "ScreenMenu", "PlayMusic");
      MyApplication.sound.setEnabled(true);
      MyApplication.sound.play(0, -1);
      // Refresh the sound item text
      if( mode == 2) {
        MenuItem menuItem = (MenuItem) menu.items.elementAt(soundItemIndex);
        menuItem.text = Localization.getMessage(28) + Localization.getMessage(30);
        menuItem.width = Localization.width(menuItem.text);
        menuItem.x = (GameState.screenWidth - menuItem.width) >> 1;
        menuItem.right = menuItem.x + menuItem.width;
      }
    }
  }
}
