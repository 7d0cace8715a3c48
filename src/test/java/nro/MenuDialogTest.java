/*
 * Drives NPC menus, menus pushed by the server and input dialogs with keys and touches, and checks
 * what reaches the server. choose and waitMenu wait until a menu has fully slid in before pressing
 * keys. They also detect that a sub-menu has replaced a menu by the identity of its item array.
 * input and typeInto clear the input dialog's field and type into it, so each request carries
 * exactly the typed text.
 */
package nro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

import main.GameCanvas;

@RunWith(InEmulator.class)
public class MenuDialogTest {

	/**
	 * Chooses item index of the menu that is showing, with the arrow keys and fire, once the menu
	 * has slid in; returns when it has gone or another has taken its place.
	 */
	static void choose(int index) throws Exception {
		// Only presses down, starting from the current selection; if the selection is already past
		// index, no key is pressed before fire.
		waitMenu();
		// The item array's identity shows when a sub-menu has replaced this menu while showMenu
		// stays true.
		final Object items = Emu.field(GameCanvas.menu, "menuItems");
		for (int i = GameCanvas.menu.menuSelectedItem; i < index; i++)
			Emu.key(-4);
		Emu.key(-5);
		Emu.waitFor("the menu to close", new Emu.Cond() {
			public boolean ok() throws Exception {
				return !GameCanvas.menu.showMenu || Emu.field(GameCanvas.menu, "menuItems") != items;
			}
		});
	}

	static void waitMenu() throws Exception {
		Emu.waitFor("a menu", new Emu.Cond() {
			public boolean ok() throws Exception {
				int[] y = (int[]) Emu.field(GameCanvas.menu, "menuTemY");
				// The menu has finished sliding in when its last item's y has reached menuY.
				return GameCanvas.menu.showMenu && y[y.length - 1] <= GameCanvas.menu.menuY;
			}
		});
	}

	@Test
	public void npcMenuAndItsSubMenuSendTheChosenIndexes() throws Exception {
		Emu.login();
		final Char me = Char.myCharz();
		Emu.placeAt(430);
		Emu.waitFor("the Elder in focus", new Emu.Cond() {
			public boolean ok() {
				return me.npcFocus != null;
			}
		});
		Emu.key(-5);
		Emu.waitLog("open menu npc=0");
		// Item 1, then item 1 of its sub-menu, which the server logs as select=1 sub=1.
		choose(1);
		choose(1);
		Emu.waitLog("menu npc=0 select=1 sub=1");
		Emu.waitFor("the NPC's answer", new Emu.Cond() {
			public boolean ok() {
				return ChatPopup.currChatPopup != null && ChatPopup.currChatPopup.says[0].equals("You chose 1.1.");
			}
		});
		Emu.paint();
		Emu.key(-5);
		Emu.waitFor("the answer to close", new Emu.Cond() {
			public boolean ok() {
				return ChatPopup.currChatPopup == null;
			}
		});
		Emu.placeAt(345);
		// A tap on the NPC at world (420, 244) walks the player there and opens its menu, so the
		// player ends within 60 px of it.
		Emu.tap(420 - GameScr.cmx, 244 - GameScr.cmy);
		choose(0);
		Emu.waitLog("menu npc=0 select=0 sub=0");
		assertTrue(Res.abs(me.cx - 420) < 60);
		Emu.server.command("idmenu");
		choose(1);
		Emu.waitLog("menu id=12");
		Emu.server.command("menu4");
		choose(0);
		Emu.waitLog("menu npc=4 select=0 sub=0");
		Emu.server.command("menu4");
		waitMenu();
		// end lies two 60 px item widths right of menuX; pressing 2 px inside it and releasing 5
		// px past it must still select item 1.
		int end = GameCanvas.menu.menuX + 2 * 60, y = GameCanvas.menu.menuY + 30;
		Emu.touch(end - 2, y, true);
		Emu.touch(end + 5, y, false);
		Emu.waitLog("menu npc=4 select=1 sub=0");
	}

	private static TField input() throws Exception {
		Emu.waitFor("the input dialog", new Emu.Cond() {
			public boolean ok() {
				return GameCanvas.currentDialog == GameCanvas.inputDlg;
			}
		});
		// Clearing the field first means a request carries only what the test types.
		GameCanvas.inputDlg.tfInput.setText("");
		return GameCanvas.inputDlg.tfInput;
	}

	private static void typeInto(String text) throws Exception {
		input();
		// With qwerty on, each character goes in as typed, without phone-key cycling.
		TField.isQwerty = true;
		Emu.type(text);
		Emu.tap(GameCanvas.inputDlg.center);
	}

	@Test
	public void privatePasswordNeedsSixDigits() throws Exception {
		Emu.login();
		Emu.server.command("password");
		Emu.waitDialog("private password");
		Emu.tap(Emu.dialog().left);
		// Five digits bring ALERT_PRIVATE_PASS_1 and letters bring ALERT_PRIVATE_PASS_2; neither
		// may send the request.
		typeInto("12345");
		assertEquals(mResources.ALERT_PRIVATE_PASS_1, Emu.dialogText());
		Emu.server.command("password");
		Emu.waitDialog("private password");
		Emu.tap(Emu.dialog().left);
		// The field is opened to any input, so the letters reach the check instead of being
		// dropped.
		GameCanvas.inputDlg.tfInput.setInputType(TField.INPUT_TYPE_ANY);
		typeInto("abcdef");
		assertEquals(mResources.ALERT_PRIVATE_PASS_2, Emu.dialogText());
		assertFalse(Emu.logged("private password"));
		Emu.server.command("password");
		Emu.waitDialog("private password");
		Emu.tap(Emu.dialog().left);
		typeInto("123456");
		Emu.waitLog("private password set pass=123456");
		Emu.waitDialog("Private password set.");
	}

	@Test
	public void inputDialogsSendWhatWasTyped() throws Exception {
		Emu.login();
		Emu.server.command("cancelpass");
		typeInto("654321");
		Emu.waitDialog(mResources.cancelAccountProtection);
		Emu.tap(Emu.dialog().left);
		Emu.waitLog("private password cancel pass=654321");
		Emu.waitDialog("Protection cancelled.");
		Emu.server.command("openlock");
		typeInto("111222");
		Emu.waitLog("private password open pass=111222");
		Emu.waitDialog("Lock opened.");
		Emu.server.command("rename");
		input();
		Command close = GameCanvas.inputDlg.left;
		// Pressing and releasing on the left command closes the dialog; gamePad's x then reads 45.
		Emu.touch(close.x + 5, close.y + 5, true);
		Emu.touch(close.x + 5, close.y + 5, false);
		assertEquals(null, GameCanvas.currentDialog);
		assertEquals(45, Emu.field(Emu.field(GameScr.gI(), "gamePad"), "x"));
		Emu.server.command("rename");
		typeInto("Goten");
		Emu.waitLog("change name Goten id=" + Char.myCharz().charID);
		Emu.waitDialog("Your name is now Goten.");
		assertEquals("Goten", Char.myCharz().cName);
		Emu.server.command("textbox");
		TField f = input();
		Emu.tap(f.x + 5, f.y + 5);
		// The tap on the field opens the text box, and answerTextBox fills it with the text.
		Emu.answerTextBox("gift2026");
		Emu.tap(GameCanvas.inputDlg.center);
		Emu.waitLog("text box id=7 text=gift2026");
		assertTrue(GameCanvas.currentDialog != GameCanvas.inputDlg);
	}
}
