package nro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

import main.GameCanvas;

@RunWith(InEmulator.class)
public class GameTest {

	private static void waitMap(final int id) throws Exception {
		Emu.waitFor("map " + id, new Emu.Cond() {
			public boolean ok() {
				return TileMap.mapID == id && GameCanvas.currentScreen == GameScr.gI() && !Char.isLoadingMap;
			}
		});
	}

	@Test
	public void theServersMapLoadsIntoTileMapAndTheBackground() throws Exception {
		Emu.login();
		assertEquals(40, TileMap.tmw);
		assertEquals(14, TileMap.tmh);
		assertTrue(TileMap.tileTypeAt(5 * 24, 11 * 24, Char.T_TOP));
		assertEquals(0, TileMap.tileTypeAt(5, 5));
		assertEquals(0, GameCanvas.typeBg);
		assertEquals(4, GameCanvas.imgBG.length);
		assertNotNull(GameCanvas.imgBG[3]);
		assertEquals(2, TileMap.vGO.size());
		assertEquals(264, Char.myCharz().cy);
		Emu.paint();
	}

	@Test
	public void heldKeysMoveThePlayerAndTheServerHearsIt() throws Exception {
		Emu.login();
		final Char me = Char.myCharz();
		final int x0 = me.cx;
		GameCanvas.instance.keyPressed(-4);
		Emu.ticks(10);
		GameCanvas.instance.keyReleased(-4);
		Emu.ticks(3);
		assertTrue(me.cx >= x0 + 40);
		assertEquals(264, me.cy);
		Emu.waitLog("move x=" + me.cx + " y=264 dir=1");
		final int x1 = me.cx;
		GameCanvas.instance.keyPressed('4');
		Emu.ticks(4);
		GameCanvas.instance.keyReleased('4');
		Emu.ticks(2);
		assertTrue(me.cx < x1);
		assertEquals(-1, me.cdir);
	}

	@Test
	public void theCameraFollowsThePlayer() throws Exception {
		Emu.login();
		Char.myCharz().cx = 700;
		Emu.ticks(40);
		assertEquals(700 - GameScr.gW2, GameScr.cmx);
	}

	@Test
	public void walkingIntoTheEdgeLoadsTheNextMap() throws Exception {
		Emu.login();
		Char.myCharz().cx = 880;
		GameCanvas.instance.keyPressed(-4);
		waitMap(6);
		GameCanvas.instance.keyReleased(-4);
		Emu.waitLog("change map from 5");
		assertTrue(Char.myCharz().cx < 150);
	}

	@Test
	public void tappingTheDoorWalksThereAndEntersIt() throws Exception {
		Emu.login();
		Waypoint door = (Waypoint) TileMap.vGO.elementAt(1);
		assertTrue(door.isOffline);
		Char.myCharz().cx = 200;
		Emu.ticks(40);
		Emu.tap(door.popup.cx - GameScr.cmx + 5, door.popup.cy - GameScr.cmy + 5);
		waitMap(21);
		Emu.waitLog("map offline from 5");
		assertEquals(4, GameCanvas.typeBg);
		assertTrue(BackgroudEffect.vBgEffect.size() >= 1);
		Emu.paint();
		Waypoint exit = (Waypoint) TileMap.vGO.elementAt(0);
		Char.myCharz().cx = exit.minX + 10;
		Emu.key(-5);
		waitMap(5);
	}

	@Test
	public void anIconAskedForArrivesAndIsKept() throws Exception {
		Emu.login();
		Emu.paint();
		SmallImage.drawSmallImage(null, 4242, 0, 0, 0, 0);
		Emu.waitLog("icon 4242");
		Emu.waitFor("icon 4242", new Emu.Cond() {
			public boolean ok() throws Exception {
				java.lang.reflect.Field f = SmallImage.class.getDeclaredField("smalls");
				f.setAccessible(true);
				Small s = (Small) ((MyHashTable) f.get(null)).get(new Integer(4242));
				return s != null && s.img != null;
			}
		});
	}
}
