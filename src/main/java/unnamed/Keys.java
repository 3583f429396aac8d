/*
 * Turns raw key presses and releases into queued KeyEvents and posts them to the display host as
 * GameEvents. pressKey and releaseKey add events to a pending queue and track held keys in a
 * separate list; dispatchEvents later drains the queue in order. The most recently constructed
 * instance is exposed through getInstance.
 */
package unnamed;

import java.util.Vector;

public final class Keys {
   /**
    * Soft-key codes that other classes compare against; the constructor resets them to these
    * values.
    */
   public static int leftSoftKey = -6;
   public static int rightSoftKey = -7;

   private Context displayHost;
   private Vector pressedKeys;
   private Vector pendingEvents;
   private static Keys instance = null;

   public Keys(Context displayHost) {
      DebugLog.enter(2, "SIMPLE", "Keys.Keys()");
      this.displayHost = displayHost;
      instance = this;
      this.pressedKeys = new Vector();
      this.pendingEvents = new Vector();
      leftSoftKey = -6;
      rightSoftKey = -7;
      DebugLog.exit(2, "SIMPLE", "Keys.Keys()");
   }

   public final void pressKey(int keyCode) {
      DebugLog.enter(2, "SIMPLE", "Keys.pressKey(): " + keyCode);
      // Soft keys skip the already-held check, so each repeated press still queues an event.
      boolean isSoftKey = keyCode == leftSoftKey || keyCode == rightSoftKey;
      if(!isSoftKey && this.isPressed(keyCode)) {
         DebugLog.exit(2, "SIMPLE", "Keys.pressKey() - already pressed");
      } else {
         int gameAction = -1;

         try {
            // If the lookup throws, gameAction stays -1.
            gameAction = this.displayHost.getScreen().getCanvas().getGameAction(keyCode);
         } catch (Exception e) {
            // key has no game action
         }

         KeyEvent event = new KeyEvent();
         event.keyCode = keyCode;
         event.gameAction = gameAction;
         event.type = 1;
         event.dispatched = false;
         // A repeated soft-key press is queued but not added a second time to the held list.
         if(!this.isPressed(keyCode)) {
            this.pressedKeys.addElement(event);
         }

         this.pendingEvents.addElement(event);
         DebugLog.exit(2, "SIMPLE", "Keys.pressKey()");
      }
   }

   public final void releaseKey(int keyCode) {
      DebugLog.enter(2, "SIMPLE", "Keys.releaseKey() : " + keyCode);
      // Searches from the newest held entry; if the code is not held, nothing is queued.
      int index = this.pressedKeys.size() - 1;

      while(true) {
         while(index >= 0) {
            KeyEvent event = (KeyEvent)this.pressedKeys.elementAt(index);
            if(event.keyCode == keyCode) {
               // Once the press has been posted, the same object is reused: its type changes to 2
               // (release) and it is queued again.
               if(event.dispatched) {
                  event.type = 2;
                  this.pendingEvents.addElement(event);
               } else {
                  // the press is still pending: the release follows it as an event of its own
                  KeyEvent release = new KeyEvent();
                  release.keyCode = keyCode;
                  release.gameAction = event.gameAction;
                  release.type = 2;
                  this.pendingEvents.addElement(release);
               }

               this.pressedKeys.removeElement(event);
               DebugLog.exit(2, "SIMPLE", "Keys.releaseKey()");
               return;
            }

            --index;
         }

         DebugLog.exit(2, "SIMPLE", "Keys.releaseKey()");
         return;
      }
   }

   /**
    * Drains the queue first in, first out, removing the head after each post and marking each
    * event dispatched so releaseKey can reuse it.
    */
   public final synchronized void dispatchEvents() {
      GameEvent gameEvent;
      KeyEvent keyEvent;
      for(; this.pendingEvents.size() > 0; this.pendingEvents.removeElementAt(0)) {
         gameEvent = null;
         keyEvent = (KeyEvent)this.pendingEvents.elementAt(0);
         switch(keyEvent.type) {
         case 1:
            gameEvent = new GameEvent("simple.input.Keys", "pressKey", "", keyEvent);
            keyEvent.dispatched = true;
            break;
         case 2:
            gameEvent = new GameEvent("simple.input.Keys", "releaseKey", "", keyEvent);
            keyEvent.dispatched = true;
            break;
         case 3:
            gameEvent = new GameEvent("simple.input.Keys", "typeKey", "", keyEvent);
            keyEvent.dispatched = true;
         }

         this.displayHost.post(gameEvent);
      }

   }

   public static Keys getInstance() {
      return instance;
   }

   /**
    * Matches a held entry by key code or by game action, so callers may pass either value.
    */
   public final boolean isPressed(int keyCode) {
      try {
         int index = this.pressedKeys.size() - 1;

         while(index >= 0) {
            KeyEvent event = (KeyEvent)this.pressedKeys.elementAt(index);
            if(event.keyCode == keyCode) {
               return true;
            }

            if(event.gameAction == keyCode) {
               return true;
            }

            --index;
         }

         return false;
      } catch (Exception e) {
         return false;
      }
   }

   public static boolean isKeysEvent(GameEvent evt) {
      // Uses the same source string that dispatchEvents gives every event.
      return evt.getSource().compareTo("simple.input.Keys") == 0;
   }
}
