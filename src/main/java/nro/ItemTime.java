/*
 * Counts down one effect icon or one on-screen text message, ticking once per second while update
 * is called repeatedly. Item timers are removed from Char.vItemTime and messages from
 * GameScr.textTime when they run out, and the static finders search those same lists by icon id.
 * paintText draws either the label with the time left or, for icon 14, a progress bar.
 */
package nro;

import main.GameCanvas;

public final class ItemTime {

	public int second = 0;
	public int minute;
	public short idIcon;
	private int time;
	private int coutTime;
	private boolean isText;
	private boolean dontClear;
	private String text;
	private long curr, last;
	private int per = 100;
	private boolean isPaint_coolDownBar;

	public ItemTime(short idIcon, int time) {
		this.idIcon = idIcon;
		minute = time / 60;
		second = time % 60;
		this.time = time;
		coutTime = time;
		last = System.currentTimeMillis();
		curr = last;
		// Only icon 14 draws the bar; every other id draws its text.
		isPaint_coolDownBar = this.idIcon == 14;
	}

	public ItemTime() {

	}

	public static boolean isExistItem(int id) {
		for (int i = 0; i < Char.vItemTime.size(); i++) {
			if (((ItemTime) Char.vItemTime.elementAt(i)).idIcon == id) {
				return true;
			}
		}
		return false;
	}

	public static boolean isExistMessage(int id) {
		for (int i = 0; i < GameScr.textTime.size(); i++) {
			if (((ItemTime) GameScr.textTime.elementAt(i)).idIcon == id) {
				return true;
			}
		}
		return false;
	}

	public static ItemTime getItemById(int id) {
		ItemTime i;
		for (int j = 0; j < Char.vItemTime.size(); j++) {
			i = (ItemTime) Char.vItemTime.elementAt(j);
			if (i.idIcon == id) {
				return i;
			}
		}
		return null;
	}

	public static ItemTime getMessageById(int id) {
		ItemTime i;
		for (int j = 0; j < GameScr.textTime.size(); j++) {
			i = (ItemTime) GameScr.textTime.elementAt(j);
			if (i.idIcon == id) {
				return i;
			}
		}
		return null;
	}

	public final void setText(byte idIcon, String text, int count) {
		// a count of -1 keeps the message on screen without a timer
		if (count == -1)
			dontClear = true;
		else
			dontClear = false;
		isText = true;
		minute = count / 60;
		second = count % 60;
		this.idIcon = idIcon;
		this.time = count;
		this.coutTime = count;
		this.text = text;
		last = System.currentTimeMillis();
		curr = last;
		isPaint_coolDownBar = this.idIcon == 14;
	}

	/**
	 * Restarts the count as an item timer, so its expiry removes it from Char.vItemTime rather
	 * than from the message list.
	 */
	public final void initTime(int time, boolean isDoubleResource) {
		minute = time / 60;
		second = time % 60;
		this.time = time;
		this.coutTime = time;
		isText = false;
		last = System.currentTimeMillis();
		curr = last;
	}

	public final void paintText(mGraphics g, int cmx, int y) {
		if (isPaint_coolDownBar) {
			int x;
			if (Char.myCharz() != null) {
				x = GameCanvas.w / 2 - 40;
				y = GameCanvas.h - 80;
				g.setColor(0x808080);
				g.fillRect(x, y, 1 * 80, 2);
				g.setColor(0xffffff);
				if (per > 0) {
					// per is the percent of the starting time left, so per 50 fills 40 of the 80
					// pixels.
					g.fillRect(x, y, (1 * 80) * per / 100, 2);
				}
			}
		} else {
			// Whole minutes show until minute reaches zero, then seconds, e.g. time 75 shows 1'
			// first.
			String txtTimer = minute + "'";
			if (minute <= 0) {
				txtTimer = second + "s";
			}
			if (minute < 0) {
				txtTimer = "";
			}
			if (dontClear) {
				txtTimer = "";
			}
			mFont.tahoma_7b_white.drawString(g, text + " " + txtTimer, cmx, y, mFont.LEFT, mFont.tahoma_7b_dark);
		}
	}

	public final void update() {
		curr = System.currentTimeMillis();
		if (curr - last >= 1000) {
			last = System.currentTimeMillis();
			second -= 1;
			coutTime -= 1;
			// Trace for time 5: minute 0, second 5, and after five ticks second hits 0, so minute
			// becomes -1 and the entry expires.
			if (second <= 0) {
				second = 60;
				minute -= 1;
			}
			// Skips the percent for a count of 0 or -1, which would otherwise divide by zero or go
			// negative.
			if (time > 0) {
				per = coutTime * 100 / time;
			}
		}
		// These checks run on every call, not only on a tick.
		if (minute < 0 && !isText) {
			Char.vItemTime.removeElement(this);
		}
		if (minute < 0 && isText && !dontClear) {
			GameScr.textTime.removeElement(this);
		}
	}
}
