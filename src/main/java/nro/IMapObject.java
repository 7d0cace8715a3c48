/*
 * Exposes an object's map position and size, lets it be halted, and reports whether it is
 * invisible.
 */
package nro;

public interface IMapObject {

    int getX();

    int getY();

    int getW();

    int getH();

    void stopMoving();

    boolean isInvisible();
}
