/*
 * Checks logging in and the ways out of a session: a successful login that lands on map 5, an
 * empty account refused by the client, a wrong password refused by the server, no server at all,
 * the server closing during play, and server dialogs whose action ids lead back to the server list
 * or the login screen.
 */
package nro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

import main.GameCanvas;
import stubs.StandInServer;

@RunWith(InEmulator.class)
public class LoginTest {

	@Test
	public void registerThenLoginOpensTheGameScreen() throws Exception {
		String user = Emu.login();
		assertEquals(5, TileMap.mapID);
		assertEquals(user, Char.myCharz().cName);
		assertTrue(Emu.logged("login " + user));
	}

	@Test
	public void anEmptyAccountIsRefusedHereAndAWrongPasswordByTheServer() throws Exception {
		LoginScr scr = Emu.toLogin();
		scr.tfUser.setText("");
		scr.tfPass.setText("pw");
		int before = Emu.server.log.size();
		Emu.tap(scr.center);
		assertEquals(mResources.userBlank, Emu.dialogText());
		Emu.tap(Emu.dialog().center);
		scr.tfUser.setText("nobody");
		scr.tfPass.setText("bad");
		Emu.tap(scr.center);
		Emu.waitDialog("Wrong account or password.");
		assertEquals(GameCanvas.loginScr, GameCanvas.currentScreen);
		Emu.paint();
		assertFalse(Char.isLoadingMap);
		// Every login request since the count was taken must be the one for "nobody"; the empty
		// account must never reach the server.
		for (int i = before; i < Emu.server.log.size(); i++) {
			String line = (String) Emu.server.log.get(i);
			assertTrue(line, !line.startsWith("login ") || line.equals("login nobody"));
		}
	}

	@Test
	public void noServerEndsInTheConnectionFailureDialog() throws Exception {
		LoginScr scr = Emu.toLogin();
		Emu.server.stop();
		try {
			scr.tfUser.setText("anyone");
			scr.tfPass.setText("pw");
			Emu.tap(scr.center);
			Emu.waitDialog(mResources.maychutathoacmatsong);
			assertFalse(LoginScr.isContinueToLogin);
		} finally {
			Emu.server = StandInServer.start(Emu.port);
		}
	}

	@Test
	public void serverClosingDuringPlayBringsTheDialogAndTheLoginScreen() throws Exception {
		Emu.login();
		Emu.server.command("kick");
		Emu.waitDialog(mResources.maychutathoacmatsong);
		Emu.waitScreen(GameCanvas.loginScr);
		assertFalse(Session_ME.GI2().isConnected());
	}

	/**
	 * The server sends a dialog with the given action id and text "Back"; confirming it must end
	 * on the given screen.
	 */
	private static void backPath(int action, mScreen screen) throws Exception {
		Emu.login();
		Emu.server.command("dialog " + action + " Back");
		Emu.waitDialog("Back");
		Emu.tap(Emu.dialog().center);
		Emu.waitScreen(screen);
	}

	@Test
	public void backPathsLeadWhereGameCanvasSays() throws Exception {
		Emu.start();
		backPath(100016, GameCanvas.serverScreen);
		assertFalse(Session_ME.GI2().isConnected());
		Emu.waitFor("the end of the wait", new Emu.Cond() {
			public boolean ok() {
				return !ServerListScreen.lY && !Char.isLoadingMap;
			}
		});
		// Once the wait is over, a tap in the middle of the server list must open the login
		// screen.
		Emu.tap(GameCanvas.hw, GameCanvas.hh);
		assertEquals(GameCanvas.loginScr, GameCanvas.currentScreen);
		backPath(8884, GameCanvas.loginScr);
		backPath(888395, GameCanvas.loginScr);
		backPath(101025, GameCanvas.serverScreen);
		backPath(100006, GameCanvas.loginScr);
		// The last path must also bring the connection-failure dialog.
		Emu.waitDialog(mResources.maychutathoacmatsong);
	}
}
