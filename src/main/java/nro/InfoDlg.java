/*
 * showWait raises the lock and sets a deadline 5 s ahead. update must run every tick for that
 * timeout to fire. hide clears both flags, whether it runs early or by timeout.
 */
package nro;

import main.GameCanvas;

/**
 * A small "please wait" box at the top of the screen. While it shows, the game is locked; it
 * hides itself after a few seconds if no answer hides it first.
 */
public final class InfoDlg {

	public static boolean isShow;
	public static boolean isLock;
	private static String title;
	private static long hideAt;
	private static final long WAIT_MS = 5000;

	public static void showWait() {
		title = mResources.PLEASEWAIT;
		isShow = true;
		isLock = true;
		hideAt = System.currentTimeMillis() + WAIT_MS;
	}

	public static void hide() {
		isShow = false;
		isLock = false;
	}

	public static void update() {
		if (isShow && System.currentTimeMillis() > hideAt)
			hide();
	}

	public static void paint(mGraphics g) {
		if (!isShow)
			return;
		// A 130×30 box centred 10 px from the top, with the spinner at its left and the title
		// centred 8 px right of the box's middle.
		int w = 130, h = 30, x = GameCanvas.hw - w / 2, y = 10;
		PopUp.paintPopUp(g, x, y, w, h, -1, false);
		GameCanvas.paintShukiren(x + 16, y + h / 2, g);
		mFont.tahoma_7b_dark.drawString(g, title, x + w / 2 + 8, y + (h - mFont.tahoma_7b_dark.getHeight()) / 2, mFont.CENTER);
	}
}
