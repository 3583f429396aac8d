/*
 * Runs the startup screen sequence as a state machine on the static phase: phase 1 builds a
 * five-item language menu, phase 2 shows it, phase 4 shows a splash for a timed period, and phase
 * 3 shows a two-item music on/off menu before handing off to MainMenuScreen. Moving from one phase
 * to the next goes through Transition: menu choices start an outro, and its end calls advance,
 * which calls nextPhase. update, paint, keyPressed, pointerPressed and drawItem all branch on the
 * same phase value. Layout values are shared with GameState, which holds the images, button
 * positions and the grid origin.
 */
package unnamed;

import sk.inlogic.tt.MyApplication;

public final class Game implements IntCallback, GameScreen, KeyListener, PointerListener {
   /**
    * Values set in this class are 1 (build the language menu), 2 (language menu), 4 (splash), 3
    * (music menu) and 0 (handed off); paint also draws a phase 5. The field is static, so it is
    * shared by every instance.
    */
   public static int phase = 0;
   /**
    * Largest pixel swing of the selector arrows; bouncing holds the current swing direction, and
    * drawItem flips it at each end.
    */
   private int bounceRange = 4;
   private boolean bouncing = false;
   private MenuSystem menu;
   /**
    * Milliseconds left on the splash, counted down by update only while phase is 4.
    */
   private int timeLeft;
   private String label;
   private int labelX;
   private int labelY;
   private MyApplication app;
   public static int centerX;

   public Game()
   {
      this.app = MyApplication.getInstance();
      phase = 1;
   }

   public final void onIndexChanged(int index)
   {
      // Only the language menu writes the language; a choice in the phase-3 menu just starts the
      // outro, and the end of the outro leads to nextPhase.
      if(phase == 2)
      {
         Localization.language = index;
      }

      Transition.startOutro(this);
   }

   public final void update(long dt) {
      // With 3000 ms and frames of 50 ms, the splash advances on the 60th frame; the early return
      // skips tick and repaint for that frame.
      if(phase == 4 && this.timeLeft > 0 && (this.timeLeft = (int)(this.timeLeft - dt)) <= 0) {
         this.nextPhase();
         return;
      }

      if(phase == 1) {
         // One-time setup: Game becomes the menu's listener and renderer, and resources must be
         // loaded before any image sizes below are read.
         this.menu = MenuSystem.getInstance();
         this.menu.setListener(this);
         this.menu.setRenderer(this);
         GameState.loadInitialResources();
         this.menu.reset();
         GameState.loadMenuResources();
         GameState.prepareButtons();
         // Shift binds looser than minus, so these lines halve a difference to center one size
         // inside another, such as the selector inside a text line.
         centerX = (GameState.titleBgImage.getWidth() - Localization.getLineHeight() >> 1);
         GameState.selectorOffsetY = Localization.getLineHeight() - GameState.selectorSheet.getHeight() >> 1;
         int itemHeight = Localization.getLineHeight();
         // Centers a block three menu cells tall in the space above the soft-button row.
         GameState.gridTop = GameState.leftButtonY - GameState.menuCellHeight * 3 >> 1;
         int gap = itemHeight >> 2;
         // Starts three line heights above the grid's middle. Five items of height h with gaps of
         // h/4 span exactly 6h, so the list is centered; with gridTop 40, cell 30 and h 16, the
         // rows sit at 37, 57, 77, 97 and 117 around a middle of 85.
         int startY = GameState.gridTop + (GameState.menuCellHeight * 3 >> 1) - (itemHeight << 1) - itemHeight;
         GameState.menuX = GameState.screenWidth - GameState.menuSheet.getWidth() >> 1;
         // Each item's x centers its text across the screen, and the measured text width becomes
         // the item's width.
         this.menu.addItem(new MenuItem(Localization.getLanguageName(12), GameState.screenWidth - Localization.width(Localization.getLanguageName(12)) >> 1, startY, Localization.width(Localization.getLanguageName(12)), itemHeight));
         startY += itemHeight + gap;
         this.menu.addItem(new MenuItem(Localization.getLanguageName(13), GameState.screenWidth - Localization.width(Localization.getLanguageName(13)) >> 1, startY, Localization.width(Localization.getLanguageName(13)), itemHeight));
         startY += itemHeight + gap;
         this.menu.addItem(new MenuItem(Localization.getLanguageName(14), GameState.screenWidth - Localization.width(Localization.getLanguageName(14)) >> 1, startY, Localization.width(Localization.getLanguageName(14)), itemHeight));
         startY += itemHeight + gap;
         this.menu.addItem(new MenuItem(Localization.getLanguageName(15), GameState.screenWidth - Localization.width(Localization.getLanguageName(15)) >> 1, startY, Localization.width(Localization.getLanguageName(15)), itemHeight));
         startY += itemHeight + gap;
         this.menu.addItem(new MenuItem(Localization.getLanguageName(16), GameState.screenWidth - Localization.width(Localization.getLanguageName(16)) >> 1, startY, Localization.width(Localization.getLanguageName(16)), itemHeight));
         // Input stays ignored until the intro sets transitionState back to 0.
         Transition.startIntro(this);
         phase = 2;
      } else {
         // tick and repaint run in every phase except 1, including the splash and phase 0.
         if(phase == 2 || phase == 3) {
            GameState.updateAnimations();
         }

         Transition.tick();
         this.app.repaint();
      }

   }

