/*
 * addInfo queues an item, and only when the queue was empty does it make the item current and lay
 * it out with getInfo. paint draws the laid-out lines in a white bubble centred on x. paint uses
 * only says, w and h, so getInfo must run whenever info changes.
 */
package nro;

/**
 * A queue of texts shown one after another in a bubble; InfoMe moves the bubble and pops the
 * queue.
 */
public final class Info {

	private static final int MAX_WIDTH = 150;

	public MyVector infoWaitToShow = new MyVector("infoWaitToShow");
	/**
	 * The text being shown.
	 */
	public InfoItem info;
	public String[] says;
	public int sayWidth, w, h;
	public int time;
	public int timeW = 200;

	/**
	 * Queues a text; c is the character who said it, or null for a plain notice.
	 */
	public void addInfo(String s, int extra, Char c, boolean isPlayer) {
		InfoItem item = new InfoItem(s, extra);
		item.charInfo = c;
		infoWaitToShow.addElement(item);
		// Only the first item queued becomes current here; later ones wait in the queue.
		if (infoWaitToShow.size() == 1) {
			info = item;
			getInfo();
		}
	}

	/**
	 * Lays out the current text: its lines and the bubble's size.
	 */
	public void getInfo() {
		String text = info.charInfo != null ? info.charInfo.cName + ": " + info.s : info.s;
		// Lines wrap at 150 px.
		says = mFont.tahoma_7b_dark.splitFontArray(text, MAX_WIDTH);
		sayWidth = mFont.tahoma_7b_dark.getWidth(says);
		w = sayWidth + 12;
		// 12 px per line plus 4 px of padding above and below: 3 lines give a 44 px bubble.
		h = says.length * 12 + 8;
		time = 0;
		// Restarts the display timing for the new text.
		info.last = info.curr = System.currentTimeMillis();
	}

	public void hide() {
		infoWaitToShow.removeAllElements();
		info = null;
		says = null;
		time = 0;
	}

	/**
	 * The bubble's bottom centre is 8 px above x, y.
	 */
	public void paint(mGraphics g, int x, int y, int dir) {
		if (says == null)
			return;
		// Top edge of the bubble.
		int top = y - 8 - h;
		PopUp.paintPopUp(g, x - w / 2, top, w, h, 0xffffff, false);
		for (int i = 0; i < says.length; i++)
			mFont.tahoma_7b_dark.drawString(g, says[i], x, top + 4 + i * 12, mFont.CENTER);
	}
}
