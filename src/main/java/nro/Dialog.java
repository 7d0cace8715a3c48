package nro;

import main.GameCanvas;

/**
 * A box over the current screen that takes all keys while it is shown.
 */
public abstract class Dialog {

	public Command left, center, right;

	/**
	 * The soft keys and fire choose the left, right and centre commands on the next update.
	 */
	public void keyPress(int keyCode) {
		switch (keyCode) {
		case -6:
		case -21:
			GameCanvas.keyPressed[12] = true;
			break;
		case -7:
		case -22:
			GameCanvas.keyPressed[13] = true;
			break;
		case -5:
		case 10:
			GameCanvas.keyPressed[5] = true;
			break;
		}
	}

	/**
	 * A chosen command ends the touch that chose it, so the screen below does not take it up.
	 */
	public void update() {
		Command cmd = mScreen.pressed(left, center, right);
		if (cmd != null) {
			GameCanvas.clearAllPointerEvent();
			cmd.performAction();
		}
	}

	public void paint(mGraphics g) {
		Paint.paintCmdBar(g, left, center, right);
	}
}
