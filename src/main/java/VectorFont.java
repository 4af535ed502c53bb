import javax.microedition.lcdui.Graphics;

/**
 * A light-weight vector font that draws glyphs as sequences of short line segments.
 */
public class VectorFont {
    public static int firstChar, lastChar;
    public static int penX, penY;
    public static byte[][] glyphs;
    public static short[] glyphWidths;

    public static final int[] deltaX = {-1, 0, 1, -1,    1, -1, 0, 1};
    public static final int[] deltaY = {-1,-1,-1, 0,    0,  1, 1, 1};

    public int color;
    public String text = null;
    public int textIndex = 0;
    public byte[] glyphData = null;
    public int glyphPos;
    public int posX, posY;
    public int direction, stepsLeft;
    public boolean penDown;

    public byte[] strokeData;
    public int strokeEnd;

    public VectorFont(boolean foo) {
	text = null;
    }
    public VectorFont(String title, int x, int y, int titleCol) {
	setText(title, x, y, titleCol);
    }
    public static void loadFont() {
	// Reads in a font specified in a vector-based .vec format

	// Read in the entire file to a temp array
	byte[] temp = SketchCanvas.readResource("font.vec");
	firstChar = temp[0];
	lastChar = temp[1] & 0xff;
	int len = Math.max(lastChar - firstChar + 1, 0);
	glyphs = new byte[len][];
	glyphWidths = new short[len];
	int p = 3;
	for (int i = 0; i < len; i++) {
	    // Read the length of this chunk
	    int chunkLen = temp[p++] & 0xff;
	    if ((chunkLen & 0x80) != 0) {
		// Extended 2-byte length
		chunkLen = ((chunkLen & 0x7f) << 8) | (temp[p++] & 0xff);
	    }
	    if (chunkLen > 0) {
		glyphs[i] = new byte[chunkLen];
		System.arraycopy(temp, p, glyphs[i], 0, chunkLen);

		// Measure the width of this glyph
		glyphWidths[i] = 0;
		int i2, dir, len2;
		byte[] glyphData = glyphs[i];
		for (i2 = 0; i2 < glyphData.length; i2++) {
		    dir = (glyphData[i2] >> 4) & 7;
		    len2 = glyphData[i2] & 0xf;
		    glyphWidths[i] += deltaX[dir] * len2;
		}
	    }
	    // Advance to the next glyph
	    p += chunkLen;
	}
    }
    public static int runLength(int chrVal) {
	int idx;
	for (idx = chrVal - firstChar; idx >= 0 && idx < glyphs.length && glyphs[idx] != null; idx++);
	return idx - chrVal + firstChar;
    }
    public static int[] glyphSize(int chrVal) {
	int x = 0, y = 0, i;
	int chrIndex = chrVal - firstChar;
	byte[] chrData = (chrIndex < 0 || chrIndex >= glyphs.length) ? null : glyphs[chrIndex];
	if (chrData != null) {
	    int len, dir;
	    int minX = 0, maxX = 0, minY = 0, maxY = 0;
	    for (i = 0; i < chrData.length; i++) {
		dir = (chrData[i] >> 4) & 7;
		len = chrData[i] & 0xf;
		x += deltaX[dir] * len;
		y += deltaY[dir] * len;
		minX = Math.min(minX, x);
		minY = Math.min(minY, y);
		maxX = Math.max(maxX, x);
		maxY = Math.max(maxY, y);
	    }
	    int[] dims = new int[2];
	    dims[0] = maxX - minX + 1;
	    dims[1] = maxY - minY + 1;
	    return dims;
	}
	return null;
    }
    private static void drawGlyph(Graphics g, char chr, boolean markMotion) {
	int chrIndex = chr - firstChar;
	byte[] chrData = (chrIndex < 0 || chrIndex >= glyphs.length) ? null : glyphs[chrIndex];
	if (chrData != null) {
	    int i, dir, xMove, yMove;
	    int len;
	    for (i = 0; i < chrData.length; i++) {
		// Draw this segment
		dir = (chrData[i] >> 4) & 7;
		len = chrData[i] & 0xf;
		xMove = penX + (deltaX[dir] * len);
		yMove = penY + (deltaY[dir] * len);
		if ((chrData[i] & 0x80) != 0) {
		    // Pen down
		    g.drawLine(penX, penY, xMove, yMove);
		}
		penX = xMove;
		penY = yMove;
	    }
	    // Leave one pixel of free space
	    penX--;
	}
    }
    public static void drawString(Graphics g, String text, int x, int y, int aligns) {
	drawStringAligned(g, text, x, y, aligns, true);
    }
    public static void drawStringAligned(Graphics g, String text, int x, int y, int aligns, boolean showConstruction) {
	// Replacement for drawString that honours horizontal alignment anchors
	if ((aligns & (Graphics.RIGHT | Graphics.HCENTER)) != 0) {
	    int textWidth = stringWidth(text);
	    if ((aligns & Graphics.HCENTER) != 0) {
		x -= textWidth / 2;
	    } else {
		x -= textWidth;
	    }
	}
	penY = 0;
	penX = 0;
	g.translate(x, y);
	for (int p = 0; p < text.length(); p++) {
	    drawGlyph(g, text.charAt(p), showConstruction);
	}
	g.translate(-x, -y);
    }
    public static int charWidth(char chr) {
	// Width of a character, including the spacing between characters in a string but not within a particular glyph
	int chrIndex = chr - firstChar;
	return (chrIndex < 0 || chrIndex >= glyphWidths.length || glyphs[chrIndex] == null) ? 0 : glyphWidths[chrIndex] - 1;
    }
    public static int stringWidth(String text) {
	int ret = 0;
	for (int i = 0; i < text.length(); i++) ret += charWidth(text.charAt(i));
	return ret;
    }
    public static int measureString(String text) {
	int ret = 0;
	for (int i = 0; i < text.length(); i++) ret += charWidth(text.charAt(i));
	return ret;
    }
    public final void setText(String title, int x, int y, int titleCol) {
	color = titleCol;
	text = title;
	textIndex = 0;
	glyphPos = 0;
	stepsLeft = 0;
	posX = x;
	posY = y;
	glyphData = null;
	strokeData = null;
    }
    public final void setStroke(byte[] strokeData, int strokeEnd, int x, int y, int titleCol) {
	setText(null, x, y, titleCol);
	this.strokeData = strokeData;
	this.glyphData = strokeData;
	this.strokeEnd = strokeEnd;
    }
    public final boolean draw(Graphics g, int steps) {
	return drawSteps(g, steps, true);
    }
    public final boolean drawSteps(Graphics g, int steps, boolean showWheel) {
	if (text == null && strokeData == null) return false;
	g.setColor(color);
	while (steps > 0) {
	    if (text != null) {
		if (stepsLeft <= 0) {
		    // Move to the next glyph
		    if (glyphData == null || glyphPos >= glyphData.length) {
			// Move to the next character in the string
			char titleChar;
			int chrIndex;
			do {
			    if (textIndex >= text.length()) return false;
			    titleChar = text.charAt(textIndex);
			    textIndex++;
			    chrIndex = titleChar - firstChar;
			} while (chrIndex < 0 || chrIndex >= glyphs.length || glyphs[chrIndex] == null);
			if (glyphData != null) {
			    // Looks like we're transitioning from one character to another, so leave an empty pixel column
			    posX--;
			}
			glyphData = glyphs[chrIndex];
			glyphPos = 0;
		    }
		    int cmd = glyphData[glyphPos++] & 0xff;
		    penDown = (cmd & 0x80) != 0;
		    direction = (cmd >> 4) & 0x7;
		    stepsLeft = (cmd & 0xf);
		}
	    } else {
		if (strokeData == null) return false;
		if (stepsLeft <= 0) {
		    // Get the next stroke code
		    if (glyphPos >= strokeEnd) return false;
		    int cmd = glyphData[glyphPos++] & 0xff;
		    penDown = true;
		    direction = (cmd >> 5) & 0x7;
		    stepsLeft = (cmd & 0x1f) + 1;
		}
	    }

	    // This glyph is still under construction, so move the pen
	    int moveSteps = Math.min(steps, stepsLeft);
	    int newX = posX + (deltaX[direction] * moveSteps);
	    int newY = posY + (deltaY[direction] * moveSteps);
	    if (penDown) {
		g.drawLine(posX, posY, newX, newY);
		steps -= moveSteps;
		if (showWheel) SketchCanvas.turnWheels(deltaX[direction], deltaY[direction]);
	    }
	    posX = newX;
	    posY = newY;
	    stepsLeft -= moveSteps;
	}
	return true;
    }
}
