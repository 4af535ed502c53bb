/*
 * Starts fresh and checks the sample sketches and default settings that the first run stores.
 */
import org.junit.Test;

import static org.junit.Assert.*;

public class FirstStartTest {

    @Test
    public void theFirstStartWritesTheSamplesAndTheSettings() throws Exception {
        Phone.start();
        byte[][] sketches = Phone.records("sketches");
        assertTrue(sketches.length >= 3);
        assertEquals(VectorFont.runLength(21), sketches.length);
        // A record starts with its name length, followed by the name bytes.
        assertEquals(Phone.string(59) + "  1", new String(sketches[0], 1, sketches[0][0]));
        assertArrayEquals(new byte[] {0, 1}, Phone.records("settings")[0]);
    }
}
