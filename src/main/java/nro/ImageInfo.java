/*
 * Holds an image ID together with two coordinate pairs, x, y and x0, y0.
 */
package nro;

public final class ImageInfo {

    public int ID;

    public int x, y;

    public int x0, y0;
}
