/*
 * Builds the two text fields centred on screen, restores the last account from RMS, and routes
 * keys and taps to whichever field has focus. Logging in and registering both read the fields,
 * connect through GameCanvas and send the client type before the request. isContinueToLogin marks
 * a login in flight and is cleared whenever this screen is shown again.
 */
package nro;

import javax.microedition.lcdui.Image;

import main.GameCanvas;

/**
 * Login screen: account and password fields, log in, register and exit.
 */
public final class LoginScr extends mScreen {

	public static Image imgTitle = mSystem.loadImage1("/mainImage/myTexture2dlogo.png");
	/**
	 * True from the login request until the game screen opens or the login fails; GameCanvas
	 * shows its wait overlay meanwhile.
	 */
	public static boolean isContinueToLogin;
	/**
	 * Seconds to wait before logging in again, shown on the wait overlay; the stand-in server
	 * never asks for a wait, so it stays 0.
	 */
	public static int timeLogin;

	public TField tfUser, tfPass;
	private int focus;

	public LoginScr() {
		tfUser = new TField();
		tfUser.name = mResources.account;
		tfUser.setMaxTextLenght(40);
		tfPass = new TField();
		tfPass.name = mResources.password;
		tfPass.setInputType(TField.INPUT_TYPE_PASSWORD);
		tfPass.setMaxTextLenght(20);
		// Fields are at most 180 px wide and keep a 20 px margin on each side of narrow screens: a
		// 176 px screen gives 176 - 40 = 136.
		int w = Math.min(GameCanvas.w - 40, 180);
		tfUser.width = tfPass.width = w;
		tfUser.height = tfPass.height = mScreen.ITEM_HEIGHT + 2;
		tfUser.x = tfPass.x = GameCanvas.hw - w / 2;
		tfUser.y = GameCanvas.hh - 30;
		// The 20 px gap leaves room for the password label, which paint draws 13 px above the
		// field.
		tfPass.y = tfUser.y + tfUser.height + 20;
		// The account that doLogin saved under the key "acc" is filled in; on first run the store
		// is missing and the field stays empty.
		String acc = Rms.loadRMSString("acc");
		if (acc != null)
			tfUser.setText(acc);
		// The three commands go to GameCanvas, which acts on their ids.
		left = new Command(mResources.register, GameCanvas.gI(), 100002, null);
		center = new Command(mResources.login, GameCanvas.gI(), 888393, null);
		right = new Command(mResources.EXIT, GameCanvas.gI(), 8885, null);
		setFocus(0);
	}

	/**
	 * Keeps exactly one field focused: focus 0 is the account field and 1 the password field.
	 */
	private void setFocus(int f) {
		focus = f;
		tfUser.isFocus = f == 0;
		tfPass.isFocus = f == 1;
	}

	public void switchToMe() {
		// Clearing the flag here drops the wait overlay whenever this screen comes back, such as
		// after a failed login.
		isContinueToLogin = false;
		super.switchToMe();
	}

	/**
	 * Typed keys go only to the focused field.
	 */
	public void keyPress(int keyCode) {
		(focus == 0 ? tfUser : tfPass).keyPressed(keyCode);
	}

	/**
	 * A tap on a field focuses it; on touch phones the field then opens the phone's text box.
	 */
	public void update() {
		TField[] fields = { tfUser, tfPass };
		for (int i = 0; i < 2; i++)
			if (GameCanvas.isPointerJustRelease && GameCanvas.isPointerHoldIn(fields[i].x, fields[i].y, fields[i].width, fields[i].height))
				setFocus(i);
		tfUser.update();
		tfPass.update();
	}

	/**
	 * Up and down move between the fields.
	 */
	public void updateKey() {
		// With two fields, either up or down flips focus: 1 - 0 gives 1 and 1 - 1 gives 0.
		if (GameCanvas.keyPressed[2] || GameCanvas.keyPressed[8])
			setFocus(1 - focus);
		super.updateKey();
	}

	public void paint(mGraphics g) {
		GameCanvas.resetTrans(g);
		g.setColor(0x10243c);
		g.fillRect(0, 0, GameCanvas.w, GameCanvas.h);
		g.drawImage(imgTitle, GameCanvas.hw, 20, StaticObj.TOP_CENTER);
		mFont.tahoma_7b_white.drawString(g, mResources.account, tfUser.x, tfUser.y - 13, mFont.LEFT);
		tfUser.paint(g);
		mFont.tahoma_7b_white.drawString(g, mResources.password, tfPass.x, tfPass.y - 13, mFont.LEFT);
		tfPass.paint(g);
		super.paint(g);
	}

	/**
	 * An empty account or password only gets a dialog. Otherwise the client connects if it must,
	 * sends its type and the login, and keeps the account for next time.
	 */
	public void doLogin() {
		// Only the account is trimmed, so spaces in a password are sent as typed.
		String user = tfUser.getText().trim();
		String pass = tfPass.getText();
		if (user.length() == 0) {
			GameCanvas.startOKDlg(mResources.userBlank);
			return;
		}
		if (pass.length() == 0) {
			GameCanvas.startOKDlg(mResources.passwordBlank);
			return;
		}
		// The client type must reach the server before the login request, so these three calls
		// have to stay in this order.
		GameCanvas.connect();
		Service.gI().setClientType();
		Service.gI().login(user, pass);
		// The account is saved as soon as the request is sent, whatever the server answers.
		Rms.saveRMSString("acc", user);
		isContinueToLogin = true;
	}

	/**
	 * Registers the account and password typed on the login screen with the server, which answers
	 * with a dialog.
	 */
	public static void backToRegister() {
		LoginScr scr = GameCanvas.loginScr;
		String user = scr.tfUser.getText().trim();
		String pass = scr.tfPass.getText();
		// If either field is empty, the registration note is shown and nothing is sent.
		if (user.length() == 0 || pass.length() == 0) {
			GameCanvas.startOKDlg(mResources.regNote);
			return;
		}
		GameCanvas.connect();
		Service.gI().setClientType();
		Service.gI().register(user, pass);
		InfoDlg.showWait();
	}
}
