/*
 * Leaving a drawing with unsaved strokes through the sketch menu's Main menu item asks first, and
 * declining keeps the sketch menu.
 */
import org.junit.Test;

import static org.junit.Assert.*;

public class MainMenuTest {

    @Test
    public void mainMenuFromTheSketchMenuAsksFirstWhenThereAreUnsavedStrokes() {
        Phone.startToMenu();
        Phone.press(Phone.LEFT_SOFT);
        Phone.drawSome();
        Phone.press(Phone.LEFT_SOFT);
        Phone.choose(4);
        assertEquals(Phone.string(45), Phone.dialog());
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(99, SketchCanvas.menuCodeAt(SketchCanvas.menuIndex));
        // The item is still selected, so left soft asks again and a second left soft confirms,
        // landing on the main menu's first item, action 15.
        Phone.press(Phone.LEFT_SOFT);
        Phone.press(Phone.LEFT_SOFT);
        assertNull(Phone.dialog());
        assertEquals(98, SketchCanvas.menuCodeAt(SketchCanvas.menuIndex));
        assertEquals(15, SketchCanvas.menuItems[SketchCanvas.menuIndex][0]);
    }
}
