package nro;

/**
 * The clan chat; logging out empties it.
 */
public final class ClanMessage {

	public static MyVector vMessage = new MyVector("vMessage");
}
