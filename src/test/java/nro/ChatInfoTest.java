/*
 * Drives the client in the emulator against the StandInServer to check chat, the client-side chat
 * commands, the info text queue, notices, timers and the yes/no popup. Each test logs in a fresh
 * account through Emu. It then acts with keys, taps and server commands, and waits on game state
 * or on the server's log. Tests set TField.isQwerty first so that typed letters arrive as letters
 * rather than multi-tap digits.
 */
package nro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

import main.GameCanvas;

@RunWith(InEmulator.class)
public class ChatInfoTest {

	@Test
	public void chatGoesToTheServerComesBackAboveThePlayerAndWaitsASecond() throws Exception {
		final String user = Emu.login();
		ChatTextField chat = ChatTextField.gI();
		TField.isQwerty = true;
		Emu.type("hi");
		assertTrue(chat.isShow);
		Emu.key(-6);
		Emu.waitLog("chat " + user + ": hi");
		Emu.waitFor("the echo", new Emu.Cond() {
			public boolean ok() {
				return Char.myCharz().chatTick > 0 && Char.myCharz().chatSays[0].equals("hi");
			}
		});
		Emu.type("yo");
		Emu.key(-6);
		assertEquals("yo", chat.tfChat.getText());
		// A second send right after the first is expected to be held back, leaving "yo" in the
		// field; after a second, the same key sends it.
		Thread.sleep(1000);
		Emu.key(-6);
		Emu.waitLog("chat " + user + ": yo");
		// A tap on the field opens the phone's TextBox. answerTextBox fills it and chooses OK, and
		// the chat is expected to stay open.
		Emu.tap(chat.tfChat.x + 5, chat.tfChat.y + 5);
		Emu.answerTextBox("from the box");
		Emu.waitLog("chat " + user + ": from the box");
		assertTrue(chat.isShow);
		Emu.key(-7);
		assertFalse(chat.isShow);
	}

	@Test
	public void deleteClearsThenCloses() throws Exception {
		Emu.login();
		ChatTextField chat = ChatTextField.gI();
		TField.isQwerty = true;
		Emu.type("ab");
		// The first -7 empties the field and the second closes the chat.
		Emu.key(-7);
		assertEquals("", chat.tfChat.getText());
		assertTrue(chat.isShow);
		Emu.key(-7);
		assertFalse(chat.isShow);
	}

	@Test
	public void wowCommandsAreTakenBeforeTheServer() throws Exception {
		final String user = Emu.login();
		TField.isQwerty = true;
		// "ak" is handled on the client: the chat closes and an info text is queued. A second "ak"
		// sets WowMod.state(2) to the expected text, and "mod" opens WowFeatures. The final logged
		// check shows that none of them reached the server.
		Emu.type("ak");
		Emu.key(-6);
		assertFalse(ChatTextField.gI().isShow);
		assertEquals("Tự đánh [Bật]", ((InfoItem) GameScr.info1.info.infoWaitToShow.lastElement()).s);
		Thread.sleep(1000);
		Emu.type("ak");
		Emu.key(-6);
		assertEquals("[Tắt]", WowMod.state(2));
		Thread.sleep(1000);
		Emu.type("mod");
		Emu.key(-6);
		Emu.waitScreen(WowFeatures.INSTANCE);
		Emu.paint();
		assertFalse(Emu.logged("chat " + user));
	}

	@Test
	public void infoTextsQueueAndShowInTurn() throws Exception {
		Emu.login();
		Info info = GameScr.info1.info;
		info.hide();
		Emu.server.command("info first");
		// Three commands, one of them repeated, are expected to queue only two texts.
		Emu.server.command("info second");
		Emu.server.command("info second");
		Emu.waitFor("the two texts", new Emu.Cond() {
			public boolean ok() {
				return GameScr.info1.info.infoWaitToShow.size() == 2;
			}
		});
		assertEquals("first", info.info.s);
		Emu.paint();
		Emu.waitFor("the second text", new Emu.Cond() {
			public boolean ok() {
				return "second".equals(GameScr.info1.info.info.s);
			}
		});
		// Twelve more texts leave 8 queued, so the queue is expected to keep at most 8.
		for (int i = 0; i < 12; i++)
			GameScr.info1.addInfo("text " + i, 0);
		assertEquals(8, info.infoWaitToShow.size());
	}

	@Test
	public void noticesScrollAsTheTicker() throws Exception {
		Emu.login();
		Emu.server.command("notice Maintenance at noon");
		// thongBaoTest is private, so reflection reads it; the notice must also leave
		// messageServer once the ticker takes it.
		final java.lang.reflect.Field shown = GameCanvas.class.getDeclaredField("thongBaoTest");
		shown.setAccessible(true);
		Emu.waitFor("the ticker to take the notice", new Emu.Cond() {
			public boolean ok() throws Exception {
				return "Maintenance at noon".equals(shown.get(null)) && GameCanvas.messageServer.size() == 0;
			}
		});
		Emu.paint();
	}

	@Test
	public void timersExpire() throws Exception {
		Emu.login();
		// Both timers must end within waitFor's 15 s limit for the second wait to pass.
		Emu.server.command("itemtime 5 1");
		Emu.server.command("texttime 1 Double exp");
		Emu.waitFor("both timers", new Emu.Cond() {
			public boolean ok() {
				return Char.vItemTime.size() == 1 && GameScr.textTime.size() == 1;
			}
		});
		Emu.paint();
		Emu.waitFor("both timers to expire", new Emu.Cond() {
			public boolean ok() {
				return Char.vItemTime.size() == 0 && GameScr.textTime.size() == 0;
			}
		});
	}

	/**
	 * Sends a yes/no command and returns the popup once GameScr shows it.
	 */
	private static PopUpYesNo popUp(String question) throws Exception {
		Emu.server.command("yesno " + question);
		Emu.waitFor("the popup", new Emu.Cond() {
			public boolean ok() {
				return GameScr.gI().popUpYesNo != null;
			}
		});
		return GameScr.gI().popUpYesNo;
	}

	@Test
	public void yesNoPopupAnswersOrCountsDown() throws Exception {
		Emu.login();
		Command yes = popUp("Join?").cmdYes;
		Emu.paint();
		Emu.tap(yes);
		Emu.waitLog("popup yes id=");
		assertEquals(null, GameScr.gI().popUpYesNo);
		popUp("Qwerty?");
		TField.isQwerty = true;
		// With isQwerty set, the key 'y' answers the popup instead of opening the chat.
		Emu.key('y');
		assertEquals(null, GameScr.gI().popUpYesNo);
		assertFalse(ChatTextField.gI().isShow);
		PopUpYesNo p = popUp("Again?");
		java.lang.reflect.Field dem = PopUpYesNo.class.getDeclaredField("dem");
		dem.setAccessible(true);
		// dem starts at 15. Setting it to 1 lets the countdown close the popup without an answer,
		// and cmdYes is still set afterwards.
		assertEquals(15, dem.getInt(p));
		dem.setInt(p, 1);
		Emu.waitFor("the countdown", new Emu.Cond() {
			public boolean ok() {
				return GameScr.gI().popUpYesNo == null;
			}
		});
		assertNotNull(p.cmdYes);
	}
}
