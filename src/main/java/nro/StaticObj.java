/*
 * Holds shared drawing constants: six anchor codes for placing drawn content and a table of sky
 * colour values.
 */
package nro;

public final class StaticObj
{

	public static int TOP_CENTER = 17;
	public static int TOP_RIGHT = 24;
	public static int BOTTOM_HCENTER = 33;
	public static int BOTTOM_LEFT = 36;
	public static int BOTTOM_RIGHT = 40;
	public static int VCENTER_HCENTER = 3;
    /**
     * The array reference is final, but its entries can still be reassigned.
     */
    public final static int[] SKYCOLOR = new int[]{1618168, 1938102, 43488, 16316528, 1628316, 3270903, 3576979, 6999725, 14594155, 8562616, 16026508, 1052688, 13952747, 15268088, 1628316, 2631752, 4079166};
}
