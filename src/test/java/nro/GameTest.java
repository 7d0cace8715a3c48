package nro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

import main.GameCanvas;

@RunWith(InEmulator.class)
public class GameTest {

	/**
	 * The map id alone is not enough here: the screen must be GameScr again and the loading flag
	 * cleared, or later steps would act on a map that is still being built.
	 */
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
		// Tiles are 24 px, so (5 * 24, 11 * 24) is the corner of column 5, row 11, which must
		// carry the Char.T_TOP flag.
		assertTrue(TileMap.tileTypeAt(5 * 24, 11 * 24, Char.T_TOP));
		assertEquals(0, TileMap.tileTypeAt(5, 5));
		assertEquals(0, GameCanvas.typeBg);
		assertEquals(4, GameCanvas.imgBG.length);
		assertNotNull(GameCanvas.imgBG[3]);
		assertEquals(2, TileMap.vGO.size());
		// 264 = 11 * 24, the top edge of the row checked above, so the player starts standing on
		// it.
		assertEquals(264, Char.myCharz().cy);
		Emu.paint();
	}

	/**
	 * Waits for the player to stand still on the ground line.
	 */
	static void waitStanding() throws Exception {
		// Callers wait for this after any movement so that the cx they read next is final.
		Emu.waitFor("the player to stand", new Emu.Cond() {
			public boolean ok() {
				return Char.myCharz().cy == 264 && Char.myCharz().statusMe == Char.A_STAND;
			}
		});
	}

	@Test
	public void heldKeysMoveThePlayerAndTheServerHearsIt() throws Exception {
		Emu.login();
		final Char me = Char.myCharz();
		final int x0 = me.cx;
		// Key -4 moves right (cx grows) and '4' moves left, which leaves cdir at -1.
		Emu.hold(-4, true);
		Emu.waitFor("a walk of 40 px", new Emu.Cond() {
			public boolean ok() {
				return me.cx >= x0 + 40;
			}
		});
		Emu.hold(-4, false);
		waitStanding();
		// The server must hear the stopped position, facing right (dir=1).
		Emu.waitLog("move x=" + me.cx + " y=264 dir=1");
		final int x1 = me.cx;
		Emu.hold('4', true);
		Emu.waitFor("a step left", new Emu.Cond() {
			public boolean ok() {
				return me.cx < x1;
			}
		});
		Emu.hold('4', false);
		assertEquals(-1, me.cdir);
		waitStanding();
		// from marks the log's end so that only reports sent during the fall are counted.
		int from = Emu.server.log.size();
		Emu.input(new Emu.Step() {
			public void run() {
				// Raising the player to y 144 starts a 120 px fall (264 - 144) back to the ground
				// line.
				me.cy = 144;
			}
		});
		waitStanding();
		Emu.waitLog("move x=" + me.cx + " y=264");
		int moves = 0;
		for (int i = from; i < Emu.server.log.size(); i++)
			if (((String) Emu.server.log.get(i)).startsWith("move "))
				moves++;
		// Six reports at most for the whole fall, so the client does not report every frame of it.
		assertTrue(moves + " reports of a 120 px fall", moves <= 6);
		final int x2 = me.cx;
		// Pressing at (30, 250) and dragging to (70, 273) pushes the pad 40 px right and 23 px
		// down, about 30 degrees below horizontal, which must still walk right.
		Emu.touch(30, 250, true);
		Emu.input(new Emu.Step() {
			public void run() {
				for (int i = 0; i < 4; i++)
					GameCanvas.instance.onPointerDragged(70, 273);
			}
		});
		Emu.waitFor("a walk right with the pad pushed 30 degrees below the right", new Emu.Cond() {
			public boolean ok() {
				return me.cx > x2 + 10;
			}
		});
		Emu.touch(70, 273, false);
	}

	@Test
	public void theCameraFollowsThePlayer() throws Exception {
		Emu.login();
		Emu.placeAt(700);
		Emu.waitFor("the camera on the player", new Emu.Cond() {
			public boolean ok() {
				// The camera is centred when cmx equals the player's x minus half the screen
				// width, gW2.
				return GameScr.cmx == 700 - GameScr.gW2;
			}
		});
	}

	@Test
	public void walkingIntoTheEdgeLoadsTheNextMap() throws Exception {
		Emu.login();
		// The map is 40 * 24 = 960 px wide, so x 880 is near its right edge; on map 6 the player
		// enters near the left (cx < 150).
		Emu.placeAt(880);
		Emu.hold(-4, true);
		waitMap(6);
		Emu.hold(-4, false);
		Emu.waitLog("change map from 5");
		assertTrue(Char.myCharz().cx < 150);
	}

	@Test
	public void tappingTheDoorWalksThereAndEntersIt() throws Exception {
		Emu.login();
		Waypoint door = (Waypoint) TileMap.vGO.elementAt(1);
		assertTrue(door.isOffline);
		Emu.placeAt(200);
		// A short horizontal drag must not give the player a walk target; currentMovePoint stays
		// null.
		Emu.touch(40, 140, true);
		Emu.input(new Emu.Step() {
			public void run() {
				GameCanvas.instance.onPointerDragged(80, 140);
			}
		});
		Emu.touch(80, 140, false);
		assertEquals(null, Char.myCharz().currentMovePoint);
		// World coordinates become screen coordinates by subtracting the camera offsets; +5 lands
		// inside the popup.
		Emu.tap(door.popup.cx - GameScr.cmx + 5, door.popup.cy - GameScr.cmy + 5);
		waitMap(21);
		Emu.waitLog("map offline from 5");
		assertEquals(4, GameCanvas.typeBg);
		assertTrue(BackgroudEffect.vBgEffect.size() >= 1);
		Emu.paint();
		// On map 21 the first game object is the way back; standing 10 px inside it and pressing
		// fire (-5) returns to map 5.
		Waypoint exit = (Waypoint) TileMap.vGO.elementAt(0);
		Emu.placeAt(exit.minX + 10);
		Emu.key(-5);
		waitMap(5);
	}

	@Test
	public void anIconAskedForArrivesAndIsKept() throws Exception {
		Emu.login();
		Emu.paint();
		// Asking to draw icon 4242, which is not held yet, must send a request for it to the
		// server.
		SmallImage.drawSmallImage(null, 4242, 0, 0, 0, 0);
		Emu.waitLog("icon 4242");
		Emu.waitFor("icon 4242", new Emu.Cond() {
			public boolean ok() throws Exception {
				// smalls is private, so it is read by reflection; the icon counts as kept once its
				// entry has an image.
				java.lang.reflect.Field f = SmallImage.class.getDeclaredField("smalls");
				f.setAccessible(true);
				Small s = (Small) ((MyHashTable) f.get(null)).get(new Integer(4242));
				return s != null && s.img != null;
			}
		});
	}
}
