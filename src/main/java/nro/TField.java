/*
 * Keeps the field's text, at most maxTextLength characters, and edits it from key codes. While
 * isQwerty is false, digit keys cycle through the KEY_CHARS letters; other printable codes are
 * added as they are. update() blinks the caret and, on a touch tap, switches to the phone's
 * TextBox, whose listener hands the text back. paint() draws the tail of the text that fits,
 * masked for passwords. cmdClear reaches perform with action 1000 and empties the field.
 */
package nro;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import main.GameCanvas;
import main.GameMidlet;

/**
 * A one-line text field typed with phone keys (several presses of a digit key cycle through its
 * letters) or with a qwerty keyboard. On touch phones it hands over to the phone's own TextBox.
 */
public final class TField implements IActionListener {

	public static final int INPUT_TYPE_ANY = 0, INPUT_TYPE_NUMERIC = 1, INPUT_TYPE_PASSWORD = 2;
	/**
	 * The index is the digit pressed. The first press types the first character, and later presses
	 * within MULTI_TAP_MS step through the rest, wrapping at the end.
	 */
	private static final String[] KEY_CHARS = { " 0", ".,@?!_1", "abc2", "def3", "ghi4", "jkl5", "mno6", "pqrs7", "tuv8", "wxyz9" };
	/**
	 * A second press of the same key within this many ms changes the last letter instead of adding
	 * one.
	 */
	private static final int MULTI_TAP_MS = 1000;

	/**
	 * Set once a qwerty letter key has been seen; digits are then typed as digits.
	 */
	public static boolean isQwerty;

	public int x, y, width, height;
	public boolean isFocus;
	/**
	 * Title of the phone's TextBox.
	 */
	public String name = "";
	/**
	 * Set when the phone's TextBox closes, so the owner can take the text.
	 */
	public boolean isTextBoxClosed;
	public Command cmdClear;

	private String text = "";
	private int maxTextLength = 500;
	private int inputType;
	private int lastKey = -1;
	private long lastKeyTime;
	private int tapIndex;
	/**
	 * Counts update() calls; paint shows the caret for 8 ticks and hides it for the next 8.
	 */
	private int caretTick;

	public TField() {
		// 1000 is the action id that perform() answers by clearing the field.
		cmdClear = new Command(mResources.DELETE, this, 1000, null);
	}

	/**
	 * Sets the input type: INPUT_TYPE_ANY, INPUT_TYPE_NUMERIC or INPUT_TYPE_PASSWORD.
	 */
	public void setInputType(int type) {
		inputType = type;
	}

	public String getText() {
		return text;
	}

	public void setText(String s) {
		// Longer text is cut to the limit. Resetting lastKey keeps the next digit press from
		// overwriting the last character as a repeated tap.
		text = s == null ? "" : s.length() > maxTextLength ? s.substring(0, maxTextLength) : s;
		lastKey = -1;
	}

	public void setMaxTextLenght(int max) {
		maxTextLength = max;
		// Setting the text again cuts it at once when the new limit is smaller.
		setText(text);
	}

	/**
	 * Empties the field.
	 */
	public void clear() {
		setText("");
	}