   public final void advance() {
      this.nextPhase();
   }

   public final void onShow() {
   }

   public final void onHide() {
   }

   public final void onDispose() {
   }

   public final void paint(Graphics canvas) {
      switch(phase) {
      case 1:
      default:
         break;
      case 2:
         canvas.setColor(0);
         canvas.fillRect(0, 0, GameState.screenWidth, GameState.screenHeight);
         GameState.drawBackground(canvas);
         // While a transition runs, the column is drawn shifted by GameState.scrollX.
         if(Transition.transitionState == 0) {
            GameState.drawMenuColumn(canvas, GameState.gridTop, 2);
         } else {
            GameState.drawMenuColumn(canvas, GameState.gridTop + GameState.scrollX, 2);
         }

         this.menu.paint(canvas);
         // compactLayout turns true on the first pointer press and hides the soft-button hint and
         // the selector arrows.
         if(!GameState.compactLayout) {
            GameState.drawRightButton(canvas, 11);
         }
         break;
      case 3:
         canvas.setColor(255);
         canvas.fillRect(0, 0, GameState.screenWidth, GameState.screenHeight);
         GameState.drawBackground(canvas);
         if(Transition.transitionState == 0) {
            GameState.drawMenuColumn(canvas, GameState.gridTop, 1);
         } else {
            GameState.drawMenuColumn(canvas, GameState.gridTop + GameState.scrollX, 1);
         }

         this.menu.paint(canvas);
         GameState.drawRightButton(canvas, 3);
         GameState.drawLeftButton(canvas, 4);
         break;
      case 4:
         canvas.setColor(0);
         canvas.fillRect(0, 0, GameState.screenWidth, GameState.screenHeight);
         if(GameState.splashImage != null) {
            GameState.splashImage.draw(canvas, 0, 0);
         }
         break;
      case 5:
         canvas.setColor(4913658);
         canvas.fillRect(0, 0, GameState.screenWidth, GameState.screenHeight);
         Localization.drawText(canvas, 0, 0, "TITLE");
      }

   }

   public final void keyPressed(KeyEvent event) {
      // All keys are ignored while any transition is running.
      if(Transition.transitionState == 0) {
         switch(phase) {
         case 1:
         default:
            break;
         case 2:
            if(Transition.transitionState == 0) {
               // The listed confirm codes set rightHeld and activate the selected item; every
               // other key goes to menu navigation.
               if(event.keyCode == Keys.leftSoftKey || event.gameAction == 8 || event.keyCode == 53 || event.keyCode == 100 || event.keyCode == 68) {
                  GameState.rightHeld = true;
                  this.menu.activateSelected();
               } else {
                  this.menu.handleKey(event);
               }
            }
            break;
         case 3:
            // Left soft key turns music on and right soft key turns it off; both leave through the
            // outro, whose end runs nextPhase from phase 3.
            if(event.keyCode == Keys.leftSoftKey) {
               Profile.musicEnabled = true;
               GameState.rightHeld = true;
               Transition.startOutro(this);
            } else if(event.keyCode == Keys.rightSoftKey) {
               GameState.rightHeld = true;
               Profile.musicEnabled = false;
               Transition.startOutro(this);
            }
            break;
         case 4:
         case 5:
            // A confirm key ends the splash early, without waiting for timeLeft.
            if(event.gameAction == 8 || event.keyCode == 53 || event.keyCode == 100) {
               this.nextPhase();
            }
         }

      }
   }

