package nro;

import java.net.ServerSocket;

import main.GameCanvas;
import main.GameMidlet;
import stubs.StandInServer;

/**
 * Used from tests that run InEmulator: starts the stand-in server on a free port and works the
 * MIDlet the way a user does: keys, taps and commands.
 */
public final class Emu {

	interface Cond {
		boolean ok() throws Exception;
	}

	static StandInServer server;
	static int port;
	private static int accounts;

	static synchronized void start() throws Exception {
		if (server != null)
			return;
		for (port = 20000 + (int) (System.nanoTime() % 9000);; port++) {
			try {
				new ServerSocket(port).close();
				break;
			} catch (Exception e) {
			}
		}
		server = StandInServer.start(port);
		GameMidlet.PORT = (short) port;
		waitFor("the server list", new Cond() {
			public boolean ok() {
				return GameCanvas.serverScreen != null && GameCanvas.currentScreen == GameCanvas.serverScreen;
			}
		});
	}

	/**
	 * Waits for the condition, painting the canvas meanwhile as the phone does.
	 */
	static void waitFor(String what, Cond c) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!c.ok()) {
			if (GameCanvas.currentScreen != null)
				paint();
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for " + what + "; the stand-in's last lines: "
						+ server.log.subList(Math.max(0, server.log.size() - 6), server.log.size()) + " screen " + GameCanvas.currentScreen
						+ " dialog " + GameCanvas.currentDialog + " \"" + dialogText() + "\" connected " + Session_ME.GI2().connected + " connecting "
						+ Session_ME.GI2().connecting);
			Thread.sleep(20);
		}
	}

	static void waitScreen(final mScreen s) throws Exception {
		waitFor("screen " + s, new Cond() {
			public boolean ok() {
				return GameCanvas.currentScreen == s;
			}
		});
	}

	static void waitDialog(final String text) throws Exception {
		waitFor("the dialog \"" + text + "\"", new Cond() {
			public boolean ok() throws Exception {
				return dialogText().indexOf(text) >= 0;
			}
		});
	}

	/**
	 * Lets the game loop run n ticks.
	 */
	static void ticks(int n) throws Exception {
		final int end = GameCanvas.gameTick + n;
		waitFor(n + " ticks", new Cond() {
			public boolean ok() {
				return GameCanvas.gameTick >= end || GameCanvas.gameTick < end - 10000;
			}
		});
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
	 * Taps the command's button once it has its place.
	 */
	static void tap(final Command c) throws Exception {
		waitFor("the command's place", new Cond() {
			public boolean ok() {
				return c.y != 0;
			}
		});
		tap(c.x + c.w / 2, c.y + c.h / 2);
	}

	/**
	 * Paints the whole canvas once, off screen, the way the phone does.
	 */
	static void paint() {
		GameCanvas.instance.paint(javax.microedition.lcdui.Image.createImage(GameCanvas.w, GameCanvas.h).getGraphics());
	}

	static MsgDlg dialog() {
		return GameCanvas.currentDialog instanceof MsgDlg ? (MsgDlg) GameCanvas.currentDialog : null;
	}

	/**
	 * The message dialog's text, its lines joined by spaces; "" when none is shown.
	 */
	static String dialogText() throws Exception {
		MsgDlg d = dialog();
		if (d == null)
			return "";
		java.lang.reflect.Field f = MsgDlg.class.getDeclaredField("info");
		f.setAccessible(true);
		String[] lines = (String[]) f.get(d);
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < lines.length; i++)
			sb.append(i > 0 ? " " : "").append(lines[i]);
		return sb.toString();
	}

	static boolean logged(String line) {
		for (int i = 0; i < server.log.size(); i++)
			if (((String) server.log.get(i)).startsWith(line))
				return true;
		return false;
	}

	static void waitLog(final String line) throws Exception {
		waitFor("the stand-in to log \"" + line + "\"", new Cond() {
			public boolean ok() {
				return logged(line);
			}
		});
	}

	/**
	 * From wherever the client is, back on the login screen with no dialog.
	 */
	static LoginScr toLogin() throws Exception {
		start();
		GameCanvas.currentDialog = null;
		GameCanvas.doResetToLoginScr(GameCanvas.loginScr);
		waitScreen(GameCanvas.loginScr);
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
		waitDialog("registered");
		tap(dialog().center);
		tap(scr.center);
		waitFor("the game screen", new Cond() {
			public boolean ok() {
				return GameCanvas.currentScreen == GameScr.gI() && !Char.isLoadingMap;
			}
		});
		return user;
	}
}
