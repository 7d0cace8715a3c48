package nro;

import main.GameCanvas;

/**
 * Shared drawing of the command bar, popup boxes and the input dialog frame.
 */
public final class Paint {

	public static int hTab = 24;

	/**
	 * Draws each command as a button. A command with no place of its own (y 0) gets its slot in
	 * the bar at the bottom: left, centre or right.
	 */
	public static void paintCmdBar(mGraphics g, Command left, Command center, Command right) {
		int y = GameCanvas.h - mScreen.cmdH + 1;
		if (left != null) {
			if (left.y == 0) {
				left.x = 1;
				left.y = y;
			}
			left.paint(g);
		}
		if (center != null) {
			if (center.y == 0) {
				center.x = GameCanvas.w / 2 - center.w / 2;
				center.y = y;
			}
			center.paint(g);
		}
		if (right != null) {
			if (right.y == 0) {
				right.x = GameCanvas.w - right.w - 1;
				right.y = y;
			}
			right.paint(g);
		}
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
		for (int i = 0; i < info.length; i++)
			mFont.tahoma_7b_dark.drawString(g, info[i], x + w / 2, y + 6 + i * mFont.tahoma_7b_dark.getHeight(), mFont.CENTER);
	}
}
