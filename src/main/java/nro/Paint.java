/*
 * Static helpers place and paint the three bottom commands and draw framed boxes through
 * PopUp.paintPopUp; paintInputDlg adds a dialog's text lines inside such a box.
 */
package nro;

import main.GameCanvas;

/**
 * Shared drawing of the command bar, popup boxes and the input dialog frame.
 */
public final class Paint {

	public static int hTab = 24;

	/**
	 * A command with no place of its own (y 0) gets its slot in the bar at the bottom: left,
	 * centre or right.
	 */
	public static void layoutCmdBar(Command left, Command center, Command right) {
		// The bar starts cmdH - 1 px above the bottom. A 60 px centre command on a 240 px screen
		// gets x = 240 / 2 - 60 / 2 = 90.
		int y = GameCanvas.h - mScreen.cmdH + 1;
		if (left != null && left.y == 0) {
			left.x = 1;
			left.y = y;
		}
		if (center != null && center.y == 0) {
			center.x = GameCanvas.w / 2 - center.w / 2;
			center.y = y;
		}
		if (right != null && right.y == 0) {
			right.x = GameCanvas.w - right.w - 1;
			right.y = y;
		}
	}

	/**
	 * Draws each command as a button.
	 */
	public static void paintCmdBar(mGraphics g, Command left, Command center, Command right) {
		// Layout runs before every paint, so a command whose y is set back to 0 is placed in the
		// bar again.
		layoutCmdBar(left, center, right);
		if (left != null)
			left.paint(g);
		if (center != null)
			center.paint(g);
		if (right != null)
			right.paint(g);
	}

	public static void paintPopUp(int x, int y, int w, int h, mGraphics g) {
		PopUp.paintPopUp(g, x, y, w, h, -1, false);
	}

	/**
	 * The input dialog's box with its wrapped subtitle lines at the top.
	 */
	public void paintInputDlg(mGraphics g, int x, int y, int w, int h, String[] info) {
		paintPopUp(x, y, w, h, g);
		if (info == null)
			return;
		// Lines start 6 px below the top of the box and are spaced by the font's height.
		for (int i = 0; i < info.length; i++)
			mFont.tahoma_7b_dark.drawString(g, info[i], x + w / 2, y + 6 + i * mFont.tahoma_7b_dark.getHeight(), mFont.CENTER);
	}
}
