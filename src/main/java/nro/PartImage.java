/*
 * Plain holder of a short image id with byte offsets dx and dy.
 */
package nro;

public final class PartImage {

        public short id;
        public byte dx, dy;

}
