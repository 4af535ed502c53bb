/*
 * Right soft on the first splash stage ends the game thread before the main menu is ever reached.
 */
import org.junit.Test;

import static org.junit.Assert.*;

public class SplashExitTest {

    @Test
    public void exitOnTheSplashEndsTheMidlet() throws Exception {
        Phone.start();
        Thread game = Midlet.gameThread;
        Phone.press(Phone.RIGHT_SOFT);
        game.join(5000);
        assertFalse(game.isAlive());
        assertTrue(SketchCanvas.screen != SketchCanvas.SCREEN_MAIN_MENU);
    }
}
