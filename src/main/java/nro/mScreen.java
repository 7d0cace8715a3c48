/*
 * Base screen that subclasses extend. switchToMe makes it GameCanvas's current screen with key
 * state cleared, paint draws the command bar, and updateKey runs the chosen command. pressed() is
 * static, so other code can choose among any three commands the same way.
 */
package nro;

import main.GameCanvas;

/**
 * A full screen: it takes the keys while it is current and has up to three commands, worked by
 * the soft keys, fire or a tap.
 */
public class mScreen {

	public static int cmdH = 22;
	public static int ITEM_HEIGHT;
	public static int keyTouch = -1;

	public Command left, center, right;

	public void switchToMe() {
		GameCanvas.clearKeyHold();
		GameCanvas.clearKeyPressed();
		GameCanvas.currentScreen = this;
	}

	public void update() {
	}

	public void keyPress(int keyCode) {
	}

	/**
	 * Runs the command whose key was pressed or whose button was tapped.
	 */
	public void updateKey() {
		Command cmd = pressed(left, center, right);
		if (cmd != null)
			cmd.performAction();
	}

	/**
	 * The command whose key (left soft key, fire, right soft key) was pressed or whose button was
	 * tapped, or null; this tick's key presses are dropped.
	 */
	public static Command pressed(Command left, Command center, Command right) {
		// The buttons are laid out before the tap test, so their x, y, w and h are current.
		Paint.layoutCmdBar(left, center, right);
		Command cmd = null;
		// When several are pressed in one tick, left wins over center and center wins over right.
		if (GameCanvas.keyPressed[12] || getCmdPointerLast(left))
			cmd = left;
		else if (GameCanvas.keyPressed[5] || getCmdPointerLast(center))
			cmd = center;
		else if (GameCanvas.keyPressed[13] || getCmdPointerLast(right))
			cmd = right;
		// Key presses are cleared even when nothing was chosen, so one press is seen by at most
		// one caller per tick.
		GameCanvas.clearKeyPressed();
		return cmd;
	}

	public void paint(mGraphics g) {
		GameCanvas.resetTrans(g);
		Paint.paintCmdBar(g, left, center, right);
	}

	/**
	 * True when a touch was just released on the command's button.
	 */
	public static boolean getCmdPointerLast(Command cmd) {
		if (cmd == null || !GameCanvas.isPointerJustRelease || !GameCanvas.isPointerHoldIn(cmd.x, cmd.y, cmd.w, cmd.h))
			return false;
		// Clearing the release flag keeps one tap from firing a second command.
		GameCanvas.isPointerJustRelease = false;
		return true;
	}
}
