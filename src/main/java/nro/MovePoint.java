/*
 * Stores a target point (xEnd, yEnd) with an optional status value.
 */
package nro;

public final class MovePoint {

    public MovePoint(int x, int y, int st, int index) {
        this.xEnd = x;
        this.yEnd = y;
        this.status = st;
    }

    public MovePoint(int x, int y) {
        this.xEnd = x;
        this.yEnd = y;
    }

    public int xEnd;

    public int yEnd;

    public int status;
}
