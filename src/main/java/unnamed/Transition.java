/*
 * Drives one global screen transition through static state that screens read while painting.
 * startIntro and startOutro arm it, and tick advances it once per frame, 8 units at a time. At its
 * end, an intro calls the listener's onShow and an outro calls its advance. States 3 and 4 are
 * handled but finish without any callback.
 */
package unnamed;

public final class Transition {
   /**
    * 0 is idle, 1 is intro, 2 is outro; 3 and 4 act like outro and intro but have no callback.
    */
   public static int transitionState = 0;
   public static int transitionProgress;
   public static int transitionTarget;
   private static GameScreen transitionListener = null;

   public static void startIntro(GameScreen listener) {
      transitionState = 1;
      transitionProgress = 0;
      transitionTarget = 50;
      transitionListener = listener;
   }

   public static void startOutro(GameScreen listener) {
      transitionState = 2;
      transitionProgress = 50;
      transitionTarget = 50;
      transitionListener = listener;
   }

   public static void tick() {
      if(transitionState == 0) {
         return;
      } else if(transitionState == 1 || transitionState == 4) {
         if(GameState.active) {
            // From 0 with a target of 50, the intro ends on the seventh tick, when progress
            // reaches 56.
            transitionProgress += 8;
            if(transitionProgress >= transitionTarget) {
               transitionProgress = 0;
               if(transitionState == 1) {
                  transitionState = 0;
                  transitionListener.onShow();
               } else {
                  transitionState = 0;
               }
            }
         } else {
            // When GameState.active is false, the transition finishes at once.
            transitionProgress = 0;
            if(transitionState == 1) {
               transitionState = 0;
               transitionListener.onShow();
            } else {
               transitionState = 0;
            }
         }
      } else if(transitionState != 2 && transitionState != 3) {
         return;
      } else {
         // From 50, the outro reaches -6 and ends on the seventh tick.
         transitionProgress -= 8;
         if(!GameState.active) {
            transitionProgress = 0;
            if(transitionState == 2) {
               transitionState = 0;
               transitionListener.advance();
            } else {
               transitionState = 0;
            }

            return;
         }

         if(transitionProgress <= 0) {
            transitionProgress = 0;
            if(transitionState == 2) {
               transitionState = 0;
               transitionListener.advance();
            } else {
               transitionState = 0;
            }

            return;
         }
      }

   }
}
