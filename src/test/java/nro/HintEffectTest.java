package nro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

import main.GameCanvas;

@RunWith(InEmulator.class)
public class HintEffectTest {

	@Test
	public void theHandPointsAtEachTaskStepsTarget() throws Exception {
		Emu.login();
		// Each "task" command sets a task step, and the hint must move to that step's coordinates;
		// "task -1 0" clears the task, and the arrow must go.
		Emu.server.command("task 0 1");
		Emu.waitFor("the hint at the way out", new Emu.Cond() {
			public boolean ok() {
				return Hint.isViewArrow && Hint.isPaint && Hint.x == 936 && Hint.y == 180;
			}
		});
		Emu.paint();
		Emu.server.command("task 0 2");
		Emu.waitFor("the hint at the Elder", new Emu.Cond() {
			public boolean ok() {
				return Hint.isPaint && Hint.x == 420 && Hint.y == 204;
			}
		});
		Emu.server.command("task -1 0");
		Emu.waitFor("no task", new Emu.Cond() {
			public boolean ok() {
				return !Hint.isViewArrow;
			}
		});
	}

	@Test
	public void aChosenClanIconReachesTheServer() throws Exception {
		Emu.login();
		Emu.server.command("clanicons 12");
		Emu.waitFor("the icon picker", new Emu.Cond() {
			public boolean ok() {
				return GameCanvas.panel.isShow && GameCanvas.panel.tabIcon != null && GameCanvas.panel.tabIcon.isShow;
			}
		});
		Emu.paint();
		int cy = Char.myCharz().cy;
		// While the picker is open, holding up (-1) must not move the player.
		Emu.hold(-1, true);
		assertEquals(cy, Char.myCharz().cy);
		Emu.hold(-1, false);
		// Two steps down and then fire must send icon=3 to the server.
		Emu.key(-2);
		Emu.key(-2);
		Emu.key(-5);
		Emu.waitLog("clan action=2 icon=3 text=");
		Emu.waitFor("the picker to slide out", new Emu.Cond() {
			public boolean ok() {
				return !GameCanvas.panel.isShow && !GameCanvas.panel.tabIcon.isShow;
			}
		});
		Emu.server.command("clanicons 12");
		Emu.waitFor("the icon picker again", new Emu.Cond() {
			public boolean ok() {
				// The second opening is also waited on until isDoneCombine before the list is
				// touched.
				return GameCanvas.panel.tabIcon.isShow && GameCanvas.panel.isDoneCombine;
			}
		});
		Scroll list = TabClanIcon.scrMain;
		// Pressing 100 px below the list top and dragging to 40 px is a 60 px drag, which must
		// leave the list scrolled by cmy 60; a tap 12 px below the top then selects icon 4.
		Emu.touch(GameCanvas.hw, list.yPos + 100, true);
		Emu.input(new Emu.Step() {
			public void run() {
				GameCanvas.instance.onPointerDragged(GameCanvas.hw, TabClanIcon.scrMain.yPos + 40);
			}
		});
		Emu.touch(GameCanvas.hw, list.yPos + 40, false);
		assertEquals(60, list.cmy);
		Emu.tap(GameCanvas.hw, list.yPos + 12);
		Emu.key(-5);
		Emu.waitLog("clan action=2 icon=4 text=");
	}

	@Test
	public void aServerEffectPlaysItsFramesAndEnds() throws Exception {
		Emu.login();
		Emu.server.command("effect");
		Emu.waitFor("the effects", new Emu.Cond() {
			public boolean ok() {
				// One server effect adds exactly one entry to each of vEffect3, vEffect2Outside
				// and EffecMn.effId; all three must empty once it has played.
				return Effect2.vEffect3.size() == 1 && Effect2.vEffect3.elementAt(0) instanceof ServerEffect
						&& Effect2.vEffect2Outside.size() == 1 && EffecMn.effId.size() == 1;
			}
		});
		Emu.paint();
		Emu.waitFor("the effects to end", new Emu.Cond() {
			public boolean ok() {
				return Effect2.vEffect3.size() == 0 && Effect2.vEffect2Outside.size() == 0 && EffecMn.effId.size() == 0;
			}
		});
	}

	@Test
	public void fireworksAndTheDragonColourTheSky() throws Exception {
		Emu.login();
		Emu.server.command("fireworks");
		Emu.waitFor("fireworks", new Emu.Cond() {
			public boolean ok() {
				return GameScr.gI().isFireWorks && GameScr.gI().mautroi == 0x20;
			}
		});
		for (int i = 0; i < 3; i++)
			Emu.paint();
		Emu.server.command("dragon");
		Emu.waitFor("the dragon", new Emu.Cond() {
			public boolean ok() {
				return GameScr.gI().isRongThanXuatHien && !GameScr.gI().isFireWorks;
			}
		});
		Emu.paint();
		Emu.server.command("sky");
	}

	@Test
	public void theCaptchaTakesDigitsAndExplodesOnTheRightAnswer() throws Exception {
		Emu.login();
		// The command's reply carries the code after a fixed prefix.
		String code = Emu.server.command("capcha").substring("sent capcha, code ".length());
		Emu.waitFor("the captcha", new Emu.Cond() {
			public boolean ok() {
				return GameScr.gI().mobCapcha != null;
			}
		});
		// Typing half of the code checks that digits gather in keyInput before the answer is
		// complete.
		Emu.type(code.substring(0, 2));
		assertEquals(code.substring(0, 2), GameScr.gI().keyInput);
		Emu.type(code.substring(2));
		Emu.waitLog("capcha " + code);
		Emu.waitFor("the explosion", new Emu.Cond() {
			public boolean ok() {
				// Either flag ends the wait, since the explosion can be over before a check sees
				// it running.
				return MobCapcha.explode || GameScr.gI().mobCapcha == null;
			}
		});
		Emu.paint();
		assertNull(GameScr.gI().mobCapcha);
		assertTrue(EffecMn.effId.size() > 0);
	}
}
