/*
 * Static helpers used in place of platform calls. All three image loaders read from the jar
 * through loadImage1.
 */
package nro;

import javax.microedition.lcdui.Image;

import main.GameCanvas;

/**
 * Phone services: the clock, images from the jar and the client type sent at login.
 */
public final class mSystem {

	/**
	 * Client type reported to the server; 1 is a plain MIDP phone.
	 */
	public static int clientTypec = 1;

	public static long currentTimeMillis() {
		return System.currentTimeMillis();
	}

	/**
	 * Loads an image from the jar; null when the jar has no such image.
	 */
	public static Image loadImage1(String path) {
		// Any failure, such as a missing resource, gives null, so callers must check the result.
		try {
			return Image.createImage(path);
		} catch (Exception e) {
			return null;
		}
	}

	public static Image loadImage(String path) {
		return loadImage1(path);
	}

	public static Image loadImageRMS(String path) {
		return loadImage1(path);
	}

	/**
	 * The session ended: the client goes back to the login screen and says so.
	 */
	public static void onDisconnected(boolean isLogin) {
		// Message reading stops before the screen goes back to login; then an OK dialog with
		// mResources.maychutathoacmatsong is shown.
		Controller.isStopReadMessage = true;
		GameCanvas.instance.resetToLoginScrz();
		GameCanvas.startOKDlg(mResources.maychutathoacmatsong);
	}
}
