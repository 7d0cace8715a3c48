/*
 * Holds parallel arrays of offsets dx, dy and image ids for the parts of one frame.
 */
package nro;

public final class Frame {

    public short[] dx;
    public short[] dy;
    public byte[] idImg;
}
