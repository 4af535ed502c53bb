/*
 * Deletes sketches from the Open list with the star key and from the Save list with the clear key,
 * each through two confirm dialogs, and counts the stored records after each delete; deleting the
 * last sketch must return to the main menu.
 */
import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import static org.junit.Assert.*;

public class DeleteTest {

    private static void delete(int key) {
        // The name is read before the key press, since the second dialog quotes the sketch being
        // deleted.
        String name = SketchCanvas.sketchNames[SketchCanvas.selectedIndex];
        Phone.press(key);
        assertEquals(Phone.string(44), Phone.dialog());
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(Phone.string(49) + name + Phone.string(50), Phone.dialog());
        Phone.press(Phone.LEFT_SOFT);
    }

    @Test
    public void starOrClearDeletesTheChosenSketchAfterAConfirm() throws Exception {
        Phone.startToMenu();
        int samples = VectorFont.runLength(21);
        Phone.choose(21);
        // Right soft answers the first question with no, so the count that follows is still the
        // full sample set.
        Phone.press(Canvas.KEY_STAR);
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(samples, Phone.records("sketches").length);
        delete(Canvas.KEY_STAR);
        assertEquals(samples - 1, Phone.records("sketches").length);
        assertEquals(samples - 1, SketchCanvas.sketchNames.length);

        // In the Save list, with the clear key
        Phone.press(Phone.RIGHT_SOFT);
        SketchCanvas.menuIndex = 0;
        Phone.press(Phone.LEFT_SOFT);
        Phone.press('6');
        Phone.press(Phone.LEFT_SOFT);
        Phone.choose(19);
        // From the new-entry item at the end of the list, up selects the last stored sketch.
        Phone.press(Phone.joystick(Canvas.UP));
        delete(Phone.CLEAR);
        assertEquals(samples - 2, Phone.records("sketches").length);
        assertEquals(SketchCanvas.SCREEN_SAVE_SKETCH, SketchCanvas.screen);

        // When none is left, the main menu returns
        Phone.press(Phone.RIGHT_SOFT);
        Phone.choose(21);
        Phone.press(Phone.LEFT_SOFT);
        while (SketchCanvas.screen == SketchCanvas.SCREEN_OPEN_SKETCH) {
            delete(Canvas.KEY_STAR);
        }
        assertEquals(0, Phone.records("sketches").length);
        assertEquals(SketchCanvas.SCREEN_MAIN_MENU, SketchCanvas.screen);
    }
}
