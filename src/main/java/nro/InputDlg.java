/*
 * A text-entry dialog near the bottom of the screen. show() clears the field, wraps the subtitle
 * to the panel width and makes itself the current dialog. Painting, keys and updates then go to
 * the field first, then to Dialog.
 */
package nro;

import main.GameCanvas;

public final class InputDlg extends Dialog {

	private String[] info;
	public TField tfInput;
	private int padLeft = 40;

	public InputDlg() {
		// Screens 176 wide or less get a 10-pixel margin; at width 240 the field starts at x 50
		// and is 140 wide.
		if (GameCanvas.w <= 176) {
			padLeft = 10;
		}
		tfInput = new TField();
		tfInput.x = padLeft + 10;
		tfInput.y = GameCanvas.h - mScreen.ITEM_HEIGHT - 43;
		tfInput.width = GameCanvas.w - 2 * (padLeft + 10);
		tfInput.height = mScreen.ITEM_HEIGHT + 2;
		tfInput.isFocus = true;

		right = tfInput.cmdClear;
	}

	public void show(String subtitle, Command cmdYes, int typeInput) {
		tfInput.setText("");
		tfInput.setInputType(typeInput);
		info = mFont.tahoma_8b.splitFontArray(subtitle, GameCanvas.w - (padLeft << 1));
		left = new Command(mResources.CLOSE, GameCanvas.gI(), 8882, null);
		center = cmdYes;
		GameCanvas.currentDialog = this;
	}

	@Override
	public void paint(mGraphics g) {
		GameCanvas.paintz.paintInputDlg(g, padLeft, GameCanvas.h - 77 - mScreen.cmdH, GameCanvas.w - (padLeft << 1), 69,
				info);
		tfInput.paint(g);
		super.paint(g);
	}

	public void keyPress(int keyCode) {
		tfInput.keyPressed(keyCode);
		super.keyPress(keyCode);
	}

	public void update() {
		tfInput.update();
		super.update();
	}

}
