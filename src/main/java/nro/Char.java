/*
 * Runs one tick of movement per character: for the player, update turns keys or a move point into
 * a step, tests it against ground tiles, clamps it to the map and reports it to the server; other
 * characters glide toward the position the server last sent. Static state holds the single player
 * object and the flags that freeze input while a map loads or changes. Drawing is plain shapes
 * plus a name, a chat bubble and an HP bar.
 */
package nro;

import main.GameCanvas;

/**
 * A character on the map; myCharz() is the player. The player walks with the arrow or digit keys
 * (or the analog pad, which sets the same keys), flies up, falls onto ground tiles and walks to
 * currentMovePoint when one is set.
 */
public final class Char {

	public static final int A_STAND = 1, A_RUN = 2, A_FLY = 3, A_FALL = 4, A_DEAD = 14;
	/**
	 * Tile type bit of ground that a character stands on.
	 */
	public static final int T_TOP = 2;
	private static final int SPEED = 5, FALL_SPEED = 6;

	private static Char myChar;
	public static boolean isLoadingMap, isChangingMap, isLockKey;
	public static boolean isPaintAura, isPaintAura2;
	public static MyVector vItemTime = new MyVector("vItemTime");
	/**
	 * The talk of the NPC whose menu is open.
	 */
	public static ChatPopup chatPopup;

	public int charID;
	public String cName = "";
	public int cgender;
	public int cx, cy, cdir = 1;
	public int cf;
	public int statusMe = A_STAND;
	public long cHP = 1, cHPFull = 1;
	public long cMP = 1, cMPFull = 1;
	public int cTypePk;
	public boolean meDead, stone;
	public boolean isTeleport, isTeleport1;
	public MovePoint currentMovePoint;
	public Command endMovePointCommand;
	public Char charFocus;
	public Mob mobFocus;
	public Npc npcFocus;
	public ItemMap itemFocus;
	public Item[] arrItemBag;
	public Task taskMaint;
	public Clan clan;
	/**
	 * Server position of another character; it walks there.
	 */
	public int cxMoveTo, cyMoveTo;
	/**
	 * What the character last said, shown above its head for chatTick ticks.
	 */
	public String[] chatSays;
	public int chatTick;
	/**
	 * Starting at -1 makes the first real position differ, so it is sent.
	 */
	private int lastSentX = -1, lastSentY = -1;
	private int tick;

	public static Char myCharz() {
		if (myChar == null)
			myChar = new Char();
		return myChar;
	}

	/**
	 * Forgets the player, as on logout.
	 */
	public static void clearMyChar() {
		myChar = null;
		vItemTime.removeAllElements();
	}

	private static Waypoint waypointAt(int x, int y, int kind) {
		for (int i = 0; i < TileMap.vGO.size(); i++) {
			Waypoint w = (Waypoint) TileMap.vGO.elementAt(i);
			// Kind 0 matches offline waypoints, 1 online ones, and any other kind online ones that
			// are not isEnter; the box test includes all four edges.
			boolean match = kind == 0 ? w.isOffline : kind == 1 ? !w.isOffline : !w.isOffline && !w.isEnter;
			if (match && x >= w.minX && x <= w.maxX && y >= w.minY && y <= w.maxY)
				return w;
		}
		return null;
	}

	/**
	 * The offline waypoint the player stands in, or null.
	 */
	public Waypoint isInEnterOfflinePoint() {
		return waypointAt(cx, cy, 0);
	}

	/**
	 * The online waypoint the player stands in, or null.
	 */
	public Waypoint isInEnterOnlinePoint() {
		return waypointAt(cx, cy, 1);
	}

	private boolean onGround(int x, int y) {
		return TileMap.tileTypeAt(x, y, T_TOP);
	}

	public void addChat(String text) {
		// Wrapped to 120 px and shown for 100 ticks; update counts chatTick down.
		chatSays = mFont.tahoma_7b_dark.splitFontArray(text, 120);
		chatTick = 100;
	}

