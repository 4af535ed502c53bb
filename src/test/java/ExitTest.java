import org.junit.Test;

import static org.junit.Assert.*;

public class ExitTest {

    @Test
    public void exitAsksDrawsTheClosingLineSavesTheSettingsAndEndsTheMidlet() throws Exception {
        Phone.startToMenu();
        Thread game = Midlet.gameThread;
        Phone.choose(5);
        assertEquals(Phone.string(42), Phone.dialog());
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(SketchCanvas.SCREEN_MAIN_MENU, SketchCanvas.screen);

        // A setting that is not stored yet
        SketchCanvas.soundEnabled = true;
        // soundEnabled was set without storing it, so the {1, 1} record read below must be written
        // on exit.
        Phone.press(Phone.LEFT_SOFT);
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(SketchCanvas.SCREEN_COPYRIGHT, SketchCanvas.screen);
        assertEquals(Phone.string(58), SketchCanvas.copyrightLabel.text);
        game.join(10000);
        assertFalse(game.isAlive());
        assertNull(Midlet.gameThread);
        assertArrayEquals(new byte[] {1, 1}, Phone.records("settings")[0]);
    }
}
