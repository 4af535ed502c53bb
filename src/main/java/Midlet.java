/*
 * Builds a SketchCanvas when the MIDlet first starts, shows it on the display and runs it on its
 * own thread. Pausing forwards to the canvas's static pause.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * The main MIDlet class, responsible for creating a canvas and starting it up in its own thread.
 */
public class Midlet extends MIDlet {
    public static Midlet instance;
    public static Thread gameThread;
    public static Display display;
    public static SketchCanvas canvas;

    public Midlet() {
	instance = this;
    }
    public final void startApp() throws MIDletStateChangeException {
	// The null check means a resume after pauseApp keeps the existing canvas and thread.
	if (gameThread == null) {
	    canvas = new SketchCanvas(0);
	    display = Display.getDisplay(this);
	    display.setCurrent(canvas);
	    gameThread = new Thread(canvas);
	    gameThread.start();
	}
    }
    public final void pauseApp() {
	SketchCanvas.pauseCanvas();
    }
    public final void destroyApp(boolean unconditional) throws MIDletStateChangeException {
	// Clearing the reference lets a later startApp build a new canvas and thread.
	gameThread = null;
    }
}
