/*
 * Keeps one empty screen subclass as a singleton, which gI() creates on its first call.
 */
package nro;

/**
 * The ball-cracking screen; no message of the stand-in server opens it.
 */
public final class CrackBallScr extends mScreen {

	public static CrackBallScr instance;

	public static CrackBallScr gI() {
		if (instance == null)
			instance = new CrackBallScr();
		return instance;
	}
}
