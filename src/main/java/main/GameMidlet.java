/*
 * Brings the client up once and down again: startApp fills the static address fields that other
 * code reads, then creates and runs the canvas, and destroyApp clears the loop flag before closing
 * both sessions.
 */
package main;

import javax.microedition.midlet.MIDlet;

import nro.MotherCanvas;
import nro.Session_ME;
import nro.T3;

/**
 * The MIDlet the phone starts: it loads the language table, shows the game canvas, starts its loop
 * and opens the server list. The server address comes from the app properties IP, PORT, IP2 and
 * PORT2, and is this machine when they are absent.
 */
public class GameMidlet extends MIDlet {

	public static GameMidlet instance;
	public static String IP = "127.0.0.1", IP2 = "127.0.0.1";
	public static short PORT = 14445, PORT2 = 14445;

	public GameMidlet() {
		instance = this;
	}

	private String property(String name, String def) {
		String v = getAppProperty(name);
		return v == null || v.trim().length() == 0 ? def : v.trim();
	}

	protected void startApp() {
		// startApp runs again after a pause; an existing canvas means setup is already done, so no
		// second canvas or thread is made.
		if (GameCanvas.instance != null)
			return;
		IP = property("IP", IP);
		// parseInt throws on text that is not a number, and the short cast keeps only the low 16
		// bits, so 40000 becomes -25536.
		PORT = (short) Integer.parseInt(property("PORT", String.valueOf(PORT)));
		// IP2 and PORT2 fall back to the resolved IP and PORT, so one address in the properties
		// serves both.
		IP2 = property("IP2", IP);
		PORT2 = (short) Integer.parseInt(property("PORT2", String.valueOf(PORT)));
		T3.load();
		GameCanvas canvas = new GameCanvas();
		MotherCanvas.setCurrent(this);
		new Thread(canvas).start();
		GameCanvas.serverScreen.init();
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
		MotherCanvas.started = false;
		Session_ME.GI2().close();
		Session_ME.gI().close();
	}

	/**
	 * Ends the program.
	 */
	public void destroy() {
		destroyApp(true);
		notifyDestroyed();
	}
}
