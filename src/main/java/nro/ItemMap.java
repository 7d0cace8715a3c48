/*
 * Draws a dropped item at its map position: the icon sits bottom-centred on (x, y), and the shared
 * flare image blinks 10 px above it.
 */
package nro;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;

/**
 * An item lying on the map. playerId -1 means anyone may pick it up.
 */
public final class ItemMap {

	public static Image imageFlare = mSystem.loadImage1("/mainImage/flare.png");

	public int itemMapID;
	public ItemTemplate template;
	public int playerId = -1;
	public int x, y;

	/**
	 * The item's icon on the ground, flaring every other 10 ticks.
	 */
	public void paint(mGraphics g) {
		SmallImage.drawSmallImage(g, template.iconID, x, y, 0, Graphics.BOTTOM | Graphics.HCENTER);
		// gameTick % 20 below 10 shows the flare on ticks 0 to 9 of each 20 and hides it on ticks
		// 10 to 19.
		if (GameCanvas.gameTick % 20 < 10)
			g.drawImage(imageFlare, x, y - 10, StaticObj.VCENTER_HCENTER);
	}
}
