package nro;

/**
 * A point on the screen or the map.
 */
public final class Position {

	public int x, y;

	public Position(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
