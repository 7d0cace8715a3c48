/*
 * Declares a screen with only a static instance and a logo image, and no behaviour of its own.
 */
package nro;

import javax.microedition.lcdui.Image;

/**
 * The splash screen; the program starts on the server list, so no one opens it.
 */
public final class SplashScr extends mScreen {

	public static SplashScr instance;
	public static Image imgLogo;
}
