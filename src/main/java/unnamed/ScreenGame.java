/*
 * Runs the in-game screen of a sudoku game as a state machine keyed by the static mode field,
 * whose value picks what update, paint, drawItem and the key and pointer handlers do. Mode changes
 * take one of two paths: most handlers store the target in nextMode and call
 * Transition.startOutro, and advance() later copies nextMode into mode and builds that mode's menu
 * items; enterMode() instead switches at once for help, game over, congratulation and play. Board
 * state and drawing belong to SudokuGame and GameState, which share many static fields with this
 * class. The pause menu's item order (restart, instructions, music, exit) must match
 * handleMenuOption and resume.
 */
package unnamed;

import engine.core.GameCanvas;
import sk.inlogic.tt.MyApplication;

public final class ScreenGame
implements IntCallback, GameScreen, KeyListener, PointerListener {
	/**
	 * Values stored in mode and nextMode; returnToMainMenu sets mode to 0, which matches no case,
	 * so every switch in this class then does nothing.
	 */
	protected static final int mode_new_game = 1;
	protected static final int mode_play = 2;
	protected static final int mode_pause = 3;
	protected static final int mode_instr = 4;
	protected static final int mode_game_over = 5;
	protected static final int mode_congratulation = 6;
	protected static final int mode_menu_question = 7;
	protected static final int mode_menu_question_msg = 8;
	protected static final int mode_help = 9;
	protected static final int mode_back_to_main_menu = 10;
	/**
	 * Passed to DebugLog on every trace call here; a few calls pass the literal 100, which is the
	 * same level.
	 */
	private static final int LOG_LEVEL = 100;
	/**
	 * Static, so it is shared by every ScreenGame; the constructor resets it to mode_new_game so
	 * that the first update loads resources.
	 */
	private static int mode;
	/**
	 * Target mode waiting to be applied by advance() or enterMode(); handlers set it before they
	 * start an outro transition.
	 */
	private int nextMode;
	private MyApplication app;
	private MenuSystem menu;
	/**
	 * Created only when null, so the board logic survives when a new ScreenGame is constructed.
	 */
	private static SudokuGame gameLogic;
	private KeyEvent keyEvent;
	/**
	 * Set by the game-over and restart-question handlers; entering play through advance or
	 * enterMode then calls resetGame, unless advance takes the menuOpened branch.
	 */
	private static boolean restartPending = false;
	/**
	 * When true, preparePauseMenu selects submenuIndex in advance: 1 after leaving instructions, 3
	 * after declining the exit question.
	 */
	private static boolean showSubmenu;
	private static int submenuIndex;
	/**
	 * Top Y of the first text line on the help and congratulation pages; paint adds
	 * GameState.scrollY to it.
	 */
	private int helpTextY;
	/**
	 * Picks the help page: 1 uses message 9 with the Localization font and messageLines; 2, 3 and
	 * 4 use TextUtil texts 7, 8 and 9 with textLines.
	 */
	public static int helpType;
	/**
	 * Pixel height of the wrapped instructions text; the scroll clamps use contentHeight minus one
	 * menu cell as the farthest offset.
	 */
	private static int contentHeight;
	/**
	 * Vertical step between drawn text lines, reset by each prepare method for its own font and
	 * screen size.
	 */
	private static int lineHeight;
	/**
	 * The selector arrows swing between 0 and bounceRange pixels; bouncing tells whether the swing
	 * is on its way back toward 0.
	 */
	private int bounceRange;
	private boolean bouncing;
	private static boolean blinkPhase;
	private static long lastTick;
	private static boolean loaded;
	/**
	 * Set on the first game; the next key press or tap in play is used to open help page 3 instead
	 * of reaching the board.
	 */
	private boolean helpPending;
	/**
	 * Lets an error open help page 4 once; the error branch in update clears it.
	 */
	private boolean helpShown;
	/**
	 * Both are increased on every instructions tick.
	 */
	private int animFrame;
	private int scrollAccum;
	/**
	 * maxScroll equals contentHeight after prepareInstructions and viewHeight is set to 0, so the
	 * pointer clamp lets scrollY range from -maxScroll to 0.
	 */
	private static int maxScroll;
	private static int viewHeight;
	/**
	 * Touch scroll offset for the compact layout: 0 at the top and negative as the text moves up.
	 */
	private static int scrollY;
	private static int lastPointerY;
	/**
	 * Pixels per tick of touch scrolling; updateScroll moves it toward zero by scrollFriction on
	 * each call.
	 */
	private static int scrollSpeed;
	private static int scrollFriction;
	/**
	 * Key scroll offset for the non-compact layout: 0 at the top and positive as it goes down,
	 * limited to contentHeight minus one menu cell; it is separate from GameState.scrollX.
	 */
	private static int scrollX;
	/**
	 * Screen positions of the up and down arrow sprites, worked out in prepareInstructions.
	 */
	private static int scrollArrowY1;
	private static int scrollArrowX1;
	private static int scrollArrowY2;
	private static int scrollArrowX2;
	private static int lastItemIndex;
	private static int lastItemOffset;
	/**
	 * Set when help page 1 is closed; the next advance into play generates a new puzzle.
	 */
	private boolean reloadPending;
	/**
	 * True when play is re-entered from pause or help, so advance only re-prepares the buttons and
	 * leaves restartPending unread.
	 */
	private boolean menuOpened;
	private static int blinkOffsetX;
	private static int blinkOffsetY;

	/**
	 * Leaves menu null; update in mode_new_game assigns it before update's final
	 * isBelowRepeatLimit call, so no method should use menu before that first tick.
	 */
	public ScreenGame() {
		this.menu = null;
		this.bounceRange = 4;
		this.bouncing = false;
		this.helpPending = false;
		this.helpShown = false;
		this.animFrame = 0;
		this.reloadPending = false;
		this.menuOpened = false;
		DebugLog.enter(LOG_LEVEL, "ScreenGame", "ScreenGame()");
		this.app = MyApplication.getInstance();
		if (gameLogic == null) {
			gameLogic = new SudokuGame();
		}
		if (this.keyEvent == null) {
			this.keyEvent = new KeyEvent();
		}
		mode = mode_new_game;
		DebugLog.exit(LOG_LEVEL, "ScreenGame", "ScreenGame()");
	}

	/**
	 * Builds the four pause items in the order restart, instructions, music toggle, exit;
	 * handleMenuOption and resume rely on these indices.
	 */
	private void preparePauseMenu() {
		DebugLog.enter(LOG_LEVEL, "ScreenGame", "preparePauseMenuItems()");
		this.menu.reset();
		GameState.prepareButtons();
		int itemHeight = Localization.getLineHeight();
		// The gap between items is a quarter of the line height.
		int spacing = itemHeight >> 2;
		// Centres the four-item block 1.5 cells below gridTop: the block spans 4h+3s, so its
		// middle is 2h+1.5s past itemY. With gridTop 100, cell 40, h 16 and s 4, itemY is
		// 100+60-32-4-2 = 122 and the middle is 122+38 = 160.
		int itemY = GameState.gridTop + (3 * GameState.menuCellHeight >> 1) - (itemHeight << 1) - spacing - (spacing >> 1);
		String restartText = Localization.getMessage(11);
		int restartWidth = Localization.width(restartText);
		// Shift binds looser than minus, so this is (lineHeight - sprite height) / 2, which
		// centres the selector sprite on a text line.
		GameState.selectorOffsetY = Localization.getLineHeight() - GameState.selectorSheet.getHeight() >> 1;
		// Also (screenWidth - width) / 2: each item is centred horizontally, and the same pattern
		// repeats for every item below.
		GameState.itemX = GameState.screenWidth - Localization.width(restartText) >> 1;
		this.menu.addItem(new MenuItem(restartText, GameState.itemX, itemY, restartWidth, itemHeight));
		int nextY = itemY + (itemHeight + spacing);
		String instructionsText = Localization.getMessage(3);
		int instructionsWidth = Localization.width(instructionsText);
		GameState.itemX = GameState.screenWidth - Localization.width(instructionsText) >> 1;
		this.menu.addItem(new MenuItem(instructionsText, GameState.itemX, nextY, instructionsWidth, itemHeight));
		nextY += itemHeight + spacing;
		// The label joins message 28 with 29 when music is off and with 30 when it is on;
		// handleMenuOption and resume rewrite this same item with the same pairs.
		if (!Profile.musicEnabled) {
			String musicOffText = new StringBuffer().append(Localization.getMessage(28)).append(Localization.getMessage(29)).toString();
			int musicOffWidth = Localization.width(musicOffText);
			GameState.itemX = GameState.screenWidth - Localization.width(musicOffText) >> 1;
			this.menu.addItem(new MenuItem(musicOffText, GameState.itemX, nextY, musicOffWidth, itemHeight));
			nextY += itemHeight + spacing;
		} else {
			String musicOnText = new StringBuffer().append(Localization.getMessage(28)).append(Localization.getMessage(30)).toString();
			int musicOnWidth = Localization.width(musicOnText);
			GameState.itemX = GameState.screenWidth - Localization.width(musicOnText) >> 1;
			this.menu.addItem(new MenuItem(musicOnText, GameState.itemX, nextY, musicOnWidth, itemHeight));
			nextY += itemHeight + spacing;
		}
		String exitText = Localization.getMessage(5);
		int exitWidth = Localization.width(exitText);
		GameState.itemX = GameState.screenWidth - Localization.width(exitText) >> 1;
		this.menu.addItem(new MenuItem(exitText, GameState.itemX, nextY, exitWidth, itemHeight));
		// Restores the item that led away from the menu instead of the default selection.
		if (showSubmenu) {
			this.menu.selectedIndex = submenuIndex;
		}
		// Sets the column offset from the current transition progress; paint adds
		// GameState.scrollX to gridTop while a transition runs.
		int slideDistance = 3 * GameState.menuSheet.getHeight() + 5;
		GameState.scrollX = -slideDistance + MathUtil.scale(Transition.transitionProgress, Transition.transitionTarget, slideDistance);
		Transition.startIntro(this);
		DebugLog.exit(LOG_LEVEL, "ScreenGame", "preparePauseMenuItems()");
	}

	/**
	 * Builds the one-item yes/no question page; the caller must set mode to mode_menu_question or
	 * mode_menu_question_msg first, because any other mode leaves the question text empty.
	 */
	private void prepareMenuQuestion() {
		DebugLog.enter(LOG_LEVEL, "ScreenGame", "prepareMenuQuestionItem()");
		this.menu.reset();
		GameState.prepareButtons();
		// Small screens start right under the title. Large screens centre three cells in the space
		// above the left button: with leftButtonY 600, title 100 and cell 80 the free space is 260
		// and gridTop becomes 230. All other screens leave a 5-pixel gap.
		if (GameState.screenWidth <= 176) {
			GameState.gridTop = GameState.titleBgHeight;
		} else if (GameState.screenWidth >= 360 && GameState.screenHeight > 480) {
			int freeSpace = GameState.leftButtonY - GameState.titleBgHeight - 3 * GameState.menuCellHeight;
			GameState.gridTop = GameState.titleBgHeight + (freeSpace >> 1);
		} else {
			GameState.gridTop = GameState.titleBgHeight + 5;
		}
		String question = "";
		if (mode == mode_menu_question_msg) {
			question = Localization.getMessage(10);
		} else if (mode == mode_menu_question) {
			// The restart question is message 11 with a question mark added.
			question = new StringBuffer().append(Localization.getMessage(11)).append("?").toString();
		}
		int textWidth = Localization.width(question);
		int textHeight = Localization.getLineHeight();
		// The text's vertical centre lies one cell below gridTop.
		int textY = GameState.gridTop + GameState.menuCellHeight - (textHeight >> 1);
		int textX = GameState.screenWidth - textWidth >> 1;
		this.menu.addItem(new MenuItem(question, textX, textY, textWidth, textHeight));
		Transition.startIntro(this);
		DebugLog.exit(LOG_LEVEL, "ScreenGame", "prepareMenuQuestionItem()");
	}

	/**
	 * Applies the nextMode stored before an outro and prepares that mode's page; for play it tells
	 * a return from a menu apart from a restart.
	 */
	public final void advance() {
		DebugLog.enter(LOG_LEVEL, "ScreenGame", "onMenuClosed()");
		mode = this.nextMode;
		DebugLog.debug(LOG_LEVEL, "ScreenGame", new StringBuffer().append("change mode to:").append(mode).toString());
		switch (mode) {
			case mode_play: {
				if (this.menuOpened) {
					this.menuOpened = false;
					GameState.prepareButtons();
				} else {
					// restartPending is cleared even when it was already false, so a stale flag
					// cannot trigger a later reset.
					if (restartPending) {
						this.resetGame();
					}
					restartPending = false;
				}
				// The loading flag is raised and a repaint requested around puzzle generation,
				// then both the flag and reloadPending are cleared.
				if (this.reloadPending) {
					MyApplication.loading = true;
					GameCanvas.getInstance().repaint();
					SudokuGame.generateNewGame();
					MyApplication.loading = false;
					this.reloadPending = false;
				}
				break;
			}
			case mode_instr: {
				this.prepareInstructions();
				break;
			}
			case mode_pause: {
				this.preparePauseMenu();
				break;
			}
			case mode_menu_question_msg: {
				this.prepareMenuQuestion();
				break;
			}
			case mode_menu_question: {
				this.prepareMenuQuestion();
				break;
			}
			// Replaces this screen with the main menu and leaves mode at 0.
			case mode_back_to_main_menu: {
				this.returnToMainMenu();
				break;
			}
		}
		DebugLog.exit(LOG_LEVEL, "ScreenGame", "onMenuClosed()");
	}

	/**
	 * Lays out the board again before resetting it and clears the restart request.
	 */
	private void resetGame() {
		GameState.prepareButtons();
		gameLogic.layoutBoard();
		ScreenGame.restartPending = false;
		SudokuGame.resetBoard();
	}

	/**
	 * Same dispatch as advance but used without an outro; besides play it handles only the
	 * question-message, help, congratulation and game-over modes.
	 */
	private void enterMode() {
		mode = nextMode;
		switch (mode) {
			case mode_menu_question_msg: {
				this.prepareMenuQuestion();
				break;
			}
			case mode_help: {
				this.prepareHelpClean();
				break;
			}
			case mode_congratulation: {
				this.prepareCongratulation();
				break;
			}
			case mode_game_over: {
				this.prepareGameOver();
				break;
			}
			case mode_play: {
				// A pending restart resets the board; otherwise setupGame saves the profile and
				// resets the board.
				if (restartPending) {
					this.resetGame();
					restartPending = false;
					break;
				}
				this.setupGame();
				break;
			}
		}
	}

	/**
	 * Saves the profile before clearing the board.
	 */
	private void setupGame() {
		DebugLog.enter(LOG_LEVEL, "ScreenGame", "setupGame()");
		restartPending = false;
		System.gc();
		Profile.saveProfile();
		SudokuGame.resetBoard();
		DebugLog.exit(LOG_LEVEL, "ScreenGame", "setupGame()");
	}

	/**
	 * Wraps text 9 to seven eighths of a menu cell (a 160-pixel cell gives 140) and centres the
	 * block vertically; it adds no menu item.
	 */
	private void prepareCongratulation() {
		DebugLog.enter(LOG_LEVEL, "ScreenGame", "prepareCongratulation()");
		this.menu.reset();
		String text = TextUtil.getText(9);
		int wrapWidth = GameState.menuCellWidth - (GameState.menuCellWidth >> 3);
		GameState.loadTextLines(text, wrapWidth);
		lineHeight = TextUtil.getLineHeight() + GameConstants.lineSpacing;
		int textHeight = (TextUtil.getLineHeight() + GameConstants.lineSpacing) * GameState.textLines.size();
		GameState.computeMenuLayout();
		GameState.resetButtonState();
		this.helpTextY = GameState.getCenteredY(textHeight);
		DebugLog.debug(LOG_LEVEL, "ScreenGame", new StringBuffer().append("iPosYHelpText:").append(this.helpTextY).toString());
		Transition.startIntro(this);
		DebugLog.exit(LOG_LEVEL, "ScreenGame", "prepareCongratulation()");
	}

	/**
	 * Shows message 8 as one item sized like the title background, then plays the game-over sound
	 * when music is on.
	 */
	private void prepareGameOver() {
		DebugLog.debug(100, "Game", "Game over");
		DebugLog.enter(100, "ScreenGame", "prepareGameOver()");
		this.menu.reset();
		GameState.prepareButtons();
		String text = Localization.getMessage(8);
		int textX = GameState.screenWidth - Localization.width(text) >> 1;
		// Vertical position is half the title background height offset by Game.centerX.
		int textY = (GameState.titleBgHeight >> 1) + Game.centerX;
		this.menu.addItem(new MenuItem(text, textX, textY, GameState.titleBgImage.getWidth(), GameState.titleBgImage.getHeight()));
		Transition.startIntro(this);
		DebugLog.exit(100, "ScreenGame", "prepareGameOver()");
		if (Profile.musicEnabled) {
			// Called with 1 here, while background music is started with -1.
			MyApplication.sound.play(Sounds.gameOver, 1);
		}
	}

	/**
	 * Wraps the help page for helpType, sets lineHeight and helpTextY, and may add up to two rows
	 * to GameState.rowCount so the frame holds the text.
	 */
	private void prepareHelpClean() {
		DebugLog.enter(LOG_LEVEL, "ScreenGame", "prepareHelpClean");
		this.menu.reset();
		GameState.prepareButtons();
		int textHeight = 0;
		int compact = 0;
		switch (helpType) {
			case 1: {
				String text = Localization.getMessage(9);
				int wrapWidth = GameState.menuCellWidth - (GameState.menuCellWidth >> 3);
				// Page 1 alone wraps into messageLines with the Localization font; paint reads the
				// same list.
				GameState.loadMessageLines(text, wrapWidth);
				lineHeight = Localization.getLineHeight() + GameConstants.lineSpacing;
				textHeight = lineHeight * GameState.messageLines.size();
				break;
			}
			case 2: {
				String text = TextUtil.getText(7);
				int wrapWidth = GameState.menuCellWidth - (GameState.menuCellWidth >> 3);
				GameState.loadTextLines(text, wrapWidth);
				lineHeight = TextUtil.getLineHeight() + GameConstants.lineSpacing;
				if (GameState.screenWidth <= 176 || GameState.screenHeight <= 176) {
					// On screens 176 pixels or less the line step drops to two thirds of the font
					// height, e.g. 18 becomes 12, so more lines fit.
					lineHeight = (TextUtil.getLineHeight() << 1) / 3;
				}
				textHeight = lineHeight * GameState.textLines.size();
				break;
			}
			case 3: {
				String text = TextUtil.getText(8);
				int wrapWidth = GameState.menuCellWidth - (GameState.menuCellWidth >> 3);
				// On narrow screens with language 2, page 3 wraps to the full cell width.
				if (GameState.screenWidth <= 128 && Localization.language == 2) {
					wrapWidth = GameState.menuCellWidth;
				}
				GameState.loadTextLines(text, wrapWidth);
				lineHeight = TextUtil.getLineHeight() + GameConstants.lineSpacing;
				// Any of these small-screen sizes marks the page compact, which later moves the
				// text down a quarter cell, and sets the two-thirds line step.
				if (GameState.screenWidth <= 176 || GameState.screenHeight <= 176 || GameState.screenWidth <= 240 && GameState.screenHeight <= 400 || GameState.screenWidth <= 320 && GameState.screenHeight <= 240 || GameState.screenWidth <= 240 && GameState.screenHeight <= 432) {
					compact = 1;
					lineHeight = (TextUtil.getLineHeight() << 1) / 3;
					if (GameState.screenWidth <= 128) {
						compact = 1;
					}
				}
				if (GameState.screenWidth >= 360 && GameState.screenHeight > 480) {
					lineHeight = TextUtil.getLineHeight() - (TextUtil.getLineHeight() >> 2);
				}
				if (GameState.screenWidth >= 360 && GameState.screenHeight > 480) {
					lineHeight = (TextUtil.getLineHeight() << 1) / 3;
				}
				textHeight = lineHeight * GameState.textLines.size();
				break;
			}
			case 4: {
				String text = TextUtil.getText(9);
				int wrapWidth = GameState.menuCellWidth - (GameState.menuCellWidth >> 3);
				GameState.loadTextLines(text, wrapWidth);
				lineHeight = TextUtil.getLineHeight() + GameConstants.lineSpacing;
				if (GameState.screenWidth <= 176) {
					lineHeight = (TextUtil.getLineHeight() << 1) / 3;
				}
				textHeight = lineHeight * GameState.textLines.size();
				break;
			}
		}
		DebugLog.debug(LOG_LEVEL, "ScreenGame", new StringBuffer().append("iHInstrLine:").append(lineHeight).toString());
		DebugLog.debug(LOG_LEVEL, "ScreenGame", new StringBuffer().append("Resources.vecMultipleLinesDescription.size():").append(GameState.textLines.size()).toString());
		GameState.computeMenuLayout();
		// One extra row is added when the text is taller than the rows GameState.computeMenuLayout
		// set up.
		if (textHeight > GameState.rowCount * GameState.menuCellHeight) {
			GameState.rowCount++;
		}
		this.helpTextY = GameState.getCenteredY(textHeight);
		// Lowest allowed top on screens wider than 128: menu top plus three quarters of a cell,
		// e.g. 30 pixels for a 40-pixel cell.
		int minY = GameState.menuOffsetY + (GameState.menuCellHeight >> 1) + (GameState.menuCellHeight >> 2);
		if (this.helpTextY < minY && GameState.screenWidth > 128) {
			this.helpTextY = minY;
		}
		// The following per-language and per-width tweaks override the centred position for
		// particular pages.
		if (Localization.language == 3 && GameState.screenWidth <= 240 && helpType == 2) {
			this.helpTextY += 10;
		}
		if ((Localization.language == 2 || Localization.language == 1) && GameState.screenWidth <= 128 && (helpType == 2 || helpType == 3)) {
			this.helpTextY = 5;
		}
		if (Localization.language == 3 && GameState.screenWidth <= 240 && helpType == 3) {
			// Centres the text within all rows, plus an eighth of a cell.
			this.helpTextY = GameState.menuOffsetY + (GameState.menuCellHeight >> 3) + (GameState.menuCellHeight * GameState.rowCount - textHeight >> 1);
		}
		if (compact != 0) {
			this.helpTextY += GameState.menuCellHeight >> 2;
		}
		// A second row is added if the text bottom passes the last row's top plus a quarter cell.
		if (this.helpTextY + textHeight > GameState.menuOffsetY + (GameState.rowCount - 1) * GameState.menuCellHeight + (GameState.menuCellHeight >> 2)) {
			GameState.rowCount++;
		}
		// This item sits at screenHeight with blank text; in mode_help drawItem, the renderer
		// registered with the menu, draws the help frame instead of item text.
		final MenuItem placeholder = new MenuItem(" ", GameState.itemX, GameState.screenHeight, 10, 10);
		this.menu.addItem(placeholder);
		DebugLog.debug(LOG_LEVEL, "ScreenGame", new StringBuffer().append("iPosYHelpText:").append(this.helpTextY).toString());
		Transition.startIntro(this);
		DebugLog.exit(LOG_LEVEL, "ScreenGame", "prepareHelpClean");
	}

	/**
	 * Renderer callback for each menu item: it picks the row count, slide and bounce offsets, then
	 * draws the item in a way that depends on mode.
	 */
	public final void drawItem(final Graphics graphics, final MenuItem menuItem, final boolean selected) {
		if (mode != mode_help) {
			if (mode == mode_instr) {
				GameState.drawTitleItem(graphics, menuItem, 0);
			} else {
				GameState.drawTitleItem(graphics, menuItem, 2);
			}
		}
		// Row counts match the drawMenuColumn calls in paint: 1 for questions, 3 for instructions
		// on screens at least 360 wide and over 480 high, 2 otherwise.
		int rows = 2;
		if (mode == mode_menu_question || mode == mode_menu_question_msg) {
			rows = 1;
		}
		if (mode == mode_instr && GameState.screenWidth >= 360 && GameState.screenHeight > 480) {
			rows = 3;
		}
		int scrollOffset = 0;
		if (mode != mode_help) {
			scrollOffset = GameState.computeScrollOffset(menuItem, rows);
		}
		// slide-in offset while a transition runs
		menuItem.slideOffset = 0;
		// While a transition runs, slideOffset is the item's Y scaled by transition progress,
		// minus that Y.
		if (GameState.active && Transition.transitionState != 0) {
			menuItem.slideOffset = -menuItem.getY() + MathUtil.scale(Transition.transitionProgress, Transition.transitionTarget, menuItem.getY());
		}
		int bounce = 0;
		// Ping-pong: bounce grows with menu.repeatCount until it reaches bounceRange, then
		// bouncing flips and repeatCount restarts so bounce falls back to 0, where it flips again.
		if (selected) {
			if (this.bouncing) {
				bounce = this.bounceRange - MathUtil.scale(this.menu.repeatCount, 10, this.bounceRange);
			} else {
				bounce = MathUtil.scale(this.menu.repeatCount, 10, this.bounceRange);
			}
			if (bounce == this.bounceRange && !this.bouncing) {
				this.bouncing = true;
				this.menu.repeatCount = 0;
			} else if (bounce == 0 && this.bouncing) {
				this.bouncing = false;
				this.menu.repeatCount = 0;
			}
		}
		// The compact layout keeps the selector still.
		if (GameState.compactLayout) {
			bounce = 0;
		}
		final int fontHeight = Localization.getLineHeight();
		// Vertical position that centres one font line inside the item's height.
		final int centeredY = (menuItem.height - fontHeight >> 1) + menuItem.getY();
		if (mode == mode_help) {
			GameState.drawHelpFrame(graphics);
			return;
		}
		if (mode == mode_menu_question || mode == mode_menu_question_msg) {
			graphics.setClip(0, GameState.gridTop, GameState.screenWidth, GameState.menuCellHeight * (rows + 1));
			Localization.drawText(graphics, menuItem.x, menuItem.getY(), menuItem.text);
			graphics.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
			return;
		}
		if (mode == mode_game_over) {
			Localization.drawText(graphics, menuItem.x, menuItem.getY(), menuItem.text);
			return;
		}
		if (mode == mode_congratulation) {
			Localization.drawText(graphics, 0, centeredY, menuItem.text);
			return;
		}
		if (mode == mode_instr) {
			// The clip and text move by the scroll offset only while a transition runs.
			int clipOffset = scrollOffset;
			if (Transition.transitionState == 0) {
				clipOffset = 0;
			}
			graphics.setClip(0, GameState.hintY + clipOffset, GameState.screenWidth, GameState.menuCellHeight * rows - (GameState.menuCellHeight >> 1));
			int lineY;
			// Compact layout adds scrollY (0 or below); the other layout subtracts scrollX (0 or
			// above), so both move the text up as the reader goes down.
			if (GameState.compactLayout) {
				lineY = GameState.hintY + ScreenGame.scrollY;
			} else {
				lineY = GameState.hintY - ScreenGame.scrollX;
			}
			for (int i = 0; i < GameState.textLines.size(); ++i) {
				final String line = (String) GameState.textLines.elementAt(i);
				final int lineWidth = TextUtil.width(line);
				GameState.hintOffset = GameState.screenWidth - lineWidth >> 1;
				// Lines whose top falls outside the text window are skipped, so partly scrolled
				// text is not drawn under the frame.
				if (lineY >= GameState.hintY && lineY <= GameState.hintY + GameState.menuCellHeight * rows - (GameState.menuCellHeight >> 1)) {
					TextUtil.drawString(graphics, GameState.hintOffset, lineY + clipOffset, line);
				}
				lineY += ScreenGame.lineHeight;
			}
			graphics.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
			// scroll arrows
			if (ScreenGame.maxScroll - ScreenGame.viewHeight >= 0) {
				if (GameState.compactLayout) {
					if (ScreenGame.scrollY != 0) {
						GameState.drawSpriteFrame(graphics, GameState.iconsSheet, 7, ScreenGame.scrollArrowX1, clipOffset + ScreenGame.scrollArrowY1);
					}
					if (ScreenGame.scrollY == -(ScreenGame.maxScroll - GameState.menuCellHeight)) {
						return;
					}
					// At the top in compact layout only the down arrow is drawn; between the
					// limits control falls through to the shared down-arrow draw below.
					if (ScreenGame.scrollY == 0) {
						GameState.drawSpriteFrame(graphics, GameState.iconsSheet, 8, ScreenGame.scrollArrowX2, clipOffset + ScreenGame.scrollArrowY2);
						return;
					}
				} else {
					if (ScreenGame.scrollX != 0) {
						GameState.drawSpriteFrame(graphics, GameState.iconsSheet, 7, ScreenGame.scrollArrowX1, clipOffset + ScreenGame.scrollArrowY1);
					}
					if (ScreenGame.scrollX == ScreenGame.contentHeight - GameState.menuCellHeight) {
						return;
					}
				}
				GameState.drawSpriteFrame(graphics, GameState.iconsSheet, 8, ScreenGame.scrollArrowX2, clipOffset + ScreenGame.scrollArrowY2);
			}
			return;
		}
		// Pause-menu items: the text is clipped to the menu column, and the selected one gets a
		// selector sprite on each side.
		graphics.setClip(0, GameState.gridTop, GameState.screenWidth, GameState.menuCellHeight * (rows + 1));
		Localization.drawText(graphics, menuItem.x, menuItem.getY(), menuItem.text);
		graphics.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
		if (selected && !GameState.compactLayout) {
			// The left sprite ends a quarter sprite width before the text and moves inward by
			// bounce; the right copy is drawn with flags false, true and moves the opposite way.
			GameState.drawSpriteFrame(graphics, GameState.selectorSheet, 0, menuItem.x - GameState.selectorSheet.getWidth() - (GameState.selectorSheet.getWidth() >> 2) + bounce, menuItem.getY() + GameState.selectorOffsetY);
			GameState.drawSpriteFrameFlags(graphics, GameState.selectorSheet, 0, menuItem.right + (GameState.selectorSheet.getWidth() >> 2) - bounce, menuItem.getY() + GameState.selectorOffsetY, false, true);
		}
	}

	/**
	 * Asks the application to repaint.
	 */
	public final void repaint() {
		this.app.repaint();
	}

	public final void onShow() {
	}

	/**
	 * Per-tick step: advances the game or mode animation, then keeps ticking the transition while
	 * it or the menu's repeat count is active.
	 */
	public final void update(final long time) {
		switch (mode) {
			case mode_play: {
				// Checks run in order: first-game help, win help (page 1), error help (page 4,
				// once per helpShown), and only otherwise the board's own advance.
				if (Profile.isFirstGame) {
					Profile.isFirstGame = false;
					this.helpPending = true;
					this.helpShown = true;
					DebugLog.debug(100, "ScreenGame", new StringBuffer().append("bHelp01:").append(false).toString());
					ScreenGame.helpType = 2;
					this.nextMode = mode_help;
					this.enterMode();
				} else if (SudokuGame.gameWon) {
					SudokuGame.gameWon = false;
					ScreenGame.helpType = 1;
					this.nextMode = mode_help;
					this.enterMode();
				} else if (SudokuGame.hadError && this.helpShown) {
					SudokuGame.hadError = false;
					this.helpShown = false;
					ScreenGame.helpType = 4;
					this.nextMode = mode_help;
					this.enterMode();
				} else {
					gameLogic.advance(time);
				}
				GameState.updateAnimations();
				break;
			}
			case mode_instr: {
				GameState.updateAnimations();
				++this.animFrame;
				this.scrollAccum += 8 * this.animFrame;
				if (GameState.compactLayout) {
					updateScroll();
				} else {
					// Non-compact layout scrolls half a line per tick while a scroll key is held;
					// the up keys are checked first and stop at 0, the down keys stop at
					// contentHeight minus a cell.
					final Keys keys = GameCanvas.getInstance().getInput().getKeys();
					if (!keys.isPressed(50) && !keys.isPressed(1) && !keys.isPressed(116) && !keys.isPressed(101)) {
						if (keys.isPressed(56) || keys.isPressed(6) || keys.isPressed(120) || keys.isPressed(98)) {
							final int maxOffset = ScreenGame.contentHeight - GameState.menuCellHeight;
							if (maxOffset > 0) {
								ScreenGame.scrollX += TextUtil.getLineHeight() >> 1;
								if (ScreenGame.scrollX > maxOffset) {
									ScreenGame.scrollX = maxOffset;
								}
							}
						}
					} else {
						ScreenGame.scrollX -= TextUtil.getLineHeight() >> 1;
						if (ScreenGame.scrollX < 0) {
							ScreenGame.scrollX = 0;
						}
					}
				}
				this.app.repaint();
				break;
			}
			case mode_pause: {
				GameState.updateAnimations();
				break;
			}
			// Loads resources and binds the menu, starts music, then either makes a new puzzle
			// (paused flag or first game) or restores the saved profile, and switches straight to
			// play without a transition.
			case mode_new_game: {
				DebugLog.enter(LOG_LEVEL, "ScreenGame", "updateModeLoadingRes()");
				MyApplication.loading = true;
				GameCanvas.getInstance().repaint();
				// This is where menu stops being null; the listener and renderer are this screen.
				this.menu = MenuSystem.getInstance();
				this.menu.setListener(this);
				this.menu.setRenderer(this);
				GameState.loadCommonGameResources();
				GameState.prepareButtons();
				if (Profile.musicEnabled) {
					MyApplication.sound.stopAll();
					MyApplication.sound.play(Sounds.music, -1);
				}
				this.menuOpened = false;
				this.reloadPending = false;
				this.helpPending = false;
				this.helpShown = false;
				DebugLog.enter(LOG_LEVEL, "ScreenGame", new StringBuffer().append("new game:").append(GameState.isPaused).toString());
				gameLogic.layoutBoard();
				if (GameState.isPaused || Profile.isFirstGame) {
					SudokuGame.generateNewGame();
					SudokuGame.printSudoku();
					GameState.resetTimer(0L);
				} else {
					Profile.loadProfile();
					GameState.updateTimeText();
					SudokuGame.printSudoku();
				}
				MyApplication.loading = false;
				mode = mode_play;
				DebugLog.exit(LOG_LEVEL, "ScreenGame", "updateModeLoadingRes()");
				break;
			}
			case mode_menu_question: {
				GameState.updateAnimations();
				break;
			}
			case mode_menu_question_msg: {
				GameState.updateAnimations();
				break;
			}
			case mode_congratulation: {
				if (System.currentTimeMillis() < 300L) {
					if (ScreenGame.blinkPhase) {
						ScreenGame.blinkOffsetX += 2;
						ScreenGame.blinkOffsetY -= 2;
						ScreenGame.blinkPhase = false;
						break;
					}
					ScreenGame.blinkOffsetX -= 2;
					ScreenGame.blinkOffsetY += 2;
					ScreenGame.blinkPhase = true;
					break;
				}
				break;
			}
			case mode_help: {
				GameState.updateAnimations();
				break;
			}
		}
		// Runs every tick after the mode step, so transitions keep moving in every mode.
		if (Transition.transitionState != 0 || this.menu.isBelowRepeatLimit()) {
			Transition.tick();
			this.app.repaint();
		}
	}

	/**
	 * Inertial touch scrolling for instructions: scrollY moves by scrollSpeed, the speed moves
	 * toward 0 by friction, and scrollY is held between -(contentHeight - menuCellHeight) and 0.
	 * Speed 7 with friction 2 moves 7, 5, 3, 1 and then stops, 16 pixels in all.
	 */
	private static void updateScroll() {
		// The first clause is true only when maxScroll is below minus the title image height.
		if (-GameState.titleBgImage.getHeight() - ScreenGame.maxScroll > 0 && GameState.compactLayout) {
			return;
		}
		if (ScreenGame.scrollSpeed > 0) {
			ScreenGame.scrollY += ScreenGame.scrollSpeed;
			ScreenGame.scrollSpeed -= ScreenGame.scrollFriction;
			if (ScreenGame.scrollSpeed < 0) {
				ScreenGame.scrollSpeed = 0;
			}
			if (ScreenGame.scrollY > 0) {
				ScreenGame.scrollY = 0;
				ScreenGame.scrollSpeed = 0;
			}
		} else if (ScreenGame.scrollSpeed < 0) {
			ScreenGame.scrollY += ScreenGame.scrollSpeed;
			ScreenGame.scrollSpeed += ScreenGame.scrollFriction;
			if (ScreenGame.scrollSpeed > 0) {
				ScreenGame.scrollSpeed = 0;
			}
			if (ScreenGame.scrollY < -(ScreenGame.contentHeight - GameState.menuCellHeight)) {
				ScreenGame.scrollY = -(ScreenGame.contentHeight - GameState.menuCellHeight);
				ScreenGame.scrollSpeed = 0;
			}
		}
	}

	/**
	 * All key input is ignored while a transition runs.
	 */
	public final void keyPressed(final KeyEvent keyEvent) {
		if (Transition.transitionState != 0) {
			return;
		}
		switch (mode) {
			case mode_play: {
				this.keyPressedPlay(keyEvent);
				break;
			}
			case mode_instr: {
				DebugLog.enter(LOG_LEVEL, "ScreenGame", "keyPressedModeInstructionsAchevements()");
				final Keys keys = GameCanvas.getInstance().getInput().getKeys();
				// The right soft key goes back to the pause menu with Instructions (index 1)
				// selected.
				if (keyEvent.keyCode == Keys.rightSoftKey) {
					GameState.rightHeld = true;
					ScreenGame.showSubmenu = true;
					ScreenGame.submenuIndex = 1;
					this.nextMode = mode_pause;
					Transition.startOutro(this);
				} else if (keys.isPressed(50) || keys.isPressed(1) || keyEvent.gameAction == 1 || keyEvent.keyCode == 50 || keys.isPressed(116) || keys.isPressed(101)) {
					if (GameState.compactLayout) {
						ScreenGame.scrollY += TextUtil.getLineHeight() >> 1;
						if (ScreenGame.scrollY > 0) {
							ScreenGame.scrollY = 0;
						}
					} else {
						ScreenGame.scrollX -= TextUtil.getLineHeight() >> 1;
						if (ScreenGame.scrollX < 0) {
							ScreenGame.scrollX = 0;
						}
					}
				} else if (keyEvent.keyCode == 56 || keyEvent.gameAction == 6 || keyEvent.keyCode == 120 || keyEvent.keyCode == 98) {
					final int maxOffset = ScreenGame.contentHeight - GameState.menuCellHeight;
					if (maxOffset > 0) {
						if (GameState.compactLayout) {
							// Compact layout steps down by half of lineHeight, not half the
							// TextUtil font height used elsewhere.
							ScreenGame.scrollY -= ScreenGame.lineHeight >> 1;
							if (ScreenGame.scrollY < -(ScreenGame.contentHeight - GameState.menuCellHeight)) {
								ScreenGame.scrollY = -(ScreenGame.contentHeight - GameState.menuCellHeight);
							}
						} else {
							ScreenGame.scrollX += TextUtil.getLineHeight() >> 1;
							if (ScreenGame.scrollX > maxOffset) {
								ScreenGame.scrollX = maxOffset;
							}
						}
					}
				}
				DebugLog.exit(LOG_LEVEL, "ScreenGame", "keyPressedModeInstructionsAchevements()");
				break;
			}
			case mode_pause: {
				DebugLog.enter(LOG_LEVEL, "ScreenGame", "keyPressedModePause()");
				// Resuming sets menuOpened so advance skips the restart check on the way back to
				// play.
				if (keyEvent.keyCode == Keys.rightSoftKey) {
					GameState.rightHeld = true;
					this.menuOpened = true;
					this.nextMode = mode_play;
					Transition.startOutro(this);
					break;
				}
				// Outside compact layout, the left soft key or game action 8 picks the selected
				// item; other keys go to the menu's own navigation.
				if (!GameState.compactLayout && (keyEvent.keyCode == Keys.leftSoftKey || keyEvent.gameAction == 8)) {
					this.handleMenuOption(this.menu.selectedIndex);
					break;
				}
				this.menu.handleKey(keyEvent);
				DebugLog.exit(LOG_LEVEL, "ScreenGame", "keyPressedModePause()");
				break;
			}
			case mode_game_over: {
				DebugLog.enter(LOG_LEVEL, "ScreenGame", "keyPressedModeGameOver()");
				// Restart sets restartPending so advance resets the board once the outro ends; the
				// right soft key goes to the main menu instead.
				if (keyEvent.keyCode == Keys.leftSoftKey || keyEvent.gameAction == 8 || keyEvent.keyCode == 53) {
					GameState.rightHeld = true;
					ScreenGame.restartPending = true;
					this.nextMode = mode_play;
					Transition.startOutro(this);
				}
				if (keyEvent.keyCode == Keys.rightSoftKey) {
					GameState.rightHeld = true;
					this.nextMode = mode_back_to_main_menu;
					Transition.startOutro(this);
				}
				DebugLog.exit(LOG_LEVEL, "ScreenGame", "keyPressedModeGameOver()");
				break;
			}
			case mode_menu_question: {
				if (GameState.active && Transition.transitionState != 0) {
					return;
				}
				// Confirming resets the board and timer at once and also sets restartPending for
				// advance.
				if (keyEvent.keyCode == Keys.leftSoftKey) {
					GameState.rightHeld = true;
					ScreenGame.restartPending = true;
					SudokuGame.resetBoard();
					GameState.resetTimer(0L);
					this.nextMode = mode_play;
					Transition.startOutro(this);
				}
				if (keyEvent.keyCode == Keys.rightSoftKey) {
					GameState.rightHeld = true;
					this.nextMode = mode_pause;
					Transition.startOutro(this);
					break;
				}
				break;
			}
			case mode_menu_question_msg: {
				// Declining goes back to pause with Exit (index 3) selected; confirming leaves for
				// the main menu.
				if (keyEvent.keyCode == Keys.rightSoftKey) {
					GameState.rightHeld = true;
					ScreenGame.showSubmenu = true;
					ScreenGame.submenuIndex = 3;
					this.nextMode = mode_pause;
					Transition.startOutro(this);
					break;
				}
				if (keyEvent.keyCode == Keys.leftSoftKey) {
					GameState.rightHeld = true;
					this.nextMode = mode_back_to_main_menu;
					Transition.startOutro(this);
					break;
				}
				break;
			}
			case mode_help: {
				// Closing help ends the first-game state, resets the timer for pages 1 and 2,
				// schedules a new puzzle for page 1, saves the profile and returns to play with
				// menuOpened set.
				if (keyEvent.keyCode == Keys.leftSoftKey) {
					GameState.helpClosed = true;
					this.menuOpened = true;
					GameState.rightHeld = true;
					Profile.isFirstGame = false;
					switch (ScreenGame.helpType) {
						case 1: {
							GameState.resetTimer(0L);
							this.reloadPending = true;
							break;
						}
						case 2: {
							GameState.resetTimer(0L);
							break;
						}
					}
					Profile.saveProfile();
					this.nextMode = mode_play;
					Transition.startOutro(this);
					break;
				}
				break;
			}
			case mode_congratulation: {
				DebugLog.debug(LOG_LEVEL, "ScreenGame", new StringBuffer().append("MODE_CONGRATULATION keypressed:").append(keyEvent.keyCode).toString());
				if (GameState.active && Transition.transitionState != 0) {
					return;
				}
				DebugLog.enter(LOG_LEVEL, "ScreenGame", "keyPressedCongrat()");
				// Here the outro starts without setting nextMode, so advance applies whatever
				// nextMode last held.
				if (keyEvent.keyCode == Keys.leftSoftKey || keyEvent.gameAction == 8 || keyEvent.keyCode == 53) {
					DebugLog.debug(LOG_LEVEL, "ScreenGame", "Keys.KEY_FNLEFT");
					Transition.startOutro(this);
				}
				if (keyEvent.keyCode == Keys.rightSoftKey) {
					// returnToMainMenu runs at once, before the outro begins.
					this.returnToMainMenu();
					DebugLog.debug(LOG_LEVEL, "ScreenGame", "Keys.KEY_FNRIGHT");
					Transition.startOutro(this);
				}
				DebugLog.exit(LOG_LEVEL, "ScreenGame", "keyPressedCongrat()");
				break;
			}
		}
	}

	/**
	 * Stops music, releases game resources, makes a new main menu the current screen, clears the
	 * game screen reference and sets mode to 0.
	 */
	private void returnToMainMenu() {
		if (Profile.musicEnabled) {
			MyApplication.sound.stopAll();
		}
		SudokuGame.resetScreen();
		GameState.releaseCommonGameResources();
		MyApplication.currentScreen = MyApplication.menuScreen = new MainMenuScreen();
		MyApplication.gameScreen = null;
		System.gc();
		mode = 0;
	}

	/**
	 * Play-mode keys: the left soft key toggles the tool, the right soft key pauses, a pending
	 * first-game help takes the next key, and other keys go to the board.
	 */
	private void keyPressedPlay(final KeyEvent keyEvent) {
		if (keyEvent.keyCode == Keys.leftSoftKey) {
			// Switching the tool to 1 moves the cursor down by eraserOffset and switching back
			// moves it up, so the two shifts cancel.
			if (SudokuGame.tool == 0) {
				SudokuGame.tool = 1;
				SudokuGame.cursorY += SudokuGame.eraserOffset;
			} else {
				SudokuGame.tool = 0;
				SudokuGame.cursorY -= SudokuGame.eraserOffset;
			}
		} else if (keyEvent.keyCode == Keys.rightSoftKey) {
			// Pauses immediately, without an outro, and saves progress.
			mode = mode_pause;
			this.preparePauseMenu();
			Profile.saveProfile();
		} else if (this.helpPending) {
			this.helpPending = false;
			ScreenGame.helpType = 3;
			this.nextMode = mode_help;
			this.enterMode();
		} else {
			DebugLog.debug(LOG_LEVEL, "ScreenGame", "keyPressedModePlay");
			gameLogic.onKey(keyEvent);
		}
	}

	/**
	 * Forwards every key release to the board, whatever the mode.
	 */
	public final void keyReleased(final KeyEvent keyEvent) {
		SudokuGame.handleKey(keyEvent);
	}

	/**
	 * Draws the frame for the current mode; play shows only the board, and the other modes layer
	 * background tiles, the menu column and buttons over it.
	 */
	public final void paint(final Graphics graphics) {
		switch (mode) {
			case mode_play: {
				paintBackground(graphics);
				return;
			}
			case mode_help: {
				paintBackground(graphics);
				GameState.drawBackgroundTiles(graphics);
				this.menu.paint(graphics);
				switch (ScreenGame.helpType) {
					case 1: {
						// The help text's scroll offset is reset once the transition is idle, so
						// it moves only during slide-in.
						if (Transition.transitionState == 0) {
							GameState.scrollY = 0;
						}
						int lineY = this.helpTextY + GameState.scrollY;
						for (int i = 0; i < GameState.messageLines.size(); ++i) {
							final String line = (String) GameState.messageLines.elementAt(i);
							final int lineWidth = Localization.width(line);
							GameState.hintOffset = GameState.screenWidth - lineWidth >> 1;
							Localization.drawText(graphics, GameState.hintOffset, lineY, line);
							lineY += ScreenGame.lineHeight;
						}
						break;
					}
					case 2:
					case 3:
					case 4: {
						if (Transition.transitionState == 0) {
							GameState.scrollY = 0;
						}
						int lineY = this.helpTextY + GameState.scrollY;
						for (int j = 0; j < GameState.textLines.size(); ++j) {
							final String line = (String) GameState.textLines.elementAt(j);
							final int lineWidth = TextUtil.width(line);
							GameState.hintOffset = GameState.screenWidth - lineWidth >> 1;
							TextUtil.drawString(graphics, GameState.hintOffset, lineY, line);
							lineY += ScreenGame.lineHeight;
						}
						break;
					}
				}
				GameState.drawRightButton(graphics, 1);
				break;
			}
			case mode_game_over: {
				// Game over clears to black and draws the alternate background instead of the
				// board.
				graphics.setColor(0);
				graphics.fillRect(0, 0, GameState.screenWidth, GameState.screenHeight);
				graphics.drawRect(0, 0, GameState.screenWidth, GameState.screenHeight);
				GameState.drawAlternateBackground(graphics);
				this.menu.paint(graphics);
				GameState.drawRightButton(graphics, 0);
				GameState.drawStatusBar(graphics, 9);
				break;
			}
			case mode_congratulation: {
				paintBackground(graphics);
				GameState.drawBackgroundTiles(graphics);
				this.menu.paint(graphics);
				GameState.drawRightButton(graphics, 6);
				break;
			}
			case mode_instr: {
				GameState.drawAlternateBackground(graphics);
				paintBackground(graphics);
				// Column height follows drawItem's row choice; during a transition the column is
				// shifted by GameState.scrollX.
				if (Transition.transitionState == 0) {
					if (mode == mode_instr && GameState.screenWidth >= 360 && GameState.screenHeight > 480) {
						GameState.drawMenuColumn(graphics, GameState.gridTop, 3);
					} else {
						GameState.drawMenuColumn(graphics, GameState.gridTop, 2);
					}
				} else if (mode == mode_instr && GameState.screenWidth >= 360 && GameState.screenHeight > 480) {
					GameState.drawMenuColumn(graphics, GameState.gridTop + GameState.scrollX, 3);
				} else {
					GameState.drawMenuColumn(graphics, GameState.gridTop + GameState.scrollX, 2);
				}
				this.menu.paint(graphics);
				GameState.drawStatusBar(graphics, 9);
				break;
			}
			case mode_pause: {
				paintBackground(graphics);
				GameState.drawBackgroundTiles(graphics);
				if (Transition.transitionState == 0) {
					GameState.drawMenuColumn(graphics, GameState.gridTop, 2);
				} else {
					GameState.drawMenuColumn(graphics, GameState.gridTop + GameState.scrollX, 2);
				}
				this.menu.paint(graphics);
				if (!GameState.compactLayout) {
					GameState.drawRightButton(graphics, 1);
				}
				GameState.drawStatusBar(graphics, 9);
				break;
			}
			case mode_menu_question:
			case mode_menu_question_msg: {
				DebugLog.enter(LOG_LEVEL, "ScreenGame", "paintModeMainMenuQuestion()");
				paintBackground(graphics);
				GameState.drawBackgroundTiles(graphics);
				if (Transition.transitionState == 0) {
					GameState.drawMenuColumn(graphics, GameState.gridTop, 1);
				} else {
					GameState.drawMenuColumn(graphics, GameState.gridTop + GameState.scrollX, 1);
				}
				this.menu.paint(graphics);
				GameState.drawRightButton(graphics, 1);
				GameState.drawStatusBar(graphics, 2);
				DebugLog.exit(LOG_LEVEL, "ScreenGame", "paintModeMainMenuQuestion()");
				break;
			}
		}
	}

	/**
	 * Draws the background and the board; the status bar here appears only in play, since other
	 * modes draw their own.
	 */
	private static void paintBackground(final Graphics graphics) {
		GameState.drawAlternateBackground(graphics);
		if (mode == mode_play) {
			GameState.drawStatusBar(graphics);
		}
		gameLogic.paint(graphics);
	}

	/**
	 * Turns taps on the soft buttons into synthetic key events on the reused keyEvent; only
	 * keyCode is set, and gameAction keeps whatever pointerReleased last left.
	 */
	public final void pointerPressed(final int x, final int y) {
		switch (mode) {
			case mode_instr: {
				// Stores where a drag starts so pointerDragged can measure movement from it.
				this.lastPointerY = y;
				if (GameState.isRightButtonPressed(x, y)) {
					this.keyEvent.keyCode = Keys.rightSoftKey;
					this.keyPressed(this.keyEvent);
					break;
				}
				break;
			}
			case mode_help:
			case mode_congratulation:
			case mode_game_over:
			case mode_menu_question:
			case mode_menu_question_msg: {
				// The left button test here gets 80 as its third argument, and the one in play
				// gets 0.
				if (GameState.isLeftButtonPressed(x, y, 80)) {
					this.keyEvent.keyCode = Keys.leftSoftKey;
					this.keyPressed(this.keyEvent);
					break;
				}
				if (GameState.isRightButtonPressed(x, y)) {
					this.keyEvent.keyCode = Keys.rightSoftKey;
					this.keyPressed(this.keyEvent);
					break;
				}
				break;
			}
			case mode_play: {
				// The first tap while first-game help is pending opens help page 3 and is not
				// passed to the board.
				if (this.helpPending) {
					this.helpPending = false;
					ScreenGame.helpType = 3;
					this.nextMode = mode_help;
					this.enterMode();
					break;
				}
				// The board sees the tap first, then the soft buttons are checked.
				gameLogic.pointerPressed(x, y);
				if (GameState.isLeftButtonPressed(x, y, 0)) {
					this.keyEvent.keyCode = Keys.leftSoftKey;
					this.keyPressedPlay(this.keyEvent);
					break;
				}
				if (GameState.isRightButtonPressed(x, y)) {
					this.keyEvent.keyCode = Keys.rightSoftKey;
					this.keyPressedPlay(this.keyEvent);
					break;
				}
				this.app.repaint();
				break;
			}
			case mode_pause: {
				if (GameState.isRightButtonPressed(x, y)) {
					this.keyEvent.keyCode = Keys.rightSoftKey;
					this.keyPressed(this.keyEvent);
				} else {
					this.menu.handlePointer(x, y);
				}
				break;
			}
		}
	}

	/**
	 * Outside play, clamps the instructions scroll back into range and clears the synthetic key so
	 * it is not reused.
	 */
	public final void pointerReleased(final int x, final int y) {
		if (mode == mode_play) {
			return;
		}
		if (mode == mode_instr) {
			DebugLog.debug(LOG_LEVEL, "ScreenMenu", "pointer released, set table move");
			if (ScreenGame.scrollY < -(ScreenGame.maxScroll - ScreenGame.viewHeight)) {
				ScreenGame.scrollY = -(ScreenGame.maxScroll - ScreenGame.viewHeight);
				ScreenGame.scrollSpeed = 0;
			}
			if (ScreenGame.scrollY > 0) {
				ScreenGame.scrollY = 0;
				ScreenGame.scrollSpeed = 0;
			}
		}
		this.keyEvent.keyCode = 0;
		this.keyEvent.gameAction = 0;
	}

	/**
	 * In instructions, sets scrollSpeed to the drag delta (y 190 after 200 gives -10), applies it,
	 * then lets updateScroll continue with friction and clamping; in play it notifies the board.
	 */
	public final void pointerDragged(final int x, final int y) {
		if (mode == mode_instr) {
			if (-GameState.titleBgImage.getHeight() - ScreenGame.maxScroll > 0 && GameState.compactLayout) {
				return;
			}
			if (y < ScreenGame.lastPointerY) {
				ScreenGame.scrollSpeed = -(ScreenGame.lastPointerY - y);
			} else {
				ScreenGame.scrollSpeed = y - ScreenGame.lastPointerY;
			}
			ScreenGame.scrollY += ScreenGame.scrollSpeed;
			ScreenGame.lastPointerY = y;
			updateScroll();
		}
		if (mode == mode_play) {
			SudokuGame.pointerDragged();
		}
	}

	/**
	 * Menu listener callback; only the pause menu acts on a changed index.
	 */
	public final void onIndexChanged(final int index) {
		switch (mode) {
			case mode_pause: {
				this.handleMenuOption(index);
				break;
			}
		}
	}

	/**
	 * Runs pause item index: 0 restart question, 1 instructions, 2 music toggle, 3 exit to main
	 * menu; any other index only clears showSubmenu.
	 */
	private void handleMenuOption(final int index) {
		ScreenGame.showSubmenu = false;
		switch (index) {
			case 0: {
				this.nextMode = mode_menu_question;
				GameState.rightHeld = true;
				Transition.startOutro(this);
				break;
			}
			case 1: {
				// Instructions are prepared before the outro as well as in advance.
				this.prepareInstructions();
				GameState.rightHeld = true;
				this.nextMode = mode_instr;
				Transition.startOutro(this);
				break;
			}
			case 2: {
				// The music toggle works in place with no transition, rewriting the label and
				// re-centring the item so the selector stays next to the text.
				if (Profile.musicEnabled) {
					Profile.musicEnabled = false;
					if (MyApplication.sound.isEnabled()) {
						MyApplication.sound.setEnabled(false);
						MyApplication.sound.stopAll();
					}
					final MenuItem menuItem = (MenuItem) this.menu.items.elementAt(index);
					menuItem.text = new StringBuffer().append(Localization.getMessage(28)).append(Localization.getMessage(29)).toString();
					menuItem.width = Localization.width(menuItem.text);
					menuItem.x = GameState.screenWidth - menuItem.width >> 1;
					menuItem.right = menuItem.x + menuItem.width;
				} else {
					Profile.musicEnabled = true;
					MyApplication.sound.setEnabled(true);
					MyApplication.sound.play(Sounds.music, -1);
					final MenuItem menuItem2 = (MenuItem) this.menu.items.elementAt(index);
					menuItem2.text = new StringBuffer().append(Localization.getMessage(28)).append(Localization.getMessage(30)).toString();
					menuItem2.width = Localization.width(menuItem2.text);
					menuItem2.x = GameState.screenWidth - menuItem2.width >> 1;
					menuItem2.right = menuItem2.x + menuItem2.width;
				}
				break;
			}
			case 3: {
				GameState.rightHeld = true;
				this.nextMode = mode_back_to_main_menu;
				Transition.startOutro(this);
				break;
			}
		}
	}

	/**
	 * Builds the instructions page: a title item plus texts 1 and 2 separated by a blank line,
	 * with the scroll limits and arrow positions set up and both scroll offsets reset to the top.
	 */
	private void prepareInstructions() {
		DebugLog.enter(LOG_LEVEL, "ScreenGame", "prepareInstructions()");
		this.menu.reset();
		GameState.prepareButtons();
		final String title = Localization.getMessage(3);
		final int titleTop = (GameState.titleBgHeight >> 1) - Localization.getLineHeight();
		final int titleWidth = Localization.width(title);
		final int wrapWidth = GameState.menuCellWidth - (GameState.menuCellWidth >> 3);
		GameState.resetCursor();
		this.menu.addItem(new MenuItem(title, GameState.screenWidth - titleWidth >> 1, titleTop, titleWidth, Localization.getLineHeight()));
		GameState.loadTextLines(new StringBuffer().append(TextUtil.getText(1)).append("\n\n").append(TextUtil.getText(2)).toString(), wrapWidth);
		// contentHeight is lineHeight times the line count, e.g. (14+2)*30 = 480, and maxScroll is
		// given the same value.
		ScreenGame.maxScroll = ScreenGame.contentHeight = (ScreenGame.lineHeight = TextUtil.getLineHeight() + GameConstants.lineSpacing) * GameState.textLines.size();
		ScreenGame.viewHeight = 0;
		// The up arrow is centred in the first cell; the down arrow sits three cells lower on
		// large screens and two otherwise, matching the column height.
		ScreenGame.scrollArrowY1 = GameState.gridTop + (GameState.menuCellHeight - GameState.iconsSheet.getHeight() >> 1);
		if (GameState.screenWidth >= 360 && GameState.screenHeight > 480) {
			ScreenGame.scrollArrowY2 = GameState.gridTop + GameState.menuCellHeight * 3 + (GameState.menuCellHeight - GameState.iconsSheet.getHeight() >> 1);
		} else {
			ScreenGame.scrollArrowY2 = GameState.gridTop + (GameState.menuCellHeight << 1) + (GameState.menuCellHeight - GameState.iconsSheet.getHeight() >> 1);
		}
		ScreenGame.scrollArrowX2 = (ScreenGame.scrollArrowX1 = GameState.screenWidth - GameState.buttonImage.getWidth() >> 1);
		ScreenGame.lastItemIndex = 0;
		ScreenGame.lastItemOffset = 0;
		ScreenGame.scrollX = (ScreenGame.scrollY = 0);
		Transition.startIntro(this);
		DebugLog.exit(LOG_LEVEL, "ScreenGame", "prepareInstructions()");
	}

	/**
	 * Only play is paused; the pause menu is built directly, without an outro.
	 */
	public final void pause() {
		if (mode == mode_play) {
			mode = mode_pause;
			this.preparePauseMenu();
		}
	}

	/**
	 * When resumed in pause, re-enables and restarts music if the profile wants it and syncs the
	 * music label at index 2; when resumed in play, it pauses.
	 */
	public final void resume() {
		DebugLog.info(100, "ScreenGame", "onResume");
		DebugLog.info(100, "ScreenGame", new StringBuffer().append("Profile.bMusic:").append(Profile.musicEnabled).toString());
		if (mode == mode_pause) {
			if (Profile.musicEnabled) {
				MyApplication.sound.setEnabled(true);
				MyApplication.sound.play(Sounds.music, -1);
				final MenuItem menuItem = (MenuItem) this.menu.items.elementAt(2);
				menuItem.text = new StringBuffer().append(Localization.getMessage(28)).append(Localization.getMessage(30)).toString();
				menuItem.width = Localization.width(menuItem.text);
				menuItem.x = GameState.screenWidth - menuItem.width >> 1;
				menuItem.right = menuItem.x + menuItem.width;
			} else {
				final MenuItem menuItem2 = (MenuItem) this.menu.items.elementAt(2);
				menuItem2.text = new StringBuffer().append(Localization.getMessage(28)).append(Localization.getMessage(29)).toString();
				menuItem2.width = Localization.width(menuItem2.text);
				menuItem2.x = GameState.screenWidth - menuItem2.width >> 1;
				menuItem2.right = menuItem2.x + menuItem2.width;
			}
		}
		if (mode == mode_play) {
			this.pause();
		}
		this.app.repaint();
	}

	static {
		ScreenGame.contentHeight = 0;
		ScreenGame.lineHeight = 0;
		ScreenGame.blinkPhase = false;
		ScreenGame.lastTick = 0L;
		ScreenGame.loaded = false;
		ScreenGame.scrollY = 0;
		ScreenGame.lastPointerY = 0;
		ScreenGame.scrollSpeed = 0;
		// Touch scroll speed drops by 2 pixels per updateScroll call.
		ScreenGame.scrollFriction = 2;
		ScreenGame.blinkOffsetX = 0;
		ScreenGame.blinkOffsetY = 0;
	}
}
