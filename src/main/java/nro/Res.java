/*
 * Static helpers whose only shared state is the tangent table, the Random and the list of debug
 * lines. angle builds the table on first use if init has not run.
 */
package nro;

import java.util.Random;

/**
 * Integer maths (CLDC has no atan2), random numbers and the on-screen debug lines.
 */
public final class Res {

	private static Random r = new Random();
	/**
	 * tan of each whole degree 0 to 89, times 1024; filled by init().
	 */
	private static int[] tanz;
	private static MyVector debugLines = new MyVector("debug");

	public static void init() {
		tanz = new int[90];
		for (int i = 0; i < 90; i++) {
			// Each entry is the tangent scaled by 1024 and cut to a whole number, so angle can
			// compare in integers.
			tanz[i] = (int) (Math.tan(Math.toRadians(i)) * 1024);
		}
	}

	public static int abs(int i) {
		return i >= 0 ? i : -i;
	}

	/**
	 * base to the power exp, for exp of 0 or more.
	 */
	public static int pow(int base, int exp) {
		int result = 1;
		// An exp of 0 or less returns 1, and large results wrap around like any int product.
		for (int i = 0; i < exp; i++)
			result *= base;
		return result;
	}

	/**
	 * Whole part of the square root; 0 for 0 or less.
	 */
	public static int sqrt(int a) {
		if (a <= 0)
			return 0;
		// Newton's steps from a half start shrink until they stop falling: for 10 they go 5, then
		// 3, and stop at 3.
		int x = (a + 1) / 2;
		int y = (x + a / x) / 2;
		while (y < x) {
			x = y;
			y = (x + a / x) / 2;
		}
		return x;
	}

	/**
	 * Direction of (dx, dy) in degrees, 0 to 359, with y pointing down: 0 is right, 90 down, 180
	 * left and 270 up.
	 */
	public static int angle(int dx, int dy) {
		if (tanz == null)
			init();
		if (dx == 0 && dy == 0)
			return 0;
		int adx = abs(dx), ady = abs(dy);
		int a = 90;
		if (adx != 0) {
			// a becomes the largest whole degree whose tangent does not exceed |dy| / |dx|, so
			// angles round down; dx 0 keeps 90.
			int t = ady * 1024 / adx;
			a = 0;
			while (a < 89 && tanz[a + 1] <= t)
				a++;
		}
		// The signs pick the quadrant: dx 0 with dy -5 gives (360 - 90) % 360 = 270, and dx -3
		// with dy 0 gives 180. The % 360 turns 360 - 0 into 0.
		if (dx >= 0 && dy >= 0)
			return a;
		if (dx < 0 && dy >= 0)
			return 180 - a;
		if (dx < 0)
			return 180 + a;
		return (360 - a) % 360;
	}

	public static boolean inRect(int x, int y, int w, int h, int px, int py) {
		// Both edges count, so the test covers w + 1 px across.
		return px >= x && px <= x + w && py >= y && py <= y + h;
	}

	/**
	 * A number from a up to b - 1; a when b is not above a.
	 */
	public static int random(int a, int b) {
		if (b <= a)
			return a;
		// The remainder lies between -(b - a - 1) and b - a - 1, so its absolute value stays in
		// range.
		return a + abs(r.nextInt() % (b - a));
	}

	/**
	 * Server texts mark line breaks with "\n" written as two characters; this turns them into real
	 * line breaks.
	 */
	public static String changeString(String str) {
		if (str == null)
			return "";
		return NinjaUtil.replace(str, "\\n", "\n");
	}

	public static void outz(String s) {
		if (GameScr.isPing) {
			debugLines.addElement(s);
			// Only the last 8 lines are kept, and only while the ping view is on.
			if (debugLines.size() > 8)
				debugLines.removeElementAt(0);
		}
	}

	/**
	 * Keeps the last lines only while the ping view is on.
	 */
	public static void updateOnScreenDebug() {
		if (!GameScr.isPing)
			debugLines.removeAllElements();
	}

	public static void paintOnScreenDebug(mGraphics g) {
		for (int i = 0; i < debugLines.size(); i++)
			mFont.tahoma_7_white.drawString(g, (String) debugLines.elementAt(i), 2, 40 + i * 10, 0, mFont.tahoma_7);
	}
}
