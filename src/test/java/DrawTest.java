/*
 * Drives the drawing screen with keys and reads back the canvas state: pen position, the packed
 * stroke buffer, the two wheel counters, drawn pixels and the memory-full alert.
 */
import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import static org.junit.Assert.*;

public class DrawTest {

    private static void newSketch() {
        Phone.startToMenu();
        SketchCanvas.menuIndex = 0;
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(SketchCanvas.SCREEN_DRAW_SKETCH, SketchCanvas.screen);
    }

    @Test
    public void keysMoveThePenDrawAndPackTheMovesIntoRuns() {
        newSketch();
        int x = SketchCanvas.penX;
        int y = SketchCanvas.penY;
        int left = SketchCanvas.leftWheel;
        int right = SketchCanvas.rightWheel;
        Phone.drawSome();
        assertEquals(x + 4, SketchCanvas.penX);
        assertEquals(y + 3, SketchCanvas.penY);
        assertEquals(0, Phone.pixel(x + 3, y + 2));
        assertNotNull(SketchCanvas.getImage(SketchCanvas.IMAGE_CURSOR));
        assertEquals(2, SketchCanvas.strokeLength);
        // Each byte packs a direction in its top three bits and the steps minus one in the low
        // five: right 3 steps is 4<<5|2 and down 2 is 6<<5|1, while the last down-right step stays
        // open as lastDir 7, lastRun 1.
        assertEquals((byte) (4 << 5 | 2), SketchCanvas.strokeBuffer[0]);
        assertEquals((byte) (6 << 5 | 1), SketchCanvas.strokeBuffer[1]);
        assertEquals(7, SketchCanvas.lastDir);
        assertEquals(1, SketchCanvas.lastRun);
        // The right wheel follows the 4 horizontal steps and the left the 3 vertical ones, both
        // modulo 20.
        assertEquals((right + 4) % 20, SketchCanvas.rightWheel);
        assertEquals((left + 3) % 20, SketchCanvas.leftWheel);
        assertTrue(SketchCanvas.sketchDirty);
    }

    @Test
    public void aRunHoldsAtMost32StepsAndThePenStaysInsideTheCanvas() {
        newSketch();
        int left = SketchCanvas.penX - 7;
        Phone.hold(Phone.joystick(Canvas.LEFT), () -> SketchCanvas.penX == 7 && SketchCanvas.repeatCount == 5);
        assertEquals(7, SketchCanvas.penX);
        // With five bits a run holds at most 32 steps: from penX 60, 53 steps left give one full
        // byte 3<<5|31 and lastRun 21.
        assertEquals(left / 32, SketchCanvas.strokeLength);
        for (int i = 0; i < left / 32; i++) {
            assertEquals((byte) (3 << 5 | 31), SketchCanvas.strokeBuffer[i]);
        }
        assertEquals(left % 32, SketchCanvas.lastRun);
    }

    @Test
    public void aFullStrokeBufferGivesTheMemoryFullAlert() {
        newSketch();
        SketchCanvas.strokeLength = SketchCanvas.strokeBuffer.length;
        int x = SketchCanvas.penX;
        Phone.press('6');
        assertEquals(Phone.string(56), Phone.dialog());
        assertEquals(x, SketchCanvas.penX);
        Phone.press(Phone.LEFT_SOFT);
        assertNull(Phone.dialog());
    }
}
