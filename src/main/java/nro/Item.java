/*
 * Plain holder that pairs an item template with a count and its options array.
 */
package nro;

/**
 * An item in the bag.
 */
public final class Item {

	public ItemTemplate template;
	public int quantity;
	public ItemOption[] itemOption;
}
