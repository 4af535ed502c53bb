import org.junit.Test;
import org.microemu.device.DeviceFactory;

import static org.junit.Assert.*;

public class StartUpTest {

    @Test
    public void splashStagesShowTheLogoTheIntroDrawingAndASampleThenTheMainMenu() {
        Phone.start();
        assertEquals(SketchCanvas.SCREEN_SPLASH_LOGO, SketchCanvas.previousScreen);
        assertEquals(0, SketchCanvas.splashStage);
        assertEquals(DeviceFactory.getDevice().getDeviceDisplay().getFullHeight(), SketchCanvas.height);
        assertNotNull(SketchCanvas.getImage(SketchCanvas.IMAGE_CLOCK));
        assertNotNull(SketchCanvas.images[SketchCanvas.IMAGE_IF]);
        assertNotNull(SketchCanvas.sounds[SketchCanvas.SOUND_INTRO]);

        // Skip: cy.png and copyright.png are absent, so the title box follows
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(3, SketchCanvas.splashStage);
        assertEquals("\u0001", SketchCanvas.messageLabel.text);
        assertEquals("\u000b", SketchCanvas.hintLabel.text);
        Phone.waitFor(() -> SketchCanvas.hintShown && SketchCanvas.hintLabel != null);
        char sample = SketchCanvas.hintLabel.text.charAt(0);
        assertTrue(sample >= 21 && sample < 21 + VectorFont.runLength(21));

        // With no key the last stage ends by itself
        Phone.waitFor(() -> SketchCanvas.screen == SketchCanvas.SCREEN_MAIN_MENU && !SketchCanvas.switchingScreen);
        assertEquals(98, SketchCanvas.menuCodeAt(SketchCanvas.menuIndex));
        assertEquals(Phone.string(6), Phone.string(SketchCanvas.softKeyLabelIndex[SketchCanvas.softKeyActions[0]]));
        assertEquals(Phone.string(5), Phone.string(SketchCanvas.softKeyLabelIndex[SketchCanvas.softKeyActions[1]]));
    }
}
