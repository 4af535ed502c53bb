import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.microemu.app.Headless;

import static org.junit.Assert.assertTrue;

/**
 * Starts the MIDlet in MicroEmulator without a display, as the tests' phone, and presses its keys.
 */
public class Phone {
    public static final int LEFT_SOFT = -6;
    public static final int RIGHT_SOFT = -7;
    public static final int CLEAR = -8;

    public static void start() {
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
                "--propertiesjad", "target/classes/META-INF/MANIFEST.MF", "Midlet"});
        waitFor(() -> SketchCanvas.screen == SketchCanvas.SCREEN_SPLASH_STAGE && !SketchCanvas.switchingScreen);
    }

    /** Starts the MIDlet, once in a test class, and skips the splash stages to the main menu. */
    public static void startToMenu() {
        if (Midlet.instance == null) {
            start();
        }
        while (SketchCanvas.screen != SketchCanvas.SCREEN_MAIN_MENU) {
            press(LEFT_SOFT);
        }
    }

    public static int joystick(int gameAction) {
        return SketchCanvas.canvas.getKeyCode(gameAction);
    }

    /** Presses a key, waits until the game has taken it, and lets it go. */
    public static void press(int keyCode) {
        Midlet.canvas.keyPressed(keyCode);
        settle();
        Midlet.canvas.keyReleased(keyCode);
        settle();
    }

    /** Holds a key down until the condition holds. */
    public static void hold(int keyCode, BooleanSupplier until) {
        Midlet.canvas.keyPressed(keyCode);
        waitFor(until);
        Midlet.canvas.keyReleased(keyCode);
        settle();
    }

    /** Waits until the game has taken the queued keys and has run once more, or has ended. */
    public static void settle() {
        waitFor(() -> SketchCanvas.eventQueue.isEmpty() || Midlet.gameThread == null);
        long pumped = SketchCanvas.lastPumpTime;
        waitFor(() -> SketchCanvas.lastPumpTime != pumped || Midlet.gameThread == null);
    }

    public static void press(int keyCode, int times) {
        for (int i = 0; i < times; i++) {
            press(keyCode);
        }
    }

    /** Draws from the middle of the canvas: right 3, down 2, down-right 1. */
    public static void drawSome() {
        type("666");
        press(joystick(Canvas.DOWN), 2);
        press('9');
    }

    /** The colour of a pixel that the game has drawn. */
    public static int pixel(int x, int y) {
        int[] rgb = new int[1];
        SketchCanvas.buffer.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xffffff;
    }

    /** Types digits and other keys given as characters, one press each. */
    public static void type(String keys) {
        for (int i = 0; i < keys.length(); i++) {
            press(keys.charAt(i));
        }
    }

    /** Moves the menu selection down to the item that runs the given action and selects it. */
    public static void choose(int action) {
        for (int i = 0; SketchCanvas.menuItems[SketchCanvas.menuIndex][0] != action; i++) {
            assertTrue("no menu item for action " + action, i < 20);
            press(joystick(Canvas.DOWN));
        }
        press(LEFT_SOFT);
    }

    /** The text of the open dialog, or null. */
    public static String dialog() {
        String[] lines = SketchCanvas.dialogLines;
        return lines == null ? null : String.join(" ", lines);
    }

    public static String string(int id) {
        return SketchCanvas.getString(id);
    }

    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            sleep(10);
        }
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    public static byte[][] records(String name) throws Exception {
        RecordStore store = RecordStore.openRecordStore(name, false);
        try {
            byte[][] records = new byte[store.getNumRecords()][];
            int i = 0;
            for (int id = 1; i < records.length; id++) {
                try {
                    records[i] = store.getRecord(id);
                    i++;
                } catch (Exception e) {
                }
            }
            return records;
        } finally {
            store.closeRecordStore();
        }
    }
}
