/*
 * Pairs a caption with an action id and a payload; performAction forwards both to the listener, so
 * one listener can tell many commands apart by idAction.
 */
package nro;

import javax.microedition.lcdui.Image;

import main.GameCanvas;

/**
 * A button or soft-key command: a caption and the action it hands to its listener.
 */
public class Command {

	public String caption;
	public String[] subCaption;
	public IActionListener actionListener;
	public int idAction;
	public Object p;
	public int type;
	public int x, y;
	public int w = 68, h = 20;
	public Image img, imgFocus;
	public boolean isDisplay;
	public boolean isPlaySoundButton = true;

	public Command(String caption, IActionListener actionListener, int action, Object p) {
		this.caption = caption;
		this.actionListener = actionListener;
		this.idAction = action;
		this.p = p;
	}

	public Command(String caption, IActionListener actionListener, int action, Object p, int x, int y) {
		this(caption, actionListener, action, p);
		this.x = x;
		this.y = y;
	}

	/**
	 * Commands made this way have no listener, so performAction does nothing for them.
	 */
	public Command(String caption, int type) {
		this.caption = caption;
		this.type = type;
	}

	public Command(String caption, int type, int x, int y) {
		this(caption, type);
		this.x = x;
		this.y = y;
	}

	public void performAction() {
		if (actionListener != null)
			actionListener.perform(idAction, p);
	}

	/**
	 * Draws the button at x, y: its image, or a framed box, with the caption centred. A command
	 * with no caption draws nothing.
	 */
	public void paint(mGraphics g) {
		if (caption == null || caption.length() == 0)
			return;
		// The focused look shows only while a pointer is held down inside the w by h box.
		boolean focus = GameCanvas.isPointerDown && GameCanvas.isPointerHoldIn(x, y, w, h);
		if (img != null)
			g.drawImage(focus && imgFocus != null ? imgFocus : img, x, y, 0);
		else
			PopUp.paintPopUp(g, x, y, w, h, focus ? 0xfff4a0 : 0xffffff, true);
		// The caption's top sits half the spare height down, e.g. h 20 and a 10 px font give y +
		// 5.
		mFont.tahoma_7b_dark.drawString(g, caption, x + w / 2, y + (h - mFont.tahoma_7b_dark.getHeight()) / 2, mFont.CENTER);
	}
}
