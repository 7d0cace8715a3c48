/*
 * An option id plus a name in which ItemOption puts its param for "#".
 */
package nro;

public final class ItemOptionTemplate {

	public int id;
	public String name;
}
