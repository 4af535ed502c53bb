/*
 * Drives the multi-tap name editor on the Save screen: repeated digits cycle letters, another key
 * or a pause commits the pending one, left drops it, clear and right soft erase, and a name that
 * clashes with a stored one, ignoring case, is refused.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

import static org.junit.Assert.*;

public class NameEditorTest {

    /**
     * The committed text, followed by the pending letter in brackets while a key is still cycling.
     */
    private static String typed() {
        return SketchCanvas.nameInput + (SketchCanvas.pendingKey < 0 ? ""
                : "[" + SketchCanvas.keypadLetters[SketchCanvas.pendingKey].charAt(SketchCanvas.letterIndex) + "]");
    }

    @Test
    public void multiTapCyclesCommitsErasesAndStopsAtTheLengthLimitAndRefusesADuplicateName() throws Exception {
        Phone.startToMenu();
        RecordStore store = RecordStore.openRecordStore("sketches", false);
        // A record named "d" with one run, so the later "D" clashes with it.
        store.addRecord(new byte[] {1, 'd', 1 << 5}, 0, 3);
        store.closeRecordStore();
        Phone.press(Phone.LEFT_SOFT);
        Phone.press('6');
        Phone.press(Phone.LEFT_SOFT);
        Phone.choose(19);
        Phone.press(Phone.LEFT_SOFT);

        Phone.type("222");
        assertEquals("[c]", typed());
        Phone.type("000");
        assertEquals("c[ ]", typed());
        Phone.type("1*#");
        assertEquals("c .*[#]", typed());
        Phone.press(Phone.joystick(Canvas.LEFT));
        assertEquals("c .*", typed());
        Phone.press(Phone.CLEAR);
        assertEquals("c .", typed());
        Phone.press('4');
        // No further key comes, so the pending g commits once the wait runs out.
        Phone.waitFor(() -> SketchCanvas.pendingKey < 0);
        assertEquals("c .g", typed());
        Phone.press(Phone.RIGHT_SOFT, 4);
        assertEquals("", typed());

        // An empty name: Cancel stops editing
        Phone.press(Phone.RIGHT_SOFT);
        assertNull(SketchCanvas.nameInput);

        // The name stops at its length limit
        Phone.press(Phone.LEFT_SOFT);
        for (int i = 0; i < SketchCanvas.maxChars + 2; i++) {
            // Alternating keys commit each letter, so after maxChars + 2 presses the editor holds
            // maxChars - 1 letters plus one pending and takes no more.
            Phone.press('2' + i % 2);
        }
        assertEquals(SketchCanvas.maxChars - 1, SketchCanvas.nameInput.length());
        assertTrue(SketchCanvas.pendingKey >= 0);
        Phone.press(Phone.RIGHT_SOFT, SketchCanvas.maxChars);
        assertEquals("", typed());

        // "D" is refused, as a sketch is named "d"
        Phone.type("3333");
        // The fourth press of 3 lands on D.
        assertEquals("[D]", typed());
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(Phone.string(53), Phone.dialog());
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(VectorFont.runLength(21) + 1, Phone.records("sketches").length);
        assertEquals(SketchCanvas.SCREEN_SAVE_SKETCH, SketchCanvas.screen);
    }
}
