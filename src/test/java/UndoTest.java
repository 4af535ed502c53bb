/*
 * Undo on star and clear removes the most recent run first, moving the pen back and repainting the
 * undone pixels in the paper colour.
 */
import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import static org.junit.Assert.*;

public class UndoTest {

    @Test
    public void starAndClearTakeBackTheLastRunStepByStep() {
        Phone.startToMenu();
        Phone.press(Phone.LEFT_SOFT);
        int x = SketchCanvas.penX;
        int y = SketchCanvas.penY;
        Phone.drawSome();
        // Nothing is drawn up-left of the start, so this pixel gives the paper colour.
        int paper = Phone.pixel(x - 5, y - 5);

        Phone.press(Canvas.KEY_STAR);
        assertEquals(x + 3, SketchCanvas.penX);
        assertEquals(y + 2, SketchCanvas.penY);
        assertEquals(2, SketchCanvas.strokeLength);
        assertEquals(0, SketchCanvas.lastRun);
        assertEquals(paper, Phone.pixel(x + 4, y + 3));
        assertEquals(0, Phone.pixel(x + 3, y + 2));

        // Clear removes the packed two-step down run whole, taking the pen up 2.
        Phone.press(Phone.CLEAR);
        assertEquals(x + 3, SketchCanvas.penX);
        assertEquals(y, SketchCanvas.penY);
        assertEquals(1, SketchCanvas.strokeLength);
        assertEquals(paper, Phone.pixel(x + 3, y + 2));

        Phone.press(Canvas.KEY_STAR);
        Phone.press(Canvas.KEY_STAR);
        assertEquals(x, SketchCanvas.penX);
        assertEquals(0, SketchCanvas.strokeLength);
        assertFalse(SketchCanvas.hasStroke());
    }
}
