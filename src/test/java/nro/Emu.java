package nro;

import java.net.ServerSocket;

import main.GameCanvas;
import main.GameMidlet;
import stubs.StandInServer;

/**
 * Starts the MIDlet once inside MicroEmulator without a window, with the stand-in server on a
 * free port, and works it the way a user does: keys, taps and commands.
 */
public final class Emu {

	interface Cond {
		boolean ok() throws Exception;
	}

	static StandInServer server;
	static int port;
	private static int accounts;

	static synchronized void start() throws Exception {
		if (GameCanvas.instance != null)
			return;
		for (port = 20000 + (int) (System.nanoTime() % 9000); ; port++) {
			try (ServerSocket s = new ServerSocket(port)) {
				break;
			} catch (Exception e) {
			}
		}
		server = StandInServer.start(port);
		GameMidlet.PORT = (short) port;
		Thread t = new Thread(() -> org.microemu.app.Headless.main(new String[] { "--appclassloader", "system", "--resizableDevice", "240", "320", "main.GameMidlet" }));
		t.setDaemon(true);
		t.start();
		waitFor("the server list", () -> GameCanvas.serverScreen != null && GameCanvas.currentScreen == GameCanvas.serverScreen);
	}

	static void waitFor(String what, Cond c) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!c.ok()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for " + what);
			Thread.sleep(20);
		}
	}

	/**
	 * Lets the game loop run a few ticks.
	 */
	static void ticks(int n) throws Exception {
		int start = GameCanvas.gameTick;
		waitFor(n + " ticks", () -> GameCanvas.gameTick - start >= n || GameCanvas.gameTick < start);
	}

	static void key(int code) throws Exception {
		GameCanvas.instance.keyPressed(code);
		GameCanvas.instance.keyReleased(code);
		ticks(2);
	}

	static void type(String s) throws Exception {
		for (int i = 0; i < s.length(); i++)
			key(s.charAt(i));
	}

	static void tap(int x, int y) throws Exception {
		GameCanvas.instance.onPointerPressed(x, y);
		GameCanvas.instance.onPointerReleased(x, y);
		ticks(2);
	}

	/**
	 * Taps the command's button.
	 */
	static void tap(Command c) throws Exception {
		tap(c.x + c.w / 2, c.y + c.h / 2);
	}

	static MsgDlg dialog() {
		return GameCanvas.currentDialog instanceof MsgDlg ? (MsgDlg) GameCanvas.currentDialog : null;
	}

	/**
	 * The dialog's text, its lines joined by spaces; "" when no dialog is shown.
	 */
	static String dialogText() throws Exception {
		MsgDlg d = dialog();
		if (d == null)
			return "";
		java.lang.reflect.Field f = MsgDlg.class.getDeclaredField("info");
		f.setAccessible(true);
		return String.join(" ", (String[]) f.get(d));
	}

	static boolean logged(String line) {
		for (String l : server.log)
			if (l.startsWith(line))
				return true;
		return false;
	}

	static void waitLog(String line) throws Exception {
		waitFor("the stand-in to log \"" + line + "\"", () -> logged(line));
	}

	/**
	 * From wherever the client is, back on the login screen with no dialog.
	 */
	static LoginScr toLogin() throws Exception {
		start();
		GameCanvas.currentDialog = null;
		GameCanvas.doResetToLoginScr(GameCanvas.loginScr);
		waitFor("the login screen", () -> GameCanvas.currentScreen == GameCanvas.loginScr);
		return GameCanvas.loginScr;
	}

	/**
	 * Registers a new account with the stand-in and logs in with it; returns on the game screen.
	 */
	static String login() throws Exception {
		LoginScr scr = toLogin();
		String user = "u" + System.nanoTime() % 100000 + "x" + accounts++;
		scr.tfUser.setText(user);
		scr.tfPass.setText("pw1234");
		tap(scr.left);
		waitFor("the registered dialog", () -> dialogText().contains("registered"));
		tap(dialog().center);
		tap(scr.center);
		waitFor("the game screen", () -> GameCanvas.currentScreen == GameScr.gI() && !Char.isLoadingMap);
		return user;
	}
}
