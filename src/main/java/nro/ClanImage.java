package nro;

/**
 * A clan icon the player may choose; the server sends the list.
 */
public final class ClanImage {

	public static MyVector idImages = new MyVector("idImages");

	public int ID;
	public String name;
	public short[] idImage;
	public int xu, luong;
}
