/*
 * New in the sketch menu clears without asking after an opened, unchanged sketch, but asks once
 * strokes are drawn; declining keeps the two packed runs, and confirming puts the pen back at its
 * start.
 */
import org.junit.Test;

import static org.junit.Assert.*;

public class NewSketchTest {

    @Test
    public void newFromTheSketchMenuAsksFirstWhenThereAreUnsavedStrokes() {
        Phone.startToMenu();
        // The pen's start column: contentCenterX offset by 7, the leftmost column the pen reaches.
        int x = 7 + SketchCanvas.contentCenterX;

        // An opened sketch has no unsaved strokes: no question
        Phone.choose(21);
        Phone.press(Phone.LEFT_SOFT);
        Phone.press(Phone.LEFT_SOFT);
        Phone.press(Phone.LEFT_SOFT);
        Phone.choose(18);
        assertNull(Phone.dialog());
        assertEquals(SketchCanvas.SCREEN_DRAW_SKETCH, SketchCanvas.screen);
        assertFalse(SketchCanvas.hasStroke());
        // -1 marks a sketch that has no stored record.
        assertEquals(-1, SketchCanvas.currentRecordId);

        Phone.drawSome();
        Phone.press(Phone.LEFT_SOFT);
        Phone.choose(18);
        assertEquals(Phone.string(43), Phone.dialog());
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(SketchCanvas.SCREEN_MAIN_MENU, SketchCanvas.screen);
        assertEquals(2, SketchCanvas.strokeLength);
        Phone.press(Phone.LEFT_SOFT);
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(SketchCanvas.SCREEN_DRAW_SKETCH, SketchCanvas.screen);
        assertFalse(SketchCanvas.hasStroke());
        assertEquals(x, SketchCanvas.penX);
    }
}