	/**
	 * Moves one step: keys first (none while the panel is open), then a move point; then gravity
	 * and the map's edges.
	 */
	public void update() {
		tick++;
		if (chatTick > 0)
			chatTick--;
		if (this != myChar) {
			updateOther();
			return;
		}
		// While isChangingMap is set the player does not move, so the change request below goes
		// out only once; readMap clears the flag.
		if (statusMe == A_DEAD || isLockKey || isChangingMap || isLoadingMap)
			return;
		boolean moving = false;
		int nx = cx, ny = cy;
		boolean left = GameCanvas.keyHold[4], right = GameCanvas.keyHold[6], up = GameCanvas.keyHold[2], down = GameCanvas.keyHold[8];
		if (GameCanvas.panel.isShow)
			left = right = up = down = false;
		if (left || right || up || down) {
			// Any key cancels walking to a point, along with the command waiting for its end.
			currentMovePoint = null;
			endMovePointCommand = null;
		} else if (currentMovePoint != null) {
			int dx = currentMovePoint.xEnd - cx, dy = currentMovePoint.yEnd - cy;
			// Within SPEED on both axes the player snaps onto the point; otherwise it steers with
			// a dead zone of SPEED / 2 = 2, e.g. dx 10 steers right and dx 2 steers neither way.
			if (Res.abs(dx) <= SPEED && Res.abs(dy) <= SPEED) {
				nx = currentMovePoint.xEnd;
				ny = currentMovePoint.yEnd;
				moving = true;
				currentMovePoint = null;
			} else {
				left = dx < -SPEED / 2;
				right = dx > SPEED / 2;
				up = dy < -SPEED / 2;
				down = dy > SPEED / 2;
			}
		}
		if (left) {
			nx -= SPEED;
			cdir = -1;
		}
		if (right) {
			nx += SPEED;
			cdir = 1;
		}
		// A ground tile 2 px above the feet at the new x acts as a wall, so the sideways step is
		// undone.
		if (nx != cx && onGround(nx, ny - 2))
			nx = cx;
		if (up)
			ny -= SPEED;
		else if (down && !onGround(nx, ny))
			ny += SPEED;
		// Falling is 6 px a tick; landing inside ground snaps y with tileYofPixel so the feet rest
		// on the tile.
		if (!up && !onGround(nx, ny)) {
			ny += FALL_SPEED;
			if (onGround(nx, ny))
				ny = TileMap.tileYofPixel(ny);
		}
		moving |= nx != cx || ny != cy;
		// x stays at least one tile from either side; y stays between one tile below the top and
		// the last pixel row.
		cx = Math.max(TileMap.size, Math.min(nx, TileMap.pxw - TileMap.size));
		cy = Math.max(TileMap.size, Math.min(ny, TileMap.pxh - 1));
		// Flying wins over falling, and falling over running.
		statusMe = up ? A_FLY : !onGround(cx, cy) ? A_FALL : moving ? A_RUN : A_STAND;
		// The walk frame flips every 3 ticks.
		if (moving)
			cf = tick / 3 % 2;
		// Runs once the move point is reached, or at once when none was set; clearing before the
		// call keeps a command that the action itself sets.
		if (currentMovePoint == null && endMovePointCommand != null) {
			Command cmd = endMovePointCommand;
			endMovePointCommand = null;
			cmd.performAction();
		}
		// Only a changed position is sent, every 5th tick while moving and at once on stopping,
		// which limits traffic.
		if ((cx != lastSentX || cy != lastSentY) && (!moving || tick % 5 == 0)) {
			lastSentX = cx;
			lastSentY = cy;
			Service.gI().charMove();
		}
		// Stepping into an online waypoint that is not isEnter asks for the map change, sending
		// the current position first.
		if (!isChangingMap && waypointAt(cx, cy, 2) != null) {
			isChangingMap = true;
			Service.gI().charMove();
			Service.gI().requestChangeMap();
			InfoDlg.showWait();
		}
	}

	private void updateOther() {
		int dx = cxMoveTo - cx, dy = cyMoveTo - cy;
		// Steps at most SPEED per axis, e.g. a gap of 12 closes as 5, 5, 2.
		cx += Res.abs(dx) <= SPEED ? dx : dx > 0 ? SPEED : -SPEED;
		cy += Res.abs(dy) <= SPEED ? dy : dy > 0 ? SPEED : -SPEED;
		if (dx != 0)
			cdir = dx > 0 ? 1 : -1;
	}

	public void paint(mGraphics g) {
		paintCharBody(g, cx, cy, cdir, cf, false);
		// The player's name is yellow, negative ids red, and everyone else white.
		mFont f = this == myChar ? mFont.tahoma_7b_yellow : charID < 0 ? mFont.tahoma_7b_red : mFont.tahoma_7b_white;
		f.drawString(g, cName, cx, cy - 48, mFont.CENTER, mFont.tahoma_7);
		if (chatTick > 0) {
			// The bubble is the text width plus 10 and 12 px per line plus 6, placed above the
			// name.
			int w = mFont.tahoma_7b_dark.getWidth(chatSays) + 10, h = chatSays.length * 12 + 6;
			PopUp.paintPopUp(g, cx - w / 2, cy - 52 - h, w, h, 0xffffff, false);
			for (int i = 0; i < chatSays.length; i++)
				mFont.tahoma_7b_dark.drawString(g, chatSays[i], cx, cy - 49 - h + i * 12, mFont.CENTER);
		}
		if (this != myChar && cHPFull > 0) {
			g.setColor(0x400000);
			g.fillRect(cx - 15, cy - 36, 30, 3);
			g.setColor(0xff2020);
			// HP is clamped at 0 and scaled in long arithmetic to a 30 px bar, e.g. 500 of 1000
			// gives 15 px.
			g.fillRect(cx - 15, cy - 36, (int) (30 * Math.max(0, cHP) / cHPFull), 3);
		}
	}

	private static final int[] GENDER_COLOR = { 0xff8c00, 0x2e9e3e, 0x2060d0 };

	/**
	 * A plain figure standing on x, y: legs, body in the gender's colour, head facing dir; frame cf
	 * swings the legs.
	 */
	public void paintCharBody(mGraphics g, int x, int y, int dir, int cf, boolean isDead) {
		g.setColor(0x303030);
		// Frame 1 moves both legs 1 px toward the middle.
		g.fillRect(x - 5 + (cf == 1 ? 1 : 0), y - 10, 3, 10);
		g.fillRect(x + 2 - (cf == 1 ? 1 : 0), y - 10, 3, 10);
		// A gender outside 0 to 2 is clamped into the colour table.
		g.setColor(statusMe == A_DEAD || isDead ? 0x808080 : GENDER_COLOR[Math.max(0, Math.min(2, cgender))]);
		g.fillRect(x - 6, y - 24, 12, 14);
		g.setColor(0xf5c9a0);
		g.fillArg(x - 6, y - 35, 12, 12, 0, 360);
		g.setColor(0);
		// The eye sits 3 px toward the facing side.
		g.fillRect(x + dir * 3 - 1, y - 31, 2, 2);
	}

	/**
	 * The clan bag on the figure's back: the bag's first icon.
	 */
	public void paintBag(mGraphics g, short[] idImage, int x, int y, int dir, boolean isDead) {
		if (idImage != null && idImage.length > 0)
			SmallImage.drawSmallImage(g, idImage[0], x - dir * 8, y - 18, dir == 1 ? 0 : 2, StaticObj.VCENTER_HCENTER);
	}
}
