/*
 * Wraps a MIDP Font and one colour. Sizes are turned into logical pixels by dividing by
 * mGraphics.zoomLevel, and positions are turned back into screen pixels by multiplying by it. The
 * static fonts are fixed face and colour pairs shared by every screen. splitFontArray breaks text
 * at newlines, and wrap then fits each paragraph to a width using getWidth.
 */
package nro;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A MIDP font with one colour. Sizes and positions are in logical pixels (see mGraphics).
 */
public final class mFont {

	public static final int LEFT = 0, RIGHT = 1, CENTER = 2;

	private static final Font SMALL = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	private static final Font SMALL_BOLD = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
	private static final Font MEDIUM_BOLD = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);

	public static mFont tahoma_7 = new mFont(SMALL, 0x000000);
	public static mFont tahoma_7_blue = new mFont(SMALL, 0x0000ff);
	public static mFont tahoma_7_grey = new mFont(SMALL, 0x808080);
	public static mFont tahoma_7_white = new mFont(SMALL, 0xffffff);
	public static mFont tahoma_7_yellow = new mFont(SMALL, 0xffff00);
	public static mFont tahoma_7b_blue = new mFont(SMALL_BOLD, 0x0000ff);
	public static mFont tahoma_7b_dark = new mFont(SMALL_BOLD, 0x3b2d1e);
	public static mFont tahoma_7b_green2 = new mFont(SMALL_BOLD, 0x00a000);
	public static mFont tahoma_7b_red = new mFont(SMALL_BOLD, 0xff0000);
	public static mFont tahoma_7b_white = new mFont(SMALL_BOLD, 0xffffff);
	public static mFont tahoma_7b_yellow = new mFont(SMALL_BOLD, 0xffff00);
	public static mFont tahoma_8b = new mFont(MEDIUM_BOLD, 0x000000);

	private final Font font;
	private final int color;

	private mFont(Font font, int color) {
		this.font = font;
		this.color = color;
	}

	public int getHeight() {
		// Example: a 26 px font at zoomLevel 2 is 13 logical px tall; integer division rounds
		// down.
		return font.getHeight() / mGraphics.zoomLevel;
	}

	public int getWidth(String s) {
		return font.stringWidth(s) / mGraphics.zoomLevel;
	}

	/**
	 * Width of the widest line.
	 */
	public int getWidth(String[] lines) {
		int w = 0;
		for (int i = 0; i < lines.length; i++)
			w = Math.max(w, getWidth(lines[i]));
		return w;
	}

	/**
	 * align is LEFT, RIGHT or CENTER around x; y is the top of the text.
	 */
	public void drawString(mGraphics g, String s, int x, int y, int align) {
		if (s == null)
			return;
		Graphics gr = g.graphics;
		gr.setFont(font);
		gr.setColor(color);
		// The anchor always includes TOP, so y is the top edge of the text.
		int anchor = align == RIGHT ? Graphics.TOP | Graphics.RIGHT
				: align == CENTER ? Graphics.TOP | Graphics.HCENTER : Graphics.TOP | Graphics.LEFT;
		// Positions are scaled up to screen pixels, the inverse of getHeight and getWidth.
		gr.drawString(s, x * mGraphics.zoomLevel, y * mGraphics.zoomLevel, anchor);
	}

	/**
	 * Draws the text in shadow's colour 1 px lower right, then in this font's colour on top.
	 */
	public void drawString(mGraphics g, String s, int x, int y, int align, mFont shadow) {
		shadow.drawString(g, s, x + 1, y + 1, align);
		drawString(g, s, x, y, align);
	}

	/**
	 * Splits at line breaks, then wraps each line at spaces so that no line is wider than width; a
	 * single word wider than width gets a line of its own.
	 */
	public String[] splitFontArray(String src, int width) {
		MyVector lines = new MyVector("lines");
		if (src == null)
			src = "";
		int start = 0;
		while (true) {
			int nl = src.indexOf('\n', start);
			// The text after the last newline, or the whole string when there is none, is the last
			// paragraph; "a\n" gives "a" and then an empty line.
			String para = nl < 0 ? src.substring(start) : src.substring(start, nl);
			wrap(para, width, lines);
			if (nl < 0)
				break;
			start = nl + 1;
		}
		String[] out = new String[lines.size()];
		lines.copyInto(out);
		return out;
	}

	private void wrap(String para, int width, MyVector lines) {
		String line = "";
		int start = 0;
		// Each pass takes one word up to the next space. Two spaces in a row give an empty word,
		// which is kept.
		while (start <= para.length()) {
			int sp = para.indexOf(' ', start);
			String word = sp < 0 ? para.substring(start) : para.substring(start, sp);
			String tryLine = line.length() == 0 ? word : line + " " + word;
			// A word starts a new line only when the current line is not empty, so a word that is
			// too wide sits alone. Example: if "hello wor" fits but "hello world" does not, the
			// result is "hello" then "world".
			if (line.length() > 0 && getWidth(tryLine) > width) {
				lines.addElement(line);
				line = word;
			} else
				line = tryLine;
			if (sp < 0)
				break;
			start = sp + 1;
		}
		// The last line is always added, so an empty paragraph gives one empty line.
		lines.addElement(line);
	}
}
