/*
 * Test driver that starts the StandInServer once on a free port, points GameMidlet.PORT at it and
 * then steers the running MIDlet. Every input runs inside atRest, which holds the emulator's
 * repaint lock while the game loop waits on it, so state changes land between two updates. input
 * then waits one more tick, so the loop has processed the change before the test goes on. waitFor
 * polls conditions for up to 15 s, and login builds on toLogin, tap and waitDialog to register an
 * account and enter the game.
 */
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
		// The first port tried lies between 20000 and 28999 and is taken from the clock; the loop
		// counts up until a ServerSocket can bind. The probe socket is closed again before the
		// server binds the port.
		for (port = 20000 + (int) (System.nanoTime() % 9000);; port++) {
			try {
				new ServerSocket(port).close();
				break;
			} catch (Exception e) {
			}
		}
		server = StandInServer.start(port);
		// The short cast is undone by the & 0xffff in Session_ME.connect.
		GameMidlet.PORT = (short) port;
		waitFor("the server list", new Cond() {
			public boolean ok() {
				return GameCanvas.serverScreen != null && GameCanvas.currentScreen == GameCanvas.serverScreen;
			}
		});
	}

	/**
	 * Waits for the condition; the emulator paints the canvas meanwhile, as the phone does. A
	 * condition that throws, as one reading a list the reader thread is filling may, is not met
	 * yet.
	 */
	static void waitFor(String what, Cond c) throws Exception {
		// The limit is 15 s. The timeout message carries the server's last six log lines, the
		// screen, the dialog and the main session's state, so a failure shows where the client
		// stopped.
		long end = System.currentTimeMillis() + 15000;
		while (!met(c)) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for " + what + "; the stand-in's last lines: "
						+ server.log.subList(Math.max(0, server.log.size() - 6), server.log.size()) + " screen " + GameCanvas.currentScreen
						+ " dialog " + GameCanvas.currentDialog + " \"" + dialogText() + "\" connected " + Session_ME.GI2().connected + " connecting "
						+ Session_ME.GI2().connecting);
			Thread.sleep(10);
		}
	}

	private static boolean met(Cond c) {
		try {
			return c.ok();
		} catch (Exception e) {
			return false;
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

	interface Step {
		void run() throws Exception;
	}

	private static Object repaintLock;
	private static Thread loop;

	/**
	 * True while the game loop waits on the emulator's repaint lock, between its update and the
	 * end of that frame's paint.
	 */
	private static boolean loopAtRest() {
		// The loop thread's lock is read through ThreadMXBean. When its identity hash equals
		// repaintLock's, the loop is blocked on that object.
		java.lang.management.ThreadInfo t = java.lang.management.ManagementFactory.getThreadMXBean().getThreadInfo(loop.getId());
		return t != null && t.getLockInfo() != null && t.getLockInfo().getIdentityHashCode() == System.identityHashCode(repaintLock);
	}

	/**
	 * Runs the step on this thread while the game loop rests between two updates and nothing
	 * paints, the first time the loop rests after tick after; returns the tick it ran in. Holding
	 * the emulator's repaint lock keeps the loop resting until the step is done.
	 */
	static int atRest(int after, Step step) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		if (repaintLock == null) {
			// eventDispatcher and serviceRepaintsLock are private fields of the emulator's
			// Display, read with field().
			Object d = field(javax.microedition.lcdui.Display.getDisplay(GameMidlet.instance), "eventDispatcher");
			repaintLock = field(d, "serviceRepaintsLock");
		}
		// The loop's thread may not have started yet when the first step comes.
		while (loop == null) {
			// The loop thread is the one whose stack contains MotherCanvas.run.
			for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet())
				for (StackTraceElement f : e.getValue())
					if (f.getClassName().equals(MotherCanvas.class.getName()) && f.getMethodName().equals("run"))
						loop = e.getKey();
			if (loop == null) {
				if (System.currentTimeMillis() > end)
					throw new AssertionError("the game loop did not start");
				Thread.sleep(5);
			}
		}
		while (true) {
			// Holding repaintLock while the loop waits on it keeps the loop from going on until
			// the step ends.
			synchronized (repaintLock) {
				while (!loopAtRest()) {
					if (System.currentTimeMillis() > end)
						throw new AssertionError("the game loop did not come to rest");
					Thread.sleep(1);
				}
				int tick = GameCanvas.gameTick;
				// The step runs only in a tick other than after; input passes the tick returned by
				// the first call so that the second call waits for the loop to move on.
				if (tick != after) {
					step.run();
					return tick;
				}
			}
			// Releases the lock and sleeps, so the loop can finish its tick before the next try.
			Thread.sleep(5);
		}
	}

	/**
	 * The value of a field that o's class, or a class above it, declares.
	 */
	static Object field(Object o, String name) throws Exception {
		// Walks up the superclasses; once the top class also lacks the field, the
		// NoSuchFieldException is rethrown.
		for (Class<?> c = o.getClass();; c = c.getSuperclass()) {
			try {
				java.lang.reflect.Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				if (c.getSuperclass() == null)
					throw e;
			}
		}
	}

	/**
	 * Puts the player at x and waits for the camera to settle on it.
	 */
	static void placeAt(final int x) throws Exception {
		input(new Step() {
			public void run() {
				Char.myCharz().cx = x;
			}
		});
		waitFor("the camera", new Cond() {
			public boolean ok() {
				// The camera has settled when its position equals its target.
				return GameScr.cmx == GameScr.cmtoX;
			}
		});
	}

	/**
	 * Gives the game loop input, or changes its state, between two updates, and returns once the
	 * loop has updated with it.
	 */
	static void input(Step step) throws Exception {
		// The first call runs the step. The second runs an empty step at a rest in a later tick,
		// which means the loop has updated once with the input.
		int tick = atRest(-1, step);
		atRest(tick, new Step() {
			public void run() {
			}
		});
	}

	static void key(final int code) throws Exception {
		input(new Step() {
			public void run() {
				// Pressing and releasing in the same step gives the loop one key press with
				// nothing held.
				GameCanvas.instance.keyPressed(code);
				GameCanvas.instance.keyReleased(code);
			}
		});
	}

	/**
	 * Holds the key down, or lets it go.
	 */
	static void hold(final int code, final boolean down) throws Exception {
		input(new Step() {
			public void run() {
				if (down)
					GameCanvas.instance.keyPressed(code);
				else
					GameCanvas.instance.keyReleased(code);
			}
		});
	}

	/**
	 * Puts a finger down at x, y, or lifts it there.
	 */
	static void touch(final int x, final int y, final boolean down) throws Exception {
		input(new Step() {
			public void run() {
				if (down)
					GameCanvas.instance.onPointerPressed(x, y);
				else
					GameCanvas.instance.onPointerReleased(x, y);
			}
		});
	}

	static void type(String s) throws Exception {
		for (int i = 0; i < s.length(); i++)
			key(s.charAt(i));
	}

	static void tap(final int x, final int y) throws Exception {
		input(new Step() {
			public void run() {
				GameCanvas.instance.onPointerPressed(x, y);
				GameCanvas.instance.onPointerReleased(x, y);
			}
		});
	}

	/**
	 * Taps the command's button once it has its place.
	 */
	static void tap(final Command c) throws Exception {
		waitFor("the command's place", new Cond() {
			public boolean ok() {
				// A y of 0 is taken as not yet laid out by the command bar.
				return c.y != 0;
			}
		});
		// Taps the centre of the button.
		tap(c.x + c.w / 2, c.y + c.h / 2);
	}

	/**
	 * Paints the whole canvas once, off screen, while the loop rests and the emulator does not
	 * paint, so that what painting throws reaches the test.
	 */
	static void paint() throws Exception {
		atRest(-1, new Step() {
			public void run() {
				// Paints onto an off-screen image of the canvas size; running under atRest keeps
				// the emulator's own paint from overlapping.
				GameCanvas.instance.paint(javax.microedition.lcdui.Image.createImage(GameCanvas.w, GameCanvas.h).getGraphics());
			}
		});
	}

	/**
	 * Types text into the phone's TextBox once it shows, and chooses OK as its listener hears it;
	 * returns when the canvas is back.
	 */
	static void answerTextBox(String text) throws Exception {
		final javax.microedition.lcdui.Display d = javax.microedition.lcdui.Display.getDisplay(GameMidlet.instance);
		waitFor("the phone's text box", new Cond() {
			public boolean ok() {
				return d.getCurrent() instanceof javax.microedition.lcdui.TextBox;
			}
		});
		javax.microedition.lcdui.TextBox box = (javax.microedition.lcdui.TextBox) d.getCurrent();
		// The TextBox's private listener is called directly with an OK command, which acts as the
		// user choosing OK.
		box.setString(text);
		((javax.microedition.lcdui.CommandListener) field(box, "listener"))
				.commandAction(new javax.microedition.lcdui.Command(mResources.OK, javax.microedition.lcdui.Command.OK, 1), box);
		waitFor("the canvas", new Cond() {
			public boolean ok() {
				return d.getCurrent() == GameCanvas.instance;
			}
		});
	}

	static void closeDialog() throws Exception {
		input(new Step() {
			public void run() {
				GameCanvas.currentDialog = null;
			}
		});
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
		// info is MsgDlg's private array of wrapped lines.
		String[] lines = (String[]) field(d, "info");
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < lines.length; i++)
			sb.append(i > 0 ? " " : "").append(lines[i]);
		return sb.toString();
	}

	static boolean logged(String line) {
		// Matches by prefix against every line logged so far, including lines from earlier tests,
		// because the server and its log are shared.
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
		input(new Step() {
			public void run() {
				// The dialog is cleared and the login screen reset within one step, so the loop
				// never sees a state that is only half changed.
				GameCanvas.currentDialog = null;
				GameCanvas.doResetToLoginScr(GameCanvas.loginScr);
			}
		});
		return GameCanvas.loginScr;
	}

	/**
	 * Registers a new account with the stand-in and logs in with it; returns on the game screen.
	 */
	static String login() throws Exception {
		LoginScr scr = toLogin();
		// The name combines nanoTime with a counter, so each call registers a new account and one
		// test's log lines do not match another's.
		String user = "u" + System.nanoTime() % 100000 + "x" + accounts++;
		scr.tfUser.setText(user);
		scr.tfPass.setText("pw1234");
		// left registers the account. The "registered" dialog is closed with its center command
		// before center logs in.
		tap(scr.left);
		waitDialog("registered");
		tap(dialog().center);
		tap(scr.center);
		waitFor("the game screen", new Cond() {
			public boolean ok() {
				// Also waits for the map to finish loading.
				return GameCanvas.currentScreen == GameScr.gI() && !Char.isLoadingMap;
			}
		});
		return user;
	}
}
