/*
 * Plain data holder for one ranking entry's player, looks, texts and rank.
 */
package nro;

public final class TopInfo {
	public int pId;
	public short leg;
	public short body;
	public String name;
	public String info;
	public String info2;
	public int rank;

	public int headICON = -1;
	public int headID;
}
