/*
 * Draws a long stroke to the bottom-left edge, replays it from the right soft key and from the
 * sketch menu, and checks the step range and Skip; it then drives a VectorFont label directly to
 * show that setting a stroke restarts it.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import static org.junit.Assert.*;

public class ReplayTest {

    @Test
    public void replayDrawsStrokeByStrokeAtAStepOf1To10AndSkipShowsItWhole() {
        Phone.startToMenu();
        Phone.press(Phone.LEFT_SOFT);
        // A long stroke down and then left keeps the replay running long enough to change its
        // step.
        Phone.hold(Phone.joystick(Canvas.DOWN), () -> SketchCanvas.penY == 19 + SketchCanvas.contentHeight);
        Phone.hold(Phone.joystick(Canvas.LEFT), () -> SketchCanvas.penX == 7);
        int x = SketchCanvas.penX;
        int y = SketchCanvas.penY;

        // Replay, on the right soft key
        Phone.press(Phone.RIGHT_SOFT);
        assertNotNull(SketchCanvas.replayLabel);
        assertEquals(11, SketchCanvas.softKeyActions[0]);
        assertEquals(SketchCanvas.strokeLength, SketchCanvas.replayLabel.strokeEnd);
        // Holding left lowers the step and holding right raises it; the 200 ms waits show that 1
        // and 10 are its bounds.
        Phone.hold(Phone.joystick(Canvas.LEFT), () -> SketchCanvas.replayStep == 1);
        Phone.sleep(200);
        assertEquals(1, SketchCanvas.replayStep);
        int drawn = SketchCanvas.replayLabel.glyphPos;
        Phone.hold(Phone.joystick(Canvas.RIGHT), () -> SketchCanvas.replayStep == 10);
        Phone.sleep(200);
        assertEquals(10, SketchCanvas.replayStep);
        assertTrue(SketchCanvas.replayLabel.glyphPos > drawn);
        // The replay ends on its own and leaves the pen where the drawing ended.
        Phone.waitFor(() -> SketchCanvas.replayLabel == null);
        assertEquals(x, SketchCanvas.penX);
        assertEquals(y, SketchCanvas.penY);

        // Replay from the sketch menu, then Skip
        Phone.press(Phone.LEFT_SOFT);
        Phone.choose(26);
        assertEquals(SketchCanvas.SCREEN_DRAW_SKETCH, SketchCanvas.screen);
        assertNotNull(SketchCanvas.replayLabel);
        Phone.press(Phone.LEFT_SOFT);
        assertNull(SketchCanvas.replayLabel);
        assertEquals(x, SketchCanvas.penX);
        assertEquals(y, SketchCanvas.penY);
        assertEquals(0, Phone.pixel(x, y));

        // A label that has drawn a stroke draws a stroke set on it again from the start
        Graphics g = Image.createImage(10, 10).getGraphics();
        byte[] stroke = {0};
        VectorFont label = new VectorFont(false);
        label.setStroke(stroke, 1, 5, 5, 0);
        // drawSteps returns true while it draws and false once the stroke is done.
        assertTrue(label.drawSteps(g, 1, false));
        assertFalse(label.drawSteps(g, 1, false));
        label.setStroke(stroke, 1, 5, 5, 0);
        assertTrue(label.drawSteps(g, 1, false));
    }
}
