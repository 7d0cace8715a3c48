/*
 * Draws an NPC as a rectangular body and a round head centred on (cx, cy), with its template name
 * above, yellow when focused and green otherwise.
 */
package nro;

/**
 * An NPC standing on the map; fire or a tap near it asks the server for its menu.
 */
public final class Npc {

	public NpcTemplate template = new NpcTemplate();
	public int cx, cy;

	public void paint(mGraphics g, boolean focus) {
		g.setColor(0x7a4a9c);
		g.fillRect(cx - 7, cy - 26, 14, 26);
		g.setColor(0xf5c9a0);
		g.fillArg(cx - 6, cy - 38, 12, 12, 0, 360);
		(focus ? mFont.tahoma_7b_yellow : mFont.tahoma_7b_green2).drawString(g, template.name, cx, cy - 52, mFont.CENTER, mFont.tahoma_7);
	}
}
