/*
 * Saves a drawn sketch under a typed name, checks the stored record byte by byte, saves a change
 * onto the same entry, and leaves the Save list with Back.
 */
import org.junit.Test;

import static org.junit.Assert.*;

public class SaveTest {

    /** A record named "ad" with the given runs. */
    private static byte[] record(int... runs) {
        // Layout: the name length, the name bytes, then one byte per run.
        byte[] record = new byte[3 + runs.length];
        record[0] = 2;
        record[1] = 'a';
        record[2] = 'd';
        for (int i = 0; i < runs.length; i++) {
            record[3 + i] = (byte) runs[i];
        }
        return record;
    }

    @Test
    public void saveStoresTheSketchUnderItsNameAndOverwritesAnExistingEntry() throws Exception {
        Phone.startToMenu();
        Phone.press(Phone.LEFT_SOFT);
        Phone.drawSome();
        Phone.press(Phone.LEFT_SOFT);
        Phone.choose(19);
        assertEquals(SketchCanvas.SCREEN_SAVE_SKETCH, SketchCanvas.screen);
        int samples = VectorFont.runLength(21);
        assertEquals(samples + 1, SketchCanvas.sketchNames.length);
        assertEquals(samples, SketchCanvas.selectedIndex);
        // The list shows every sample plus a last new-entry item, which starts selected.
        assertEquals(Phone.string(60), SketchCanvas.sketchNames[samples]);

        // Edit, type "ad", Save; the alert closes by itself
        Phone.press(Phone.LEFT_SOFT);
        assertEquals("", SketchCanvas.nameInput);
        // Pressing 2 then 3 leaves a committed and d pending; Save commits the d.
        Phone.type("23");
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(Phone.string(47) + "ad" + Phone.string(48), Phone.dialog());
        Phone.waitFor(() -> SketchCanvas.screen == SketchCanvas.SCREEN_DRAW_SKETCH);
        assertFalse(SketchCanvas.sketchDirty);
        byte[][] records = Phone.records("sketches");
        assertEquals(samples + 1, records.length);
        // Saving packs the open down-right step, so the record ends with 7<<5 after the two runs
        // read from the buffer in DrawTest.
        assertArrayEquals(record(4 << 5 | 2, 6 << 5 | 1, 7 << 5), records[samples]);

        // Saving again selects the entry; saving on it overwrites it
        Phone.press('3');
        Phone.press(Phone.LEFT_SOFT);
        Phone.choose(19);
        assertEquals("ad", SketchCanvas.sketchNames[SketchCanvas.selectedIndex]);
        Phone.press(Phone.LEFT_SOFT);
        assertEquals("ad", SketchCanvas.nameInput);
        Phone.press(Phone.LEFT_SOFT);
        Phone.press(Phone.LEFT_SOFT);
        records = Phone.records("sketches");
        assertEquals(samples + 1, records.length);
        // The record count stays the same and the new step, 2<<5, is appended to the entry.
        assertArrayEquals(record(4 << 5 | 2, 6 << 5 | 1, 7 << 5, 2 << 5), records[samples]);

        // Back returns to the menu
        Phone.press('3');
        Phone.press(Phone.LEFT_SOFT);
        Phone.choose(19);
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(SketchCanvas.SCREEN_MAIN_MENU, SketchCanvas.screen);
        // Back lands in the sketch menu, code 99.
        assertEquals(99, SketchCanvas.menuCodeAt(SketchCanvas.menuIndex));
    }
}