   private void nextPhase() {
      // The timer resets on every call, so the splash always starts with the full 3000 ms.
      this.timeLeft = 3000;
      switch(phase) {
      case 2:
         GameState.loadSplashResources();
         phase = 4;
         this.timeLeft = 3000;
         break;
      case 3:
         GameState.releaseSplashResources();
         Profile.saveProfile();
         // The main menu replaces this screen; in phase 0, update only ticks and repaints, and
         // paint and keyPressed do nothing.
         MyApplication.currentScreen = MyApplication.menuScreen = new MainMenuScreen();
         MyApplication.overlayScreen = null;
         phase = 0;
         System.gc();
         break;
      case 4:
         GameState.releaseSplashResources();
         this.label = Localization.getMessage(1);
         // Centers one text line in the space above the buttons; the second item goes one line
         // height lower.
         this.labelY = GameState.leftButtonY - Localization.getLineHeight() >> 1;
         this.labelX = GameState.screenWidth - Localization.width(this.label) >> 1;
         GameState.prepareButtons();
         this.menu.reset();
         this.menu.addItem(new MenuItem(this.label, this.labelX, this.labelY, Localization.width(this.label), Localization.getLineHeight()));
         this.label = Localization.getMessage(7);
         this.labelX = GameState.screenWidth - Localization.width(this.label) >> 1;
         this.menu.addItem(new MenuItem(this.label, this.labelX, this.labelY + Localization.getLineHeight(), Localization.width(this.label), Localization.getLineHeight()));
         // Moves the grid origin for the one-row music menu to half a line above the menu sheet,
         // which is placed above the screen's middle.
         GameState.gridTop = (GameState.screenHeight >> 1) - GameState.menuSheet.getHeight() - (Localization.getLineHeight() >> 1);
         Transition.startIntro(this);
         phase = 3;
      }

   }

   public final void keyReleased(KeyEvent event) {
   }

   public final void pointerPressed(int x, int y) {
      // After any pointer press, compactLayout stays true for the rest of the run in this class.
      GameState.compactLayout = true;
      if(phase == 2) {
         this.menu.handlePointer(x, y);
         return;
      } else if(phase == 3) {
         KeyEvent event = new KeyEvent();
         // The left button runs the left-soft-key path (music on), then calls nextPhase at once
         // instead of waiting for the outro.
         if(GameState.isLeftButtonPressed(x, y, 80)) {
            event.keyCode = Keys.leftSoftKey;
            this.keyPressed(event);
            this.nextPhase();
            return;
         }

         // The right button turns music off and advances at once, with no outro.
         if(GameState.isRightButtonPressed(x, y)) {
            Profile.musicEnabled = false;
            this.nextPhase();
            return;
         }
      }

      // A tap on the splash skips the rest of its timer.
      if(phase == 4) {
         this.nextPhase();
      }

   }

   public final void pointerReleased(int x, int y) {
   }

   public final void pointerDragged(int x, int y) {
   }

   public final void drawItem(Graphics g, MenuItem item, boolean isSelected) {
      int bounce = 0;
      // Reset on every draw, so the offset stays 0 when no transition is running.
      item.slideOffset = 0;
      if(Transition.transitionState != 0) {
         // While a transition runs, the offset is measured from the item's resting y and is
         // recomputed each frame from transitionProgress out of transitionTarget.
         item.slideOffset = -item.getY() + MathUtil.scale(Transition.transitionProgress, Transition.transitionTarget, item.getY());
      }

      int offsetY;
      int rows;
      if(phase != 3) {
         rows = 2;
         offsetY = GameState.computeScrollOffset(item, 2);
         // bounce rises from 0 to bounceRange as menu.repeatCount counts toward 10. At bounceRange
         // the direction flips and the count restarts, so it falls back to 0, which gives a
         // ping-pong swing.
         if(isSelected) {
            // Selection arrows swing back and forth between 0 and bounceRange
            if(this.bouncing) {
               bounce = this.bounceRange - MathUtil.scale(this.menu.repeatCount, 10, this.bounceRange);
            } else {
               bounce = MathUtil.scale(this.menu.repeatCount, 10, this.bounceRange);
            }

            if(bounce == this.bounceRange && !this.bouncing) {
               this.bouncing = true;
               this.menu.repeatCount = 0;
            } else if(bounce == 0 && this.bouncing) {
               this.bouncing = false;
               this.menu.repeatCount = 0;
            }
         }
      } else {
         rows = 1;
         offsetY = GameState.computeScrollOffset(item, 1);
      }

      // The clip covers rows+1 menu cells below gridTop, so text that slides during a transition
      // is cut off outside the menu area.
      g.setClip(0, GameState.gridTop, GameState.screenWidth, GameState.menuCellHeight * (rows + 1));
      if(GameState.compactLayout) {
         Localization.drawText(g, item.x, item.getY() + offsetY, item.text);
      } else {
         Localization.drawText(g, item.x, item.getY() + offsetY, item.text);
         if(phase == 2 && isSelected) {
            // The left arrow sits one and a half selector widths left of the text and the right
            // one half a width past item.right; bounce moves both inward together.
            GameState.drawSpriteFrame(g, GameState.selectorSheet, 0, item.x - GameState.selectorSheet.getWidth() - (GameState.selectorSheet.getWidth() >> 1) + bounce, item.getY() + GameState.selectorOffsetY);
            GameState.drawSpriteFrameFlags(g, GameState.selectorSheet, 0, item.right + (GameState.selectorSheet.getWidth() >> 1) - bounce, item.getY() + GameState.selectorOffsetY, false, true);
         }
      }

      // Restores the full-screen clip so later drawing is not cut off.
      g.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
   }
}
