import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import static org.junit.Assert.*;

public class HelpTest {

    @Test
    public void helpScrollsItsTextAndReturnsToTheMenu() {
        Phone.startToMenu();
        Phone.choose(17);
        assertEquals(SketchCanvas.SCREEN_HELP, SketchCanvas.screen);
        assertEquals("\u0010\u0006", SketchCanvas.titleLabel.text);
        assertEquals(Phone.string(39).replace('\n', ' '), String.join(" ", SketchCanvas.infoLines));
        assertTrue(SketchCanvas.contentLength > SketchCanvas.viewHeight);
        assertEquals(0, SketchCanvas.scrollPos);

        Phone.press(Phone.joystick(Canvas.DOWN));
        assertTrue(SketchCanvas.scrollPos > 0);
        Phone.press(Phone.joystick(Canvas.RIGHT));
        int end = SketchCanvas.scrollPos;
        assertEquals(SketchCanvas.infoLines.length * (SketchCanvas.listFont.getHeight() + 1) - SketchCanvas.viewHeight, end);
        Phone.press(Phone.joystick(Canvas.UP));
        assertTrue(SketchCanvas.scrollPos < end);
        Phone.press(Phone.joystick(Canvas.LEFT));
        assertEquals(0, SketchCanvas.scrollPos);

        Phone.press(Phone.LEFT_SOFT);
        assertEquals(SketchCanvas.SCREEN_MAIN_MENU, SketchCanvas.screen);
    }
}
