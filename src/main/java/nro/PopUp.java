/*
 * Holds each map label's wrapped text and box size, decides each tick whether the box lies inside
 * the camera, and lets a tap on a shown box run its command. The static paintPopUp draws the
 * framed box used here and by other screens, tiling the background image once loadBg has loaded
 * it.
 */
package nro;

import javax.microedition.lcdui.Image;

import main.GameCanvas;

/**
 * A label on the map, such as a waypoint's name; its command runs when it is tapped.
 */
public final class PopUp {

	public static MyVector vPopups = new MyVector("vPopups");
	private static Image imgBg;

	public String[] says;
	public int cx, cy, sayWidth;
	public int sayHeight;
	public Command command;
	public boolean isPaint = true;
	public boolean isWayPoint;

	/**
	 * x is the centre of the label and y its top, in map pixels.
	 */
	public PopUp(String say, int x, int y) {
		// Text wraps at 100 px, and a null text becomes one empty line.
		says = mFont.tahoma_7b_dark.splitFontArray(say == null ? "" : say, 100);
		sayWidth = mFont.tahoma_7b_dark.getWidth(says) + 10;
		// Each line takes 12 px, plus 6 px of padding, so two lines make a 30 px box.
		sayHeight = says.length * 12 + 6;
		// cx holds the left edge, not the centre that was passed in.
		cx = x - sayWidth / 2;
		cy = y;
	}

	public static void addPopUp(PopUp p) {
		vPopups.addElement(p);
	}

	public static void loadBg() {
		imgBg = mSystem.loadImage1("/mainImage/myTexture2dpopup.png");
	}

	/**
	 * A label is shown while it lies in the camera's view.
	 */
	public void update() {
		// The box is shown when it overlaps the camera rectangle at all.
		isPaint = cx + sayWidth > GameScr.cmx && cx < GameScr.cmx + GameScr.gW && cy + sayHeight > GameScr.cmy
				&& cy < GameScr.cmy + GameScr.gH;
	}

	/**
	 * A tap on a shown label runs its command; returns true when it did.
	 */
	public boolean updateKey() {
		// The box is moved into screen space by subtracting the camera. Pointer events are cleared
		// so the same tap does nothing else.
		if (isPaint && command != null && GameCanvas.isPointerJustRelease && GameCanvas.isPointerClick
				&& GameCanvas.isPointerHoldIn(cx - GameScr.cmx, cy - GameScr.cmy, sayWidth, sayHeight)) {
			GameCanvas.clearAllPointerEvent();
			command.performAction();
			return true;
		}
		return false;
	}

	/**
	 * Paints in map coordinates; the caller translates by the camera.
	 */
	public void paint(mGraphics g) {
		if (!isPaint)
			return;
		paintPopUp(g, cx, cy, sayWidth, sayHeight, isWayPoint ? 0xfffbd0 : -1, false);
		for (int i = 0; i < says.length; i++)
			mFont.tahoma_7b_dark.drawString(g, says[i], cx + sayWidth / 2, cy + 3 + i * 12, mFont.CENTER);
	}

	/**
	 * A framed box; color -1 takes the popup background. A button gets a darker frame.
	 */
	public static void paintPopUp(mGraphics g, int x, int y, int w, int h, int color, boolean isButton) {
		if (color == -1 && imgBg != null) {
			int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
			g.setClip(x, y, w, h);
			// The image repeats from the box's corner and the clip cuts off the tiles' overhang;
			// the caller's clip is saved first and put back afterwards.
			for (int i = x; i < x + w; i += mGraphics.getImageWidth(imgBg))
				for (int j = y; j < y + h; j += mGraphics.getImageHeight(imgBg))
					g.drawImage(imgBg, i, j, 0);
			g.graphics.setClip(cx, cy, cw, ch);
		} else {
			g.setColor(color == -1 ? 0xf7e6b5 : color);
			g.fillRect(x, y, w, h);
		}
		g.setColor(isButton ? 0x6b4420 : 0x9c7a4a);
		// The frame is drawn one pixel in, so it stays inside w by h.
		g.drawRect(x, y, w - 1, h - 1);
	}
}
