/*
 * Checks the start-up path from the server list to the login screen, text fields on the phone
 * keypad and on qwerty, numeric fields, text wrapping, and the settings store. The checks on
 * fields, wrapping and settings call game classes directly once the MIDlet has started.
 */
package nro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

import main.GameCanvas;

@RunWith(InEmulator.class)
public class StartTest {

	@Test
	public void startsOnTheServerListAndGoesOnToLogin() throws Exception {
		Emu.start();
		assertTrue(mResources.login != null);
		// A previous test may have left another screen showing, so the server list is brought back
		// before its centre is tapped.
		if (GameCanvas.currentScreen != GameCanvas.serverScreen)
			GameCanvas.serverScreen.init();
		Emu.tap(GameCanvas.serverScreen.center);
		assertEquals(GameCanvas.loginScr, GameCanvas.currentScreen);
		LoginScr scr = GameCanvas.loginScr;
		scr.tfUser.setText("");
		Emu.type("abc1");
		// Key -2 moves the focus from the user field to the password field.
		Emu.key(-2);
		scr.tfPass.setText("");
		Emu.type("xy9");
		assertEquals("abc1", scr.tfUser.getText());
		assertEquals("xy9", scr.tfPass.getText());
	}

	@Test
	public void phoneKeysCycleLettersAndQwertyTypesDirectly() throws Exception {
		Emu.start();
		TField t = new TField();
		TField.isQwerty = false;
		// On the keypad, a second '2' cycles a to b, and '3' starts a new letter, d; key 8
		// deletes.
		t.keyPressed('2');
		t.keyPressed('2');
		t.keyPressed('3');
		assertEquals("bd", t.getText());
		t.keyPressed(8);
		assertEquals("b", t.getText());
		// A letter key switches the field to qwerty, after which '7' goes in as a digit.
		t.keyPressed('A');
		t.keyPressed('7');
		assertTrue(TField.isQwerty);
		assertEquals("bA7", t.getText());
		// With at most 4 characters, "x" fills the field and "y" is dropped.
		t.setMaxTextLenght(4);
		t.keyPressed('x');
		t.keyPressed('y');
		assertEquals("bA7x", t.getText());
	}

	@Test
	public void numericFieldTakesDigitsOnly() throws Exception {
		Emu.start();
		TField t = new TField();
		TField.isQwerty = false;
		t.setInputType(TField.INPUT_TYPE_NUMERIC);
		t.keyPressed('2');
		t.keyPressed('2');
		t.keyPressed('a');
		assertEquals("22", t.getText());
	}

	@Test
	public void textWrapsAtSpacesAndLineBreaks() throws Exception {
		Emu.start();
		mFont f = mFont.tahoma_7b_dark;
		// A width of "one two" pushes "three" onto its own line, and the line break starts "four".
		String[] lines = f.splitFontArray("one two three\nfour", f.getWidth("one two"));
		assertArrayEquals(new String[] { "one two", "three", "four" }, lines);
	}

	@Test
	public void absentSettingsReadAsMinusOneAndNull() throws Exception {
		Emu.start();
		// A key never saved reads as -1 as an int and as null as a string.
		assertEquals(-1, Rms.loadRMSInt("neverSaved"));
		assertNull(Rms.loadRMSString("neverSaved"));
		Rms.saveRMSInt("lowGraphicTest", 7);
		assertEquals(7, Rms.loadRMSInt("lowGraphicTest"));
	}
}
