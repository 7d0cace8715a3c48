/*
 * Holds the state of one firework spark as public fields, plus a static helper that paints a spark
 * in a given colour. The constructor fixes position, speed, angle and colour, and stamps lastStep
 * with the current time as the base for step timing.
 */
package nro;

/**
 * One firework spark. It flies from (x, y) at speed and angle (degrees): offsetX runs to the left
 * and offsetY upwards, pulled down by gravity. Every stepDelay ms it takes a step, and trailX,
 * trailY keep its two previous offsets.
 */
public final class Controller2 {

	public int x, y, speed, startX, offsetX, offsetY, startY, angle, step, color;
	public float gravity = 1.0F;
	public long lastStep, stepDelay = 60;
	public boolean isMoving = true;
	public int[] trailX = new int[2], trailY = new int[2];

	public Controller2(int x, int y, int speed, int angle, int color) {
		this.x = x;
		this.y = y;
		this.speed = speed;
		this.angle = angle;
		this.color = color;
		lastStep = System.currentTimeMillis();
	}

	/**
	 * Draws one spark.
	 */
	public static void paintSpark(mGraphics gr, int x, int y, int color) {
		gr.setColor(color);
		// The spark is a 2×2 block with x, y as its top-left corner.
		gr.fillRect(x, y, 2, 2);
	}
}
