/*
 * Plain data read from the map message and stored in TileMap.vCurrItem.
 */
package nro;

/**
 * A decoration on the map, drawn with the tiles' layer it belongs to.
 */
public final class BgItem {

	public int id;
	public int idImage;
	public int x, y;
	public int layer;
}
