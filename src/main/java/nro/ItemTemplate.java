/*
 * Data holder with an item's id, display name and icon id; ItemMap draws that icon.
 */
package nro;

/**
 * What kind of item an item is; kept in ItemTemplates.
 */
public final class ItemTemplate {

	public short id;
	public String name;
	public int iconID;
}
