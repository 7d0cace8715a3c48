/*
 * Holds the state of the current tile map in static fields: its size in tiles (tmw, tmh), the tile
 * number of each cell (maps) and the flag bits of each cell (types), both stored row by row.
 * loadMapFromResource reads the size and tile numbers from a resource and allocates an empty types
 * array. loadMap then fills types from the tileType/tileIndex tables, so it must run after
 * loadMapFromResource and after those tables are set. loadMainTile loads the tile images for
 * tileID. paintTilemap and paintOutTilemap draw the visible cell range GameScr.gssx..gssxe by
 * gssy..gssye, using the flag bits to choose animated, shifted, doubled or skipped tiles. The
 * query helpers turn pixel coordinates into cells by dividing by size and return 1000 for cells
 * outside the array.
 */
package nro;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

import main.GameCanvas;
import main.GameMidlet;

public final class TileMap {
	/**
	 * Edge length in pixels of one cell; pixel-to-cell conversions divide by it and drawing
	 * positions multiply by it.
	 */
	public static byte size = 24;
	public static boolean isMapDouble = false;
	public static int lastType = -1;
	public static byte planetID;

	public static int mapID;
	public static int bgID;
	public static int bgType;
	public static String mapName = "";

	public static String[] mapNames;
	/**
	 * tmw and tmh are the map size in tiles; pxw and pxh are the same in pixels, set by loadMap as
	 * tiles times size.
	 */
	public static int tmw, tmh, pxw, pxh;
	/**
	 * Row-major tile numbers indexed as y * tmw + x; a value of 0 means no tile, because the
	 * painters subtract 1 and skip -1.
	 */
	public static int[] maps;
	/**
	 * Row-major flag bits parallel to maps; loadMap ORs values into it, and the pixel setters set
	 * or clear bit 512.
	 */
	public static int[] types;
	public static int tileID;
	/**
	 * Holds either one image with tiles stacked vertically, or separate images indexed by tile
	 * number minus 1; the drawing helpers pick the layout by array length.
	 */
	private static Image[] imgTile;
	
	public static Image bong = mSystem.loadImage1("/mainImage/myTexture2dbong.png");
	public static int countx, county;
	public static MyVector vItemBg = new MyVector("vItemBg");
	public static MyVector vCurrItem = new MyVector("vCurrItem");
	/**
	 * Receives each Waypoint that creates a popup.
	 */
	public static MyVector vGO = new MyVector("vGO");
	/**
	 * Scratch values for the parallax shift in paintTilemap.
	 */
	private static int offsetX;
	private static int relX;
	private static int newX;
	private static int scaledRel;

	public TileMap() {
		
	}
	
	public static boolean isVoDaiMap() {
		if (mapID == 51 || mapID == 103 || mapID == 112 || mapID == 113 || mapID == 129 || mapID == 130) {
			return true;
		} else
			return false;
	}

	public static boolean mapPhuBang() {
		return GameScr.phuban_Info != null && mapID == GameScr.phuban_Info.idmapPaint;
	}

	public static boolean isTrainingMap() {
		if (mapID == 39 || mapID == 40 || mapID == 41) {
			return true;
		}
		return false;
	}

	/**
	 * Linear search that returns the first item with a matching id, or null if there is none.
	 */
	public static BgItem getBIById(int id) {
		for (int i = 0; i < vItemBg.size(); i++) {
			BgItem bi = (BgItem) vItemBg.elementAt(i);
			if (bi.id == id)
				return bi;
		}
		return null;
	}

	private static int[] offlineId = new int[] { 21, 22, 23, 39, 40, 41 };

	public static boolean isOfflineMap() {
		for (int i = 0; i < offlineId.length; i++) {
			if (mapID == offlineId[i])
				return true;
		}
		return false;
	}

	/**
	 * True only when vCurrItem holds more than two entries with this id, e.g. three entries give
	 * true and two give false; the four listed ids and the seven listed map ids always give false.
	 */
	public static boolean isItemStacked(int temp) {
		int itemCount = 0;
		if (temp == 156 || temp == 330 || temp == 345 || temp == 334) {
			return false;
		}
		if (mapID == 54 || mapID == 55 || mapID == 56 || mapID == 57 || mapID == 58 || mapID == 59 || mapID == 103)
			return false;
		for (int j = 0; j < vCurrItem.size(); j++) {
			BgItem item = (BgItem) vCurrItem.elementAt(j);
			if (item.id == temp) {
				itemCount++;
			}
		}
		return itemCount > 2;
	}

