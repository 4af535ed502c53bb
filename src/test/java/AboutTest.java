/*
 * Opens About through main-menu action 20, finds the built manifest's MIDlet-Version and
 * Build-Time values in its lines, and leaves it with the left soft key.
 */
import java.io.FileInputStream;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

import org.junit.Test;

import static org.junit.Assert.*;

public class AboutTest {

    @Test
    public void aboutShowsTheVersionAndBuildTimeAndScrollsByItself() throws Exception {
        Attributes manifest = new Manifest(new FileInputStream("target/classes/META-INF/MANIFEST.MF")).getMainAttributes();
        Phone.startToMenu();
        Phone.choose(20);
        assertEquals(SketchCanvas.SCREEN_ABOUT, SketchCanvas.screen);
        String text = String.join("\n", SketchCanvas.infoLines);
        assertTrue(text.contains(manifest.getValue("MIDlet-Version")));
        assertTrue(text.contains(manifest.getValue("Build-Time")));

        int position = SketchCanvas.scrollPos;
        // No key is pressed in between, so a rise of more than 10 can only come from the screen
        // scrolling by itself.
        Phone.waitFor(() -> SketchCanvas.scrollPos > position + 10);

        Phone.press(Phone.LEFT_SOFT);
        assertEquals(SketchCanvas.SCREEN_MAIN_MENU, SketchCanvas.screen);
    }
}
