/*
 * Plain holder of three int fields.
 */
package nro;

public final class ItemObject {

	public int idImg, dx, where;
}