	/**
	 * Returns true when the key was taken as typing.
	 */
	public boolean keyPressed(int keyCode) {
		// Codes 8 and -8 both delete the last character, and a delete also ends any multi-tap run.
		if (keyCode == 8 || keyCode == -8) {
			if (text.length() > 0)
				text = text.substring(0, text.length() - 1);
			lastKey = -1;
			return true;
		}
		long now = System.currentTimeMillis();
		// Multi-tap applies only to digit codes in non-numeric fields, and only before a qwerty
		// letter has been seen.
		if (keyCode >= '0' && keyCode <= '9' && !isQwerty && inputType != INPUT_TYPE_NUMERIC) {
			String chars = KEY_CHARS[keyCode - '0'];
			// Example: pressing 2 repeatedly within a second gives "a", then "b", "c", "2", and on
			// the fifth press "a" again.
			if (keyCode == lastKey && now - lastKeyTime < MULTI_TAP_MS && text.length() > 0) {
				tapIndex = (tapIndex + 1) % chars.length();
				text = text.substring(0, text.length() - 1) + chars.charAt(tapIndex);
			} else {
				tapIndex = 0;
				add(chars.charAt(0));
			}
			lastKey = keyCode;
			lastKeyTime = now;
			return true;
		}
		// Any other key ends a multi-tap run.
		lastKey = -1;
		// Digits reach this point only in qwerty mode or in numeric fields, and they are typed as
		// themselves.
		if (keyCode >= '0' && keyCode <= '9') {
			add((char) keyCode);
			return true;
		}
		// Numeric fields reject non-digit printable codes. Any code from 'A' to 'z' switches every
		// field to qwerty mode, because isQwerty is static.
		if (keyCode >= 32 && keyCode < 127 && inputType != INPUT_TYPE_NUMERIC) {
			if (keyCode >= 'A' && keyCode <= 'z')
				isQwerty = true;
			add((char) keyCode);
			return true;
		}
		return false;
	}

	private void add(char c) {
		// At the limit, extra characters are dropped without notice.
		if (text.length() < maxTextLength)
			text += c;
	}

	/**
	 * Blinks the caret; on a touch screen a tap released on the field opens the phone's TextBox
	 * for it.
	 */
	public void update() {
		caretTick++;
		if (GameCanvas.isTouch && GameCanvas.isPointerJustRelease && GameCanvas.isPointerHoldIn(x, y, width, height)) {
			GameCanvas.clearAllPointerEvent();
			doChangeToTextBox();
		}
	}

	public void paint(mGraphics g) {
		g.setColor(0xffffff);
		g.fillRect(x, y, width, height);
		g.setColor(isFocus ? 0x2060c0 : 0x808080);
		g.drawRect(x, y, width - 1, height - 1);
		String show = text;
		if (inputType == INPUT_TYPE_PASSWORD) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < text.length(); i++)
				sb.append('*');
			show = sb.toString();
		}
		// Characters are dropped from the front until the rest fits in width minus 8 px of
		// padding. This keeps the end of the text, where the caret is, in view.
		while (show.length() > 0 && mFont.tahoma_7b_dark.getWidth(show) > width - 8)
			show = show.substring(1);
		// Centres the text vertically inside the field.
		int ty = y + (height - mFont.tahoma_7b_dark.getHeight()) / 2;
		mFont.tahoma_7b_dark.drawString(g, show, x + 4, ty, mFont.LEFT);
		// caretTick / 8 % 2 shows the caret on ticks 0–7 and hides it on ticks 8–15.
		if (isFocus && caretTick / 8 % 2 == 0) {
			int cx = x + 4 + mFont.tahoma_7b_dark.getWidth(show);
			g.setColor(0);
			g.fillRect(cx, ty, 1, mFont.tahoma_7b_dark.getHeight());
		}
	}

	/**
	 * Opens the phone's own TextBox with this field's text; TFieldListener brings the canvas back.
	 */
	public void doChangeToTextBox() {
		// maxTextLength becomes the TextBox's own limit. inputType maps to the matching TextField
		// constraint, and any other value maps to ANY.
		TextBox box = new TextBox(name, text, maxTextLength,
				inputType == INPUT_TYPE_NUMERIC ? TextField.NUMERIC : inputType == INPUT_TYPE_PASSWORD ? TextField.PASSWORD : TextField.ANY);
		box.addCommand(new javax.microedition.lcdui.Command(mResources.OK, javax.microedition.lcdui.Command.OK, 1));
		box.addCommand(new javax.microedition.lcdui.Command(mResources.CANCEL, javax.microedition.lcdui.Command.CANCEL, 2));
		box.setCommandListener(new TFieldListener(this, box));
		Display.getDisplay(GameMidlet.instance).setCurrent(box);
	}

	public void perform(int idAction, Object p) {
		if (idAction == 1000)
			clear();
	}
}
