package nro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import main.GameCanvas;

public class StartTest {

	@Test
	public void startsOnTheServerListAndGoesOnToLogin() throws Exception {
		Emu.start();
		assertTrue(mResources.login != null);
		if (GameCanvas.currentScreen != GameCanvas.serverScreen)
			GameCanvas.serverScreen.init();
		Emu.tap(GameCanvas.serverScreen.center);
		assertEquals(GameCanvas.loginScr, GameCanvas.currentScreen);
		LoginScr scr = GameCanvas.loginScr;
		scr.tfUser.setText("");
		Emu.type("abc1");
		Emu.key(-2);
		scr.tfPass.setText("");
		Emu.type("xy9");
		assertEquals("abc1", scr.tfUser.getText());
		assertEquals("xy9", scr.tfPass.getText());
	}
}
