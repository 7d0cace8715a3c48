/*
 * A list owner calls setStyle with its row count and box whenever they may change. It calls
 * updateKey each tick to drag or tap, and moveTo to follow a key selection. cmy is the pixel
 * offset that the owner's paint subtracts.
 */
package nro;

import main.GameCanvas;

/**
 * Vertical scrolling of a list of equal rows shown in a box; dragging moves it.
 */
public final class Scroll {

	public int cmy, cmyLim;
	public int xPos, yPos, width, height, itemSize, nItem;
	private int dragStartY, dragStartCmy;
	private boolean dragging;

	public void setStyle(int nItem, int itemSize, int x, int y, int w, int h, boolean upDown, int itemsPerRow) {
		// Rows are the item count divided by itemsPerRow, rounded up: 5 items at 2 per row make 3
		// rows.
		this.nItem = (nItem + itemsPerRow - 1) / Math.max(1, itemsPerRow);
		this.itemSize = itemSize;
		xPos = x;
		yPos = y;
		width = w;
		height = h;
		// The limit is how far the list overhangs the box: 10 rows of 24 px in a 200 px box give
		// 40. cmy is kept within 0 to that limit.
		cmyLim = Math.max(0, this.nItem * itemSize - h);
		cmy = Math.max(0, Math.min(cmy, cmyLim));
	}

	/**
	 * Follows a drag inside the box; returns the row a tap landed on, or -1.
	 */
	public int updateKey() {
		if (GameCanvas.isPointerJustDown && GameCanvas.isPointerHoldIn(xPos, yPos, width, height)) {
			dragging = true;
			dragStartY = GameCanvas.py;
			dragStartCmy = cmy;
			// Clearing the press stops other handlers from starting their own drag with it.
			GameCanvas.isPointerJustDown = false;
		}
		if (!dragging)
			return -1;
		cmy = Math.max(0, Math.min(cmyLim, dragStartCmy + dragStartY - GameCanvas.py));
		if (!GameCanvas.isPointerJustRelease)
			return -1;
		dragging = false;
		// A release counts as a tap only if the pointer moved 5 px or less since the press.
		if (!GameCanvas.isPointerClick || Res.abs(GameCanvas.py - dragStartY) > 5)
			return -1;
		// With yPos 30, cmy 40 and 24 px rows, a tap at py 80 gives row (80 - 30 + 40) / 24 = 3.
		int row = (GameCanvas.py - yPos + cmy) / itemSize;
		return row < nItem ? row : -1;
	}

	/**
	 * Scrolls so that row is in view.
	 */
	public void moveTo(int row) {
		if (row * itemSize < cmy)
			cmy = row * itemSize;
		if ((row + 1) * itemSize > cmy + height)
			cmy = Math.min(cmyLim, (row + 1) * itemSize - height);
	}
}