	private static Image imgTileSmall, imgMiniMap, imgWaterlowN, imgWaterlowN2;
	public static Image imgWaterfall;

	/**
	 * Each image is loaded only if it is still null, so repeat calls reuse the images already
	 * loaded.
	 */
	public static final void loadTileImage() {
		if (imgTileSmall == null)
			imgTileSmall = mSystem.loadImageRMS("/tWater/wtf.png");
		if (imgMiniMap == null)
			imgMiniMap = mSystem.loadImageRMS("/tWater/twtf.png");
		if (imgWaterfall == null)
			imgWaterfall = mSystem.loadImageRMS("/tWater/wts.png");
		if (imgWaterlowN == null)
			imgWaterlowN = mSystem.loadImageRMS("/tWater/wtsN.png");
		if (imgWaterlowN2 == null)
			imgWaterlowN2 = mSystem.loadImageRMS("/tWater/wtsN2.png");
		System.gc();
	}

	/**
	 * For each cell and each group in tileType[id - 1], if the cell's tile number is in that
	 * group's tileIndex list, the group's flag is ORed into the cell. Matches accumulate: with
	 * groups (flag 2, tiles {5,6}) and (flag 4, tiles {6}), a cell holding tile 6 ends up with 6.
	 */
	public static void loadMap(int id) {
		TileMap.pxh = TileMap.tmh * TileMap.size;
		TileMap.pxw = TileMap.tmw * TileMap.size;
		int idx = id - 1;
		try {
			int size = TileMap.tmw * TileMap.tmh;
			for (int pos = 0; pos < size; ++pos) {
				for (int i = 0; i < TileMap.tileType[idx].length; ++i) {
					int[] tileIds = TileMap.tileIndex[idx][i];
					int type = TileMap.tileType[idx][i];
					for (int k = 0; k < tileIds.length; ++k) {
						if (TileMap.maps[pos] == tileIds[k]) {
							// OR keeps flags from earlier groups; the break only ends the search
							// within the current group.
							TileMap.types[pos] |= type;
							break;
						}
					}
				}
			}
		} catch (Exception ex) {
			System.out.println("Error Load Map");
			ex.printStackTrace();
			// Any failure, such as an id outside the tables, shuts the application down.
			GameMidlet.instance.destroy();
		}
	}

	public static boolean isInAirMap() {
		return TileMap.mapID == 45 || TileMap.mapID == 46 || TileMap.mapID == 48;
	}

	public static boolean isDoubleMapType() {
		return TileMap.isMapDouble || TileMap.mapID == 45 || TileMap.mapID == 46 || TileMap.mapID == 48 || TileMap.mapID == 51
				|| TileMap.mapID == 52 || TileMap.mapID == 103 || TileMap.mapID == 112 || TileMap.mapID == 113 || TileMap.mapID == 115
				|| TileMap.mapID == 117 || TileMap.mapID == 118 || TileMap.mapID == 119 || TileMap.mapID == 120 || TileMap.mapID == 121
				|| TileMap.mapID == 125 || TileMap.mapID == 129 || TileMap.mapID == 130;
	}

