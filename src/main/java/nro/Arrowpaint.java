/*
 * Stores three image ids per instance; a static initializer builds a 25-step order cycling
 * 0,1,2,1, an 18-entry ascending table from 0 to 370, and a 16-entry image index table.
 */
package nro;

public final class Arrowpaint {
	public int[] imgId = new int[3];
	static {
		byte frameOrder[] = new byte[] {
				0,
				1,
				2,
				1,
				0,
				1,
				2,
				1,
				0,
				1,
				2,
				1,
				0,
				1,
				2,
				1,
				0,
				1,
				2,
				1,
				0,
				1,
				2,
				1,
				0
		};
		int[] arr = new int[] {
				0,
				15,
				37,
				52,
				75,
				105,
				127,
				142,
				165,
				195,
				217,
				232,
				255,
				285,
				307,
				322,
				345,
				370
		};
		int[] imgIndexes = new int[] {
				0,
				0,
				0,
				7,
				6,
				6,
				6,
				2,
				2,
				3,
				3,
				4,
				5,
				5,
				5,
				1
		};
	}
}
