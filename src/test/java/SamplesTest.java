/*
 * Restore samples, under Options, must drop every sketch, including one added here, and write one
 * record per font sample, turning each glyph segment into a run and skipping segments of length
 * zero.
 */
import javax.microedition.rms.RecordStore;

import org.junit.Test;

import static org.junit.Assert.*;

public class SamplesTest {

    @Test
    public void restoreSamplesReplacesAllSketchesByTheFontsSamplesWithoutEmptySegments() throws Exception {
        Phone.startToMenu();
        int first = 21 - VectorFont.firstChar;
        byte[] glyph = VectorFont.glyphs[first];
        byte[] withEmpty = new byte[glyph.length + 1];
        // A segment whose low four bits are 0 has no steps, so the restore leaves it out.
        withEmpty[0] = (byte) (0x80 | 4 << 4);
        System.arraycopy(glyph, 0, withEmpty, 1, glyph.length);
        VectorFont.glyphs[first] = withEmpty;
        RecordStore store = RecordStore.openRecordStore("sketches", false);
        store.addRecord(new byte[] {1, 'x', 1 << 5}, 0, 3);
        store.closeRecordStore();

        Phone.choose(22);
        Phone.choose(27);
        assertEquals(Phone.string(54), Phone.dialog());
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(Phone.string(55), Phone.dialog());
        Phone.press(Phone.LEFT_SOFT);

        int samples = VectorFont.runLength(21);
        byte[][] records = Phone.records("sketches");
        assertEquals(samples, records.length);
        // The name length byte, the 9-byte name and one run per segment of the unchanged glyph;
        // the empty segment is dropped.
        assertEquals(1 + 9 + glyph.length, records[0].length);
        for (int i = 0; i < samples; i++) {
            String name = Phone.string(59) + "  " + (i + 1);
            assertEquals(name, new String(records[i], 1, records[i][0]));
            int pos = 1 + name.length();
            for (byte segment : VectorFont.glyphs[first + i]) {
                if ((segment & 15) > 0) {
                    // Bits 4 to 6 become the direction in the top three bits, and the length minus
                    // one fills the low five.
                    assertEquals((byte) (((segment >> 4) & 7) << 5 | ((segment & 15) - 1)), records[i][pos++]);
                }
            }
            assertEquals(records[i].length, pos);
        }
    }
}
