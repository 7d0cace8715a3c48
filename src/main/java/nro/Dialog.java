/*
 * Base for modal boxes. keyPress turns keys into the shared key flags, update reads those flags
 * and the pointer through mScreen.pressed to run at most one of the three commands, and paint
 * draws the same three as the command bar.
 */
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
		// Both codes of each pair set the same flag. Any other key is ignored and does not reach
		// the screen below.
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
	 * The dialog owns every touch while it shows: a press is taken here, so the screen below does
	 * not start a drag with it.
	 */
	public void update() {
		GameCanvas.isPointerJustDown = false;
		Command cmd = mScreen.pressed(left, center, right);
		if (cmd != null)
			cmd.performAction();
	}

	public void paint(mGraphics g) {
		Paint.paintCmdBar(g, left, center, right);
	}
}
