import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import static org.junit.Assert.*;

public class MenuTest {

    private static int action() {
        return SketchCanvas.menuItems[SketchCanvas.menuIndex][0];
    }

    @Test
    public void menusMoveSelectAndGoBack() {
        Phone.startToMenu();
        assertEquals("\u000c\u0002", SketchCanvas.titleLabel.text);
        assertEquals(15, action());
        Phone.press(Phone.joystick(Canvas.DOWN));
        assertEquals(21, action());
        Phone.press(Phone.joystick(Canvas.RIGHT));
        assertEquals(5, action());
        Phone.press(Phone.joystick(Canvas.UP));
        assertEquals(20, action());
        Phone.press(Phone.joystick(Canvas.LEFT));
        assertEquals(15, action());

        // Options, with fire; Back returns to its item in the main menu
        Phone.press(Phone.joystick(Canvas.DOWN), 2);
        Phone.press(Phone.joystick(Canvas.FIRE));
        assertEquals(22, SketchCanvas.menuCodeAt(SketchCanvas.menuIndex));
        assertEquals(24, action());
        assertEquals("\u000f\u0005", SketchCanvas.titleLabel.text);
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(98, SketchCanvas.menuCodeAt(SketchCanvas.menuIndex));
        assertEquals(22, action());

        // The sketch menu opens from the drawing; with no strokes, Replay, Save and New are not shown
        Phone.press(Phone.joystick(Canvas.UP), 2);
        Phone.press('5');
        assertEquals(SketchCanvas.SCREEN_DRAW_SKETCH, SketchCanvas.screen);
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(99, SketchCanvas.menuCodeAt(SketchCanvas.menuIndex));
        assertEquals("\u0011\u0007", SketchCanvas.titleLabel.text);
        assertEquals(16, action());
        Phone.press(Phone.joystick(Canvas.DOWN));
        assertEquals(21, action());
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(SketchCanvas.SCREEN_DRAW_SKETCH, SketchCanvas.screen);
    }

    @Test
    public void saveNewAndReplayAreHiddenUntilThereAreStrokesAndSaveUntilAChange() {
        Phone.startToMenu();
        SketchCanvas.strokeLength = 0;
        SketchCanvas.lastRun = 0;
        SketchCanvas.sketchDirty = true;
        assertTrue(SketchCanvas.isMenuItemHidden(19));
        assertTrue(SketchCanvas.isMenuItemHidden(18));
        assertTrue(SketchCanvas.isMenuItemHidden(26));
        SketchCanvas.lastRun = 1;
        assertFalse(SketchCanvas.isMenuItemHidden(19));
        assertFalse(SketchCanvas.isMenuItemHidden(18));
        assertFalse(SketchCanvas.isMenuItemHidden(26));
        SketchCanvas.sketchDirty = false;
        assertTrue(SketchCanvas.isMenuItemHidden(19));
        assertFalse(SketchCanvas.isMenuItemHidden(18));
        assertFalse(SketchCanvas.isMenuItemHidden(16));
    }
}
