/*
 * Shows the one configured server as a box and moves on to GameCanvas's login screen when the
 * server is chosen, by the centre command or by a tap. While lY is set, update counts ticks and
 * then ends both the overlay and Char.isLoadingMap together.
 */
package nro;

import main.GameCanvas;
import main.GameMidlet;

/**
 * First screen: the game server from the settings, with a command to go on to the login screen.
 */
public final class ServerListScreen extends mScreen implements IActionListener {

	public static boolean bigOk;
	public static int ipSelect;
	public static boolean isAutoConect;
	public static boolean loadScreen;
	/**
	 * Shows GameCanvas's wait overlay until waitToLogin has counted up to WAIT_TICKS; the end of
	 * the wait also ends the isLoadingMap that the overlay sets while it shows.
	 */
	public static boolean lY;
	public static int testConnect = -1;
	public static int waitToLogin;
	private static final int WAIT_TICKS = 40;

	public ServerListScreen() {
		// perform handles id 1; the exit command goes to GameCanvas.
		center = new Command(mResources.SELECT, this, 1, null);
		right = new Command(mResources.EXIT, GameCanvas.gI(), 8885, null);
	}

	public void init() {
		loadScreen = true;
		switchToMe();
	}

	/**
	 * Comes back after the game data was downloaded; the wait overlay is dropped.
	 */
	public void switchToMe2() {
		lY = false;
		init();
	}

	public void update() {
		// The counter rises once per update call, so the wait lasts 40 calls; it is then reset for
		// the next wait.
		if (lY && ++waitToLogin >= WAIT_TICKS) {
			lY = false;
			Char.isLoadingMap = false;
			waitToLogin = 0;
		}
	}

	public void paint(mGraphics g) {
		GameCanvas.resetTrans(g);
		g.setColor(0x10243c);
		g.fillRect(0, 0, GameCanvas.w, GameCanvas.h);
		g.drawImage(LoginScr.imgTitle, GameCanvas.hw, 20, StaticObj.TOP_CENTER);
		mFont.tahoma_7b_yellow.drawString(g, mResources.selectServer2, GameCanvas.hw, GameCanvas.hh - 40, mFont.CENTER);
		int y = GameCanvas.hh - 20;
		PopUp.paintPopUp(g, GameCanvas.hw - 80, y, 160, 30, 0xfff4a0, true);
		mFont.tahoma_7b_dark.drawString(g, mResources.server + " 1", GameCanvas.hw, y + 3, mFont.CENTER);
		// The mask shows the port in 0 to 65535 even if PORT holds a negative number: -21536 shows
		// as 44000.
		mFont.tahoma_7_blue.drawString(g, GameMidlet.IP + ":" + (GameMidlet.PORT & 0xffff), GameCanvas.hw, y + 16, mFont.CENTER);
		super.paint(g);
	}

	/**
	 * Tapping the server also chooses it.
	 */
	public void updateKey() {
		// This rectangle must match the box that paint draws at hw - 80, hh - 20.
		if (GameCanvas.isPointerJustRelease && GameCanvas.isPointerHoldIn(GameCanvas.hw - 80, GameCanvas.hh - 20, 160, 30)) {
			// Pointer events are cleared so the command bar does not also act on the tap.
			GameCanvas.clearAllPointerEvent();
			perform(1, null);
			return;
		}
		super.updateKey();
	}

	public void perform(int idAction, Object p) {
		if (idAction == 1)
			GameCanvas.loginScr.switchToMe();
	}
}
