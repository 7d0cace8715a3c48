package nro;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;

import main.GameCanvas;

@RunWith(InEmulator.class)
public class PromptTest {

	/**
	 * Has the stand-in push a prompt, answers it with the left (yes) or right (no) command and
	 * waits for the request that answer sends.
	 */
	private static void answer(String push, String text, boolean yes, String request) throws Exception {
		Emu.server.command(push);
		Emu.waitDialog(text);
		MsgDlg d = Emu.dialog();
		// The left command answers yes and the right one answers no.
		Emu.tap(yes ? d.left : d.right);
		// A null request means no server request is waited for.
		if (request != null)
			Emu.waitLog(request);
	}

	@Test
	public void eachPromptsAnswerArrivesAsSent() throws Exception {
		Emu.login();
		answer("party", "invites you", true, "party accept id=77");
		answer("party", "invites you", false, "party cancel id=77");
		answer("pleaseparty", "asks to join", true, "party please name=Krillin");
		answer("friend", "friend", true, "add friend Bulma");
		answer("trade", "trade", true, "trade accept id=78");
		answer("trade", "trade", false, "trade cancel");
		answer("crystal", "crystals", true, "crystal lock 20 454");
		answer("flag", "flag", true, "flag action=0 type=-1");
		// Accepting the flag prompt brings a second dialog.
		Emu.waitDialog("Red flag");
		answer("zone", "zone", true, "open zone list");
		Emu.waitDialog("Zone 2 (5)");
		Emu.closeDialog();
		// Declining the link prompt must leave no dialog open.
		answer("link", "page", false, null);
		assertEquals(null, GameCanvas.currentDialog);
	}

	@Test
	public void zoneListIsRefusedWhileDead() throws Exception {
		Emu.login();
		Emu.server.command("kill");
		Emu.waitFor("death", new Emu.Cond() {
			public boolean ok() {
				return Char.myCharz().statusMe == Char.A_DEAD;
			}
		});
		answer("zone", "zone", true, null);
		Emu.waitDialog(mResources.can_not_do_when_die);
	}

	@Test
	public void messageResultsShowTheirDialogs() throws Exception {
		Emu.login();
		String[] texts = { mResources.SENTMSG, mResources.NOSENDMSG, mResources.sendMsgSuccess, mResources.cannotSendMsg,
				mResources.sendGuessMsgSuccess, mResources.sendMsgFail };
		for (int i = 0; i < texts.length; i++) {
			// Command "msg i" must show texts[i], so the array order matters.
			Emu.server.command("msg " + i);
			Emu.waitDialog(texts[i]);
			Emu.closeDialog();
		}
	}

	@Test
	public void downloadingDataReloadsAndGoesToTheServerList() throws Exception {
		Emu.login();
		answer("download", "Download", true, null);
		Emu.waitScreen(GameCanvas.serverScreen);
		assertEquals(true, ServerListScreen.bigOk);
	}
}