	/**
	 * Takes cell coordinates and multiplies them by size; in the single-strip layout the source y
	 * is tileIndex * size. Drawing errors are swallowed.
	 */
	private static void drawTileRegion(mGraphics g, int tileIndex, int px, int py) {
		try {
			if (TileMap.imgTile == null) {
				return;
			}
			if (TileMap.imgTile.length != 1) {
				g.drawImage(TileMap.imgTile[tileIndex], px * TileMap.size, py * TileMap.size, 0);
			} else {
				g.drawRegion(TileMap.imgTile[0], 0, tileIndex * TileMap.size, TileMap.size, TileMap.size, 0, px * TileMap.size,
						py * TileMap.size, 0);
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Takes pixel coordinates instead of cells, so callers can add sub-cell offsets such as the
	 * parallax shift or a 1-pixel drop.
	 */
	private static void drawTileAt(mGraphics g, int tileIndex, int x, int y, int size) {
		try {
			if (TileMap.imgTile == null) {
				return;
			}
			if (TileMap.imgTile.length == 1) {
				g.drawRegion(TileMap.imgTile[0], 0, tileIndex * 24, 24, 24, 0, x, y, 0);
			} else {
				g.drawImage(TileMap.imgTile[tileIndex], x, y, 0);
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Paints background item layer 1 before the tiles and nothing while Char.isLoadingMap is set.
	 * The main loop skips the first and last columns, which are filled afterwards from their
	 * neighbours when the camera is near an edge.
	 */
	public static final void paintTilemap(mGraphics g) {
		try {
			if (Char.isLoadingMap)
				return;
			GameScr.gI().paintBgItem(g, 1);

			for (int i = GameScr.gssx; i < GameScr.gssxe; i++) {
				for (int j = GameScr.gssy; j < GameScr.gssye; j++) {
					if (i == 0 || i == TileMap.tmw - 1)
						continue;
					// Subtracting 1 maps tile n to image n - 1 and an empty cell (0) to -1.
					int tileIndex = TileMap.maps[j * TileMap.tmw + i] - 1;
					// Cells with bit 0x100 are never painted here; the 1000 that tileTypeAt
					// returns for out-of-range cells has this bit set, so those cells are skipped
					// too.
					if ((TileMap.tileTypeAt(i, j) & 0x100) == 0x100) {
						continue;
					}
					if ((TileMap.tileTypeAt(i, j) & 0x20) == 32) {
						// (gameTick % 8) >> 1 gives frames 0 to 3, each held for two ticks; tick
						// 13 gives 5 >> 1 = 2, so the source y is 48.
						g.drawRegion(imgTileSmall, 0, 24 * ((GameCanvas.gameTick % 8) >> 1), 24, 24, 0, i * TileMap.size,
								j * TileMap.size, 0);
					} else if ((TileMap.tileTypeAt(i, j) & 0x80) == 0x80) {
						g.drawRegion(imgMiniMap, 0, 24 * ((GameCanvas.gameTick % 8) >> 1), 24, 24, 0, i * TileMap.size,
								j * TileMap.size, 0);
					} else {
						// With tile set 13, cells that hold a tile are skipped, so only empty
						// cells go on to the checks below.
						if (TileMap.tileID == 13) {
							if (tileIndex != -1)
								continue;
						}
						if (TileMap.tileID == 2 && (TileMap.tileTypeAt(i, j) & 0x200) == 0x200 && tileIndex != -1) {
							TileMap.drawTileAt(g, tileIndex, i * TileMap.size, j * TileMap.size, 24);
							TileMap.drawTileAt(g, tileIndex, i * TileMap.size, j * TileMap.size + 1, 24);
						}
						if ((TileMap.tileTypeAt(i, j) & 0x10) == 0x10) {
							// Parallax: the cell's screen x relative to the screen centre is
							// scaled by (size - 2) / size. With size 24, cell x 240, cmx 0 and gW2
							// 120: rel 120, scaled 110, newX 230, so the tile is drawn 10 pixels
							// nearer the centre.
							offsetX = i * TileMap.size - GameScr.cmx;
							relX = offsetX - GameScr.gW2;
							scaledRel = relX * (TileMap.size - 2) / TileMap.size;
							newX = scaledRel + GameScr.gW2;
							TileMap.drawTileAt(g, tileIndex, newX + GameScr.cmx, j * TileMap.size, 24);
							continue;
						} else if ((TileMap.tileTypeAt(i, j) & 0x200) == 0x200) {
							if (tileIndex != -1) {
								TileMap.drawTileAt(g, tileIndex, i * TileMap.size, j * TileMap.size, 24);
								TileMap.drawTileAt(g, tileIndex, i * TileMap.size, j * TileMap.size + 1, 24);
							}
							continue;
						}
						if (tileIndex == -1)
							continue;
						TileMap.drawTileRegion(g, tileIndex, i, j);
					}
				}
			}
			// While the camera is within the first tile width, column 0 is filled with copies of
			// column 1.
			if (GameScr.cmx < 24) {
				for (int j = GameScr.gssy; j < GameScr.gssye; j++) {
					int tileIndex = TileMap.maps[j * TileMap.tmw + 1] - 1;
					if (tileIndex != -1) {
						TileMap.drawTileRegion(g, tileIndex, 0, j);
					}
				}
			}
			// Past cmxLim, the last column is filled with copies of column tmw - 2.
			if (GameScr.cmx > GameScr.cmxLim) {
				int i = TileMap.tmw - 2;
				for (int j = GameScr.gssy; j < GameScr.gssye; j++) {
					int tileIndex = TileMap.maps[j * TileMap.tmw + i] - 1;
					if (tileIndex != -1) {
						TileMap.drawTileRegion(g, tileIndex, i + 1, j);
					}
				}
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * False for the six listed ids; this decides the extra water draws and whether the water
	 * effect is added.
	 */
	private static boolean isNormalMap() {
		return TileMap.mapID != 54 && TileMap.mapID != 55 && TileMap.mapID != 56 && TileMap.mapID != 57 && TileMap.mapID != 138 && TileMap.mapID != 167;
	}

	/**
	 * Skipped entirely in low-graphics mode. Each visible cell with bit 0x40 gets a water image 12
	 * pixels above its top. The frame is (gameTick % 8) >> 2, which gives two frames of four ticks
	 * each.
	 */
	public static final void paintOutTilemap(mGraphics g) {
		if (GameCanvas.lowGraphic) {
			return;
		}
		try {
			for (int i = GameScr.gssx; i < GameScr.gssxe; i++) {
				for (int j = GameScr.gssy; j < GameScr.gssye; j++) {
					Image imageWater;
					if ((TileMap.tileTypeAt(i, j) & 0x40) == 0x40) {
						if (TileMap.tileID == 5) {
							imageWater = TileMap.imgWaterlowN;
						} else if (TileMap.tileID == 8) {
							imageWater = TileMap.imgWaterlowN2;
						} else {
							imageWater = TileMap.imgWaterfall;
						}
						if (!TileMap.isNormalMap()) {
							g.drawRegion(imageWater, 0, 0, 24, 24, 0, i * TileMap.size, j * TileMap.size - 1, 0);
							g.drawRegion(imageWater, 0, 0, 24, 24, 0, i * TileMap.size, j * TileMap.size - 3, 0);
						}
						g.drawRegion(imageWater, 0, 24 * ((GameCanvas.gameTick % 8) >> 2), 24, 24, 0, i * TileMap.size,
								j * TileMap.size - 12, 0);

						// county works as a once-only flag: the first water cell on a normal map
						// sets it to the cell's y - 12 and adds one water effect at county + 15.
						// While it stays non-zero, later cells add none. The colour is white
						// unless the background type is one of the four listed.
						if (county == 0 && isNormalMap()) {
							county = j  * TileMap.size - 12;
							int color = 0xffffff;
							if (GameCanvas.typeBg == 2) {
								color = 0xa5e1f7;
							} else if (GameCanvas.typeBg == 4) {
								color = 0x7bc56e;
							} else if (GameCanvas.typeBg == 7) {
								color = 0x56dec5;
							} else if (GameCanvas.typeBg == 19) {
								color = 0xff0000;
							}
							BackgroudEffect.addEffectWater(color, county + 15);
						}

					}
				}
			}
			BackgroudEffect.paintWater(g);
		} catch (Exception ex) {
		}
	}

	/**
	 * Reads one byte each for width and height, then tmw * tmh tile bytes row by row. maps is
	 * sized by the bytes left after the header. types starts zero-filled, ready for loadMap.
	 */
	public static void loadMapFromResource(int mapID) throws IOException {
		InputStream is = MyStream.readFile("/mymap/" + mapID);
		DataInputStream input = new DataInputStream(is);

		
		// Chiều Rộng Và Chiều Cao Map
		TileMap.tmw = (char) input.read();
		TileMap.tmh = (char) input.read();

		// Viên gạch map
		TileMap.maps = new int[input.available()];

		for (int i = 0; i < TileMap.tmw * TileMap.tmh; i++) {
			TileMap.maps[i] = (char) input.read();
		}


		// Type map
		TileMap.types = new int[TileMap.maps.length];
		input.close();
	}

	/**
	 * Takes cell coordinates and returns 1000 when the index falls outside the types array.
	 */
	public static final int tileTypeAt(int x, int y) {
		try {
			return TileMap.types[y * TileMap.tmw + x];
		} catch (Exception ex) {
			return 1000;
		}
	}

	/**
	 * Pixel version: (50, 30) with size 24 falls in cell (2, 1), index tmw + 2.
	 */
	public static final int tileTypeAtPixel(int x, int y) {
		try {
			return TileMap.types[y / TileMap.size * TileMap.tmw + x / TileMap.size];
		} catch (Exception ex) {
			return 1000;
		}
	}

	/**
	 * True only when every bit of t is set in the cell: t = 6 on a cell holding 2 gives false.
	 * Out-of-range pixels give false.
	 */
	public static final boolean tileTypeAt(int x, int y, int t) {
		try {
			if ((TileMap.types[y / TileMap.size * TileMap.tmw + x / TileMap.size] & t) != t) {
				return false;
			}
			return true;
		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * Sets bit 512 (0x200), which paintTilemap draws doubled. There is no range guard, so pixels
	 * off the map throw.
	 */
	public static final void _setTileTypeAtPixel(int x, int y, int t) {
		TileMap.types[y / TileMap.size * TileMap.tmw + x / TileMap.size] |= 512;
	}

	/**
	 * -513 has every bit but 512 set, so this clears only bit 512.
	 */
	public static final void setTileTypeAtPixel(int x, int y, int t) {
		TileMap.types[y / TileMap.size * TileMap.tmw + x / TileMap.size] &= -513;
	}

	/**
	 * Rounds down to the tile's top edge: 50 becomes 48.
	 */
	public static final int tileYofPixel(int y) {
		return y / TileMap.size * TileMap.size;
	}

	public static final int tileXofPixel(int x) {
		return x / TileMap.size * TileMap.size;
	}

	/**
	 * Tile set currently held in imgTile; loadMainTile returns early when tileID equals it.
	 */
	private static int lastTileID = -1;

	/**
	 * Client types 5, 3 and 8 load either 100 numbered files (zoom not 1) or one strip (zoom 1).
	 * Other clients check for the "$1" image: if present they delete the storage named from the
	 * zoom and tile id and load 100 images; otherwise they load one strip and delete storage "$".
	 * If neither image exists, imgTile keeps its old images, but lastTileID is still updated.
	 */
	public static void loadMainTile() {
		System.gc();
		if (TileMap.lastTileID == TileMap.tileID) {
			return;
		}
		if (mSystem.clientTypec == 5 || mSystem.clientTypec == 3 || mSystem.clientTypec == 8) {
			if (mGraphics.zoomLevel != 1) {
				TileMap.imgTile = new Image[100];
				for (int i = 0; i < TileMap.imgTile.length; i++) {
					TileMap.imgTile[i] = mSystem.loadImage("/t/" + TileMap.tileID + "/" + (i + 1) + ".png");
				}
			} else {
				TileMap.imgTile = new Image[1];
				TileMap.imgTile[0] = mSystem.loadImage("/t/" + TileMap.tileID + ".png");
			}
			TileMap.lastTileID = TileMap.tileID;
			return;
		}

		Image testImgTile = mSystem.loadImageRMS("/t/" + TileMap.tileID + "$1.png");
		if (testImgTile != null) {
			String nameTemp = "x" + mGraphics.zoomLevel + "t" + TileMap.tileID;
			Rms.DeleteStorage(nameTemp);
			TileMap.imgTile = new Image[100];
			for (int i = 0; i < imgTile.length; i++) {
				TileMap.imgTile[i] = mSystem.loadImageRMS("/t/" + TileMap.tileID + "$" + (i + 1) + ".png");
			}
		} else {
			Image tmTest = mSystem.loadImageRMS("/t/" + TileMap.tileID + ".png");
			if (tmTest != null) {
				Rms.DeleteStorage("$");
				TileMap.imgTile = new Image[1];
				TileMap.imgTile[0] = tmTest;
			}
		}
		TileMap.lastTileID = TileMap.tileID;
	}

	public static int lastBgID = -1;
	public static int gssx, gssxe, gssy, gssye;
	public static int zoneID;
	public static Image imgLight;
	
	public static byte lastPlanetId = -1;

	/**
	 * Per tile set, the flag value of each group; used by loadMap.
	 */
	public static int[][] tileType;
	/**
	 * Per tile set and group, the tile numbers that receive that group's flag.
	 */
	public static int[][][] tileIndex;

	static {
		// county starts at 0, so the first water cell painted adds the water effect.
		imgLight = mSystem.loadImage1("/bg/light.png");
		county = 0;
	}
	public static int sizeMiniMap;
}
