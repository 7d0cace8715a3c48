/*
 * Holds one icon's id and its image, which SmallImage fills in.
 */
package nro;

import javax.microedition.lcdui.Image;

/**
 * One small icon; img stays null until the server has sent it.
 */
public final class Small {

	public int id;
	public Image img;

	public Small(int id) {
		this.id = id;
	}
}
