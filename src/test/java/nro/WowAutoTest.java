package nro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;

import main.GameCanvas;

@RunWith(InEmulator.class)
public class WowAutoTest {

	/**
	 * x 890 is near the right edge of map 5, so walking right leads to map 6.
	 */
	static void toForest() throws Exception {
		Emu.login();
		Emu.placeAt(890);
		Emu.hold(-4, true);
		Emu.waitFor("the forest", new Emu.Cond() {
			public boolean ok() {
				return TileMap.mapID == 6 && !Char.isLoadingMap;
			}
		});
		Emu.hold(-4, false);
	}

	/**
	 * Turns automation index on through WowMod, runs the check, and turns it off again.
	 */
	static void withToggle(int index, Emu.Cond check, String what) throws Exception {
		WowMod.toggle(index);
		try {
			Emu.waitFor(what, check);
		} finally {
			// Done in finally, so the switch is off again even when the wait fails.
			WowMod.toggle(index);
		}
	}

	static Emu.Cond log(final String line) {
		return new Emu.Cond() {
			public boolean ok() {
				return Emu.logged(line);
			}
		};
	}

	static Emu.Cond focusAt(final int x) {
		return new Emu.Cond() {
			public boolean ok() {
				return Char.myCharz().mobFocus != null && Char.myCharz().mobFocus.x == x;
			}
		};
	}

	@Test
	public void autoReviveWakesTheDeadPlayer() throws Exception {
		Emu.login();
		Emu.server.command("kill");
		Emu.waitFor("death", new Emu.Cond() {
			public boolean ok() {
				return Char.myCharz().meDead;
			}
		});
		withToggle(0, log("revive"), "the revive request");
		Emu.waitFor("life", new Emu.Cond() {
			public boolean ok() {
				return !Char.myCharz().meDead && Char.myCharz().statusMe == Char.A_STAND;
			}
		});
	}

	@Test
	public void autoAttackHitsTheFocusedMobAndAutoPickTakesWhatItDrops() throws Exception {
		toForest();
		Emu.placeAt(290);
		// Standing at 290 focuses the mob at 300, and standing at 415 the one at 420, so focus
		// follows position; the player then moves back so the attack targets the first one.
		Emu.waitFor("the first slime in focus", focusAt(300));
		Emu.placeAt(415);
		Emu.waitFor("the second slime in focus", focusAt(420));
		Emu.placeAt(290);
		withToggle(2, log("  mob 1 killed"), "the slime's death");
		assertEquals(0, ((Mob) GameScr.vMob.elementAt(0)).hp);
		Emu.waitFor("the drop", new Emu.Cond() {
			public boolean ok() {
				return GameScr.vItemMap.size() == 1;
			}
		});
		Emu.placeAt(200);
		// The pick must bring the bag to 4 items, with the dropped item at index 3.
		withToggle(1, new Emu.Cond() {
			public boolean ok() {
				Item[] bag = Char.myCharz().arrItemBag;
				return bag.length == 4 && bag[3].template.name.equals("Senzu seed");
			}
		}, "the picked item in the bag");
		Emu.waitLog("pick item id=");
		assertEquals(0, GameScr.vItemMap.size());
	}

	@Test
	public void autoFocusPicksTheBoss() throws Exception {
		Emu.login();
		Emu.server.command("boss");
		withToggle(3, new Emu.Cond() {
			public boolean ok() {
				Char f = Char.myCharz().charFocus;
				// The test takes the pushed boss to be the character with a negative charID and
				// cTypePk 5.
				return f != null && f.charID < 0 && f.cTypePk == 5;
			}
		}, "the boss in focus");
	}

	@Test
	public void slaughterOnlyHitsTheChosenKind() throws Exception {
		toForest();
		int from = Emu.server.log.size();
		// The chosen kind is cleared in finally; afterwards, no attack may have gone to mob 1 or
		// 2.
		WowMod.chooseMob(1);
		try {
			withToggle(5, log("attack mob id=3"), "a hit on the first wolf");
		} finally {
			WowMod.clearMobs();
		}
		for (int i = from; i < Emu.server.log.size(); i++) {
			String line = (String) Emu.server.log.get(i);
			assertFalse(line, line.equals("attack mob id=1") || line.equals("attack mob id=2"));
		}
	}

	@Test
	public void quickUseFindsTheEarringInTheBag() throws Exception {
		Emu.login();
		WowMod.useQuick(true);
		Emu.waitLog("use item type=0 where=1 index=2 template=-1");
	}
}
