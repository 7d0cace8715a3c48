/*
 * Holds one queued text and its timing; the constructor sets both time stamps to now.
 */
package nro;

/**
 * One text waiting in an Info queue. With timeCount 0 it shows for speed ticks; otherwise it
 * counts timeCount seconds down.
 */
public final class InfoItem {

	public String s;
	public int speed;
	public int timeCount;
	public long curr, last;
	public Char charInfo;

	/**
	 * Shows for 60 ticks plus 2 per character, plus 30 per step of extra.
	 */
	public InfoItem(String s, int extra) {
		this.s = s;
		// For example, "Hello" with extra 1 gives 60 + 10 + 30 = 100 ticks; a negative extra
		// counts as 0.
		speed = 60 + s.length() * 2 + Math.max(0, extra) * 30;
		last = curr = System.currentTimeMillis();
	}
}
