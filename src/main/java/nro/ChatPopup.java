/*
 * Each popup wraps its text once when it is made and sizes itself; text taller than a third of the
 * screen is clipped and scrolled with the shared Scroll. NPC popups live in Effect2.vEffect3 and
 * are updated with the other effects, while the server popup is held only in serverChatPopUp.
 * close detaches a popup from every static that points at it.
 */
package nro;

import main.GameCanvas;

/**
 * A speech bubble: an NPC's talk or a server's popup. It lasts delay ticks; the current one takes
 * the keys, scrolls when its text is too long, and fire or a tap closes it.
 */
public final class ChatPopup extends Effect2 {

	public static ChatPopup currChatPopup;
	public static ChatPopup serverChatPopUp;
	/**
	 * The scroll of a popup whose text is longer than it can show.
	 */
	public static Scroll scr;

	public String[] says;
	public int sayWidth, ch, cx, cy;
	public boolean isClip;
	public Npc c;
	public int delay;
	private int lineH = 12;

	private ChatPopup(String text, int delay, Npc c) {
		this.c = c;
		this.delay = delay;
		// Lines wrap at 200 px or the screen width less 30, whichever is smaller.
		says = mFont.tahoma_7b_dark.splitFontArray(text, Math.min(200, GameCanvas.w - 30));
		sayWidth = mFont.tahoma_7b_dark.getWidth(says) + 16;
		int maxH = GameCanvas.h / 3;
		ch = says.length * lineH + 10;
		if (ch > maxH) {
			ch = maxH;
			isClip = true;
			// scr is static, so a newer clipped popup replaces the scroll; close clears it only
			// for a clipped popup.
			scr = new Scroll();
			scr.setStyle(says.length, lineH, 0, 5, GameCanvas.w, ch - 10, true, 1);
		}
		cx = GameCanvas.hw - sayWidth / 2;
		cy = 2;
	}

	/**
	 * Shows an NPC's words above the screen as the current popup for delay ticks.
	 */
	public static ChatPopup addChatPopup(String text, int delay, Npc c) {
		ChatPopup p = new ChatPopup(text, delay, c);
		Effect2.vEffect3.addElement(p);
		currChatPopup = p;
		return p;
	}

	/**
	 * A popup from the server; it stays until closed.
	 */
	public static void addServerPopup(String text) {
		serverChatPopUp = new ChatPopup(text, Integer.MAX_VALUE, null);
	}

	private void close() {
		Effect2.vEffect3.removeElement(this);
		if (currChatPopup == this)
			currChatPopup = null;
		if (serverChatPopUp == this)
			serverChatPopUp = null;
		if (isClip)
			scr = null;
	}

	/**
	 * Counts the popup's life down. The current popup is closed by updateKey, which GameCanvas
	 * calls right after this.
	 */
	public void update() {
		// delay is counted down for the current popup too, so updateKey closes it once it reaches
		// 0.
		if (--delay <= 0 && this != currChatPopup && this != serverChatPopUp)
			close();
	}

	public void updateKey() {
		if (delay <= 0) {
			close();
			return;
		}
		if (isClip) {
			// Keys 2 and 8 scroll one line, kept between 0 and cmyLim.
			if (GameCanvas.keyPressed[2])
				scr.cmy = Math.max(0, scr.cmy - lineH);
			if (GameCanvas.keyPressed[8])
				scr.cmy = Math.min(scr.cmyLim, scr.cmy + lineH);
			scr.xPos = cx;
			scr.updateKey();
		}
		// Key 5, 12 or 13, or a released click that is not a select, closes the popup.
		if (GameCanvas.keyPressed[5] || GameCanvas.keyPressed[12] || GameCanvas.keyPressed[13]
				|| GameCanvas.isPointerJustRelease && GameCanvas.isPointerClick && !GameCanvas.isPointerSelect) {
			GameCanvas.clearAllPointerEvent();
			close();
		}
		// Key presses are cleared so the screen below does not act on them as well.
		GameCanvas.clearKeyPressed();
	}

	public void paint(mGraphics g) {
		GameCanvas.resetTrans(g);
		PopUp.paintPopUp(g, cx, cy, sayWidth, ch, 0xffffff, false);
		g.setClip(cx, cy + 5, sayWidth, ch - 10);
		// Text starts 5 px inside the frame and is lifted by the scroll offset; the clip hides the
		// lines outside.
		int top = cy + 5 - (isClip ? scr.cmy : 0);
		for (int i = 0; i < says.length; i++)
			mFont.tahoma_7b_dark.drawString(g, says[i], cx + sayWidth / 2, top + i * lineH, mFont.CENTER);
		GameCanvas.resetTrans(g);
		if (c != null)
			mFont.tahoma_7b_green2.drawString(g, c.template.name, cx + 4, cy + ch, mFont.LEFT, mFont.tahoma_7);
	}
}
