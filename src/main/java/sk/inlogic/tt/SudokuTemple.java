package sk.inlogic.tt;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

// The MIDlet: shows the application full screen and runs its loop while the program is not paused.
public final class SudokuTemple extends MIDlet {
    private MyApplication application = null;

    protected final void startApp() {
        if (application == null) {
            application = new MyApplication(this);
            Display.getDisplay(this).setCurrent(application);
        } else {
            application.resume();
        }
        application.start();
    }

    protected final void pauseApp() {
        application.pause();
    }

    protected final void destroyApp(boolean unconditional) {
        application.stop();
    }
}
