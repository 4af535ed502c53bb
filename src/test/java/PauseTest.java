/*
 * Pausing the MIDlet or hiding the canvas during the intro sound must stop the sound, freeze the
 * game loop and discard queued keys; showing the canvas again resumes the loop.
 */
import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.*;

public class PauseTest {

    private static void pausesUntilShown(Runnable pause) {
        // Holding the queue's lock keeps the game thread from taking the key, so an empty queue
        // afterwards shows the pause dropped it.
        synchronized (SketchCanvas.eventQueue) {
            Midlet.canvas.keyPressed(Phone.joystick(Canvas.DOWN));
            pause.run();
            assertTrue(SketchCanvas.eventQueue.isEmpty());
        }
        assertTrue(SketchCanvas.hidden);
        assertEquals(-1, SketchCanvas.currentSound);
        long pumped = SketchCanvas.lastPumpTime;
        Phone.sleep(200);
        assertEquals(pumped, SketchCanvas.lastPumpTime);

        Midlet.canvas.showNotify();
        Phone.waitFor(() -> SketchCanvas.lastPumpTime > pumped);
        int index = SketchCanvas.menuIndex;
        Phone.press(Phone.joystick(Canvas.DOWN));
        // One press moves one item, so the dropped key was not carried over.
        assertEquals(index + 1, SketchCanvas.menuIndex);
    }

    @Test
    public void pausingOrHidingStopsTheSoundAndDropsQueuedKeysUntilShownAgain() {
        Phone.startToMenu();
        Phone.choose(22);
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(SketchCanvas.SOUND_INTRO, SketchCanvas.currentSound);
        pausesUntilShown(() -> MIDletBridge.getMIDletAccess(Midlet.instance).pauseApp());

        // Back on the sound item, switching it off and on plays the intro again before the hide.
        Phone.press(Phone.joystick(Canvas.UP));
        Phone.press(Phone.LEFT_SOFT);
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(SketchCanvas.SOUND_INTRO, SketchCanvas.currentSound);
        pausesUntilShown(() -> Midlet.canvas.hideNotify());
    }
}
