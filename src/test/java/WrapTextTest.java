/*
 * Tests SketchCanvas.wrapText: lines break at newlines, at spaces, after '-', '.' and '/', and
 * mid-word when a word overflows, while width 0 only breaks at newlines.
 */
import org.junit.Test;

import static org.junit.Assert.*;

public class WrapTextTest {

    private static String wrap(String text, int width) {
        return String.join("|", SketchCanvas.wrapText(text, null, width, null));
    }

    @Test
    public void linesBreakAtSpacesAfterDashesDotsAndSlashesAtLineBreaksOrWhereTheyMust() {
        Phone.startToMenu();
        int a = VectorFont.charWidth('a');
        assertEquals("aaa b ccc", wrap("aaa b ccc", 0));
        assertEquals("aaa b|ccc", wrap("aaa b\nccc", 0));
        assertEquals("aaa|bbb", wrap("aaa bbb", 5 * a));
        assertEquals("aaa-|bbb", wrap("aaa-bbb", 5 * a));
        assertEquals("aa.|bb/|cc", wrap("aa.bb/cc", 4 * a));
        // With no break point inside four 'a' widths, the word is cut after four characters.
        assertEquals("aaaa|aa", wrap("aaaaaa", 4 * a));

        short[] size = new short[2];
        SketchCanvas.wrapText("aa bbb", null, 4 * a, size);
        // size[0] gets the widest line, here "bbb".
        assertEquals(VectorFont.stringWidth("bbb"), size[0]);
        assertEquals(28, size[1]);
    }
}
