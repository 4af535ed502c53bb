/*
 * Switching sound under Options flips the item's label, plays or stops the intro sound and writes
 * the settings record at once; saveSettings and loadSettings also round-trip the flag.
 */
import org.junit.Test;

import static org.junit.Assert.*;

public class SoundTest {

    @Test
    public void soundSwitchesShowsItsStatePlaysTheMenuSoundAndIsStored() throws Exception {
        Phone.startToMenu();
        Phone.choose(22);
        assertEquals(24, SketchCanvas.menuItems[SketchCanvas.menuIndex][0]);
        assertEquals(Phone.string(32) + " " + Phone.string(38), SketchCanvas.itemLabel.text);
        Phone.press(Phone.LEFT_SOFT);
        assertTrue(SketchCanvas.soundEnabled);
        assertEquals(Phone.string(32) + " " + Phone.string(37), SketchCanvas.itemLabel.text);
        assertEquals(SketchCanvas.SOUND_INTRO, SketchCanvas.currentSound);
        // The first settings byte is the sound flag; the second stays 1 throughout.
        assertArrayEquals(new byte[] {1, 1}, Phone.records("settings")[0]);
        Phone.press(Phone.LEFT_SOFT);
        assertFalse(SketchCanvas.soundEnabled);
        assertEquals(-1, SketchCanvas.currentSound);
        assertArrayEquals(new byte[] {0, 1}, Phone.records("settings")[0]);
    }

    @Test
    public void settingsAreReadBackAsSaved() {
        Phone.startToMenu();
        SketchCanvas.soundEnabled = true;
        // Settings are written with saveSettings(false) and then changed in memory, so
        // loadSettings must return true and restore the stored value.
        SketchCanvas.saveSettings(false);
        SketchCanvas.soundEnabled = false;
        assertTrue(SketchCanvas.loadSettings());
        assertTrue(SketchCanvas.soundEnabled);
        SketchCanvas.soundEnabled = false;
        SketchCanvas.saveSettings(false);
        assertTrue(SketchCanvas.loadSettings());
        assertFalse(SketchCanvas.soundEnabled);
    }
}
