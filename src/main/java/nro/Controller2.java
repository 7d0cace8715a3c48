package nro;

/**
 * One firework spark. It flies from (a, b) at speed c and angle h (degrees): e and f are its
 * offsets, x to the left and y upwards, pulled down by gravity k. Every m ms it takes a step
 * (i counts them, l is the last one) and o, p keep its two previous offsets as a trail. j is its
 * colour, d and g the offsets it starts from, n whether it still moves.
 */
public final class Controller2 {

	public int a, b, c, d, e, f, g, h, i, j;
	public float k = 1.0F;
	public long l, m = 60;
	public boolean n = true;
	public int[] o = new int[2], p = new int[2];

	public Controller2(int x, int y, int speed, int angle, int color) {
		a = x;
		b = y;
		c = speed;
		h = angle;
		j = color;
		l = System.currentTimeMillis();
	}

	/**
	 * Draws one spark.
	 */
	public static void a(mGraphics gr, int x, int y, int color) {
		gr.setColor(color);
		gr.fillRect(x, y, 2, 2);
	}
}
