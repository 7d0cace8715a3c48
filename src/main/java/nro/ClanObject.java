/*
 * Holds two integers, a clan ID and a code, with no behaviour.
 */
package nro;

public final class ClanObject {
	public int clanID;
	public int code;
}
