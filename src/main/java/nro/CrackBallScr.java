package nro;

/**
 * The ball-cracking screen; no message of the stand-in server opens it.
 */
public final class CrackBallScr extends mScreen {

	public static CrackBallScr a;

	public static CrackBallScr gI() {
		if (a == null)
			a = new CrackBallScr();
		return a;
	}
}
