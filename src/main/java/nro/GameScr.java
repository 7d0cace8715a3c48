/*
 * Runs the main play screen as a singleton: gI() creates it and loads its images and controls
 * once. Each tick, update() advances the player, the other characters, mobs, popups, focus, camera
 * and effect lists, and updateKey() turns key flags and taps into commands, fire actions or
 * movement. paint() draws the map in map pixels translated by the camera, then resets the
 * translation for the screen-space overlays and the HUD. The map's contents live in static vectors
 * that clearGameScr and resetAllvector empty, and perform() dispatches the numbered actions of the
 * commands built here.
 */
package nro;

import javax.microedition.lcdui.Image;

import main.GameCanvas;
import main.GamePad;

/**
 * The game screen: the map, the player and everything on the map, the camera that follows the
 * player, and the overlays of play.
 */
public final class GameScr extends mScreen implements IChatable, IActionListener {

	public static GameScr instance;

	/**
	 * cmx, cmy is the camera's top-left in map pixels, cmtoX, cmtoY is where it is heading, and
	 * cmxLim, cmyLim are the largest values it may take.
	 */
	public static int cmx, cmy, cmtoX, cmtoY, cmxLim, cmyLim;
	/**
	 * Leftover fractions of the camera easing, in sixteenths of a pixel, carried from tick to
	 * tick.
	 */
	private static int cmdx, cmdy;
	/**
	 * gW2 and gH23 place the player at mid-width and two thirds down the view.
	 */
	public static int gW, gH, gW2, gH23;
	/**
	 * The first and end tile column and row in view, set by updateCamera and capped at the map's
	 * tile size.
	 */
	public static int gssx, gssxe, gssy, gssye;
	public static int xHP = 2, yHP = 2;
	/**
	 * 1 on touch devices, where the on-screen pad is updated and painted; 0 otherwise.
	 */
	public static int isAnalog;
	/**
	 * Reset to 0 at the start of every paint.
	 */
	public static int countEff;
	public static boolean isPaint = true;
	public static boolean isPaintChatVip, isPing;
	public static Image imgAnalog1, imgAnalog2, imgNut, imgNutF, arrow, imgCapcha;
	public static EffectCharPaint[] efs;
	public static ItemOptionTemplate[] iot;
	public static InfoPhuBan phuban_Info;
	public static InfoMe info1 = new InfoMe(), info2 = new InfoMe();

	public static MyVector vCharInMap = new MyVector("vCharInMap");
	public static MyVector vMob = new MyVector("vMob");
	public static MyVector vNpc = new MyVector("vNpc");
	public static MyVector vItemMap = new MyVector("vItemMap");
	public static MyVector textTime = new MyVector("textTime");
	public static MyVector vClan = new MyVector("vClan");
	public static MyVector vFriend = new MyVector("vFriend");
	public static MyVector vEnemies = new MyVector("vEnemies");
	private static MyVector vFlyText = new MyVector("vFlyText");
	/**
	 * The map point the player was last sent to by a tap; -1 when none.
	 */
	private static int xClick = -1, yClick = -1;

	public PopUpYesNo popUpYesNo;
	public boolean isRongThanXuatHien, isFireWorks, activeRongThan, isUseFreez;
	public int mautroi;
	public Command cmdMenu, cmdChat;
	public int auto;
	public long lastSingleClick;
	public boolean isPointerDowning;
	/**
	 * The digits typed for the captcha, and how many it takes.
	 */
	public String keyInput = "";
	public int capchaLength;
	public MobCapcha mobCapcha;
	private GamePad gamePad;

	/**
	 * time counts updates from 0; the text moves a twentieth of dx, dy per tick and is dropped on
	 * the 21st update.
	 */
	private static final class FlyText {
		String text;
		int x, y, dx, dy, color, time;
	}

	/**
	 * loadGameScr runs only when the instance is first built.
	 */
	public static GameScr gI() {
		if (instance == null) {
			instance = new GameScr();
			instance.loadGameScr();
		}
		return instance;
	}

	/**
	 * Sizes the view, loads the screen's images and sets up its controls.
	 */
	public void loadGameScr() {
		// The screen size is copied only here, so GameCanvas must already know its size when gI()
		// first runs.
		gW = GameCanvas.w;
		gH = GameCanvas.h;
		gW2 = gW / 2;
		gH23 = gH * 2 / 3;
		imgAnalog1 = mSystem.loadImage1("/mainImage/myTexture2danalog1.png");
		imgAnalog2 = mSystem.loadImage1("/mainImage/myTexture2danalog2.png");
		imgNut = mSystem.loadImage1("/mainImage/myTexture2dnut.png");
		imgNutF = mSystem.loadImage1("/mainImage/myTexture2dnutF.png");
		arrow = mSystem.loadImage1("/mainImage/myTexture2darrow.png");
		isAnalog = GameCanvas.isTouch ? 1 : 0;
		gamePad = new GamePad();
		gamePad.update();
		cmdMenu = new Command(mResources.MENU, this, 1, null);
		cmdMenu.x = 2;
		cmdMenu.y = 22;
		cmdChat = new Command(mResources.CHAT, this, 3, null);
		// The chat button sits 4 px right of the menu button on the same row.
		cmdChat.x = cmdMenu.x + cmdMenu.w + 4;
		cmdChat.y = cmdMenu.y;
		ChatTextField chat = ChatTextField.gI();
		// The chat field sits 14 px above the command bar at the bottom of the screen.
		chat.tfChat.y = GameCanvas.h - mScreen.cmdH - chat.tfChat.height - 14;
		chat.initChatTextField();
		// Makes this screen the chat field's parent; action 3 of perform sets it again before
		// opening the field.
		chat.parentScreen = this;
	}

	public static void resetTranslate(mGraphics g) {
		GameCanvas.resetTrans(g);
	}

	/**
	 * Marks the map point a tap sent the player to; -1, -1 clears it.
	 */
	public static void setClick(int x, int y) {
		xClick = x;
		yClick = y;
	}

	/**
	 * Empties the map: characters, NPCs, mobs, items, labels and waypoints.
	 */
	public static void clearGameScr() {
		vCharInMap.removeAllElements();
		vNpc.removeAllElements();
		vMob.removeAllElements();
		vItemMap.removeAllElements();
		PopUp.vPopups.removeAllElements();
		TileMap.vGO.removeAllElements();
		TileMap.vCurrItem.removeAllElements();
		// Safe to call before gI(): the popup and captcha are dropped only when the instance
		// exists.
		if (instance != null) {
			instance.popUpYesNo = null;
			instance.mobCapcha = null;
		}
	}

	/**
	 * Drops the running effects and the texts in flight.
	 */
	public static void resetAllvector() {
		Effect2.vEffect2.removeAllElements();
		Effect2.vEffect2Outside.removeAllElements();
		Effect2.vEffect3.removeAllElements();
		Effect2.vEffectFeet.removeAllElements();
		Effect2.vRemoveEffect2.removeAllElements();
		Effect2.vAnimateEffect.removeAllElements();
		vFlyText.removeAllElements();
		EffecMn.effId.removeAllElements();
	}

	public static int getTaskMapId() {
		Task task = Char.myCharz().taskMaint;
		// -1 when the player has no task.
		return task == null ? -1 : task.mapId;
	}

	public static boolean isMeCanAttackMob(Mob mob) {
		Char me = Char.myCharz();
		// False for a null or dead mob, and while the player is flagged dead or is in the dead
		// state.
		return mob != null && !mob.isDead() && !me.meDead && me.statusMe != Char.A_DEAD;
	}

	/**
	 * A text that rises from map point x, y by dy over 20 ticks, drifting dx; color 0 is white,
	 * other values yellow.
	 */
	public static void startFlyText(String text, int x, int y, int dx, int dy, int color) {
		FlyText f = new FlyText();
		f.text = text;
		f.x = x;
		f.y = y;
		f.dx = dx;
		f.dy = dy;
		f.color = color;
		vFlyText.addElement(f);
	}

	/**
	 * True while the player is flagged to fight everyone.
	 */
	public boolean isVS() {
		return Char.myCharz().cTypePk == 3;
	}

	/**
	 * The dragon's wish menu is open; it cannot be closed.
	 */
	public boolean isRongThanMenu() {
		return activeRongThan && GameCanvas.menu.showMenu;
	}

	public void switchToMe() {
		GameCanvas.clearAllPointerEvent();
		super.switchToMe();
	}

	/**
	 * Eases the camera towards the player, a quarter of the gap each tick, and works out which
	 * tiles are in view.
	 */
	private static void updateCamera() {
		Char me = Char.myCharz();
		// On a map narrower or shorter than the view, the limit is 0 and the camera stays at the
		// left or top.
		cmxLim = Math.max(0, TileMap.pxw - gW);
		cmyLim = Math.max(0, TileMap.pxh - gH);
		// The target puts the player at mid-width and two thirds down, clamped to the map.
		cmtoX = Math.max(0, Math.min(cmxLim, me.cx - gW2));
		cmtoY = Math.max(0, Math.min(cmyLim, me.cy - gH23));
		if (cmx != cmtoX) {
			// The gap times 4 is added in sixteenths, so the camera moves a quarter of the gap and
			// keeps the remainder. A gap of 40 moves 10 px. A gap of 3 gives 12/16, moves nothing
			// and keeps 12, and the next tick makes it 24 and moves 1. The shift floors, so a gap
			// of -3 moves -1 and keeps 4.
			cmdx += cmtoX - cmx << 2;
			cmx += cmdx >> 4;
			cmdx &= 0xf;
		}
		if (cmy != cmtoY) {
			cmdy += cmtoY - cmy << 2;
			cmy += cmdy >> 4;
			cmdy &= 0xf;
		}
		// The view spans one tile before the camera's tile and three past a screen's width of
		// tiles.
		gssx = Math.max(0, cmx / TileMap.size - 1);
		gssxe = Math.min(TileMap.tmw, gssx + gW / TileMap.size + 3);
		gssy = Math.max(0, cmy / TileMap.size - 1);
		gssye = Math.min(TileMap.tmh, gssy + gH / TileMap.size + 3);
	}

	/**
	 * Puts the camera on the player at once, as after a map change.
	 */
	public static void cameraToPlayer() {
		// The first call works out the target, the copy jumps to it, and the second call works out
		// the visible tiles for the new position.
		updateCamera();
		cmx = cmtoX;
		cmy = cmtoY;
		updateCamera();
	}

	/**
	 * One tick of the map. Server messages change the map's lists on the reader thread, so a tick
	 * that meets a list changing under it is dropped rather than ending the game loop.
	 */
	public void update() {
		try {
			// Nothing moves while a map loads; paint skips the map then as well.
			if (Char.isLoadingMap)
				return;
			Char me = Char.myCharz();
			// The pad updates only on touch devices with no dialog open, while a pointer is down
			// or has just been released.
			if (isAnalog != 0 && GameCanvas.currentDialog == null && (GameCanvas.isPointerDown || GameCanvas.isPointerJustRelease))
				gamePad.update();
			me.update();
			for (int i = 0; i < vCharInMap.size(); i++)
				((Char) vCharInMap.elementAt(i)).update();
			for (int i = 0; i < vMob.size(); i++)
				((Mob) vMob.elementAt(i)).update();
			for (int i = 0; i < PopUp.vPopups.size(); i++)
				((PopUp) PopUp.vPopups.elementAt(i)).update();
			updateFocus(me);
			updateCamera();
			EffecMn.update();
			BackgroudEffect.updateEff();
			// These lists are walked from the end, so an element removed during its own update
			// does not shift the ones still to be visited.
			for (int i = Effect2.vEffect3.size() - 1; i >= 0; i--) {
				Effect2 e = (Effect2) Effect2.vEffect3.elementAt(i);
				if (e != ChatPopup.currChatPopup)
					e.update();
			}
			for (int i = Effect2.vEffect2Outside.size() - 1; i >= 0; i--)
				((Effect2) Effect2.vEffect2Outside.elementAt(i)).update();
			for (int i = Char.vItemTime.size() - 1; i >= 0; i--)
				((ItemTime) Char.vItemTime.elementAt(i)).update();
			for (int i = textTime.size() - 1; i >= 0; i--)
				((ItemTime) textTime.elementAt(i)).update();
			for (int i = vFlyText.size() - 1; i >= 0; i--) {
				FlyText f = (FlyText) vFlyText.elementAt(i);
				// After 21 updates the text has been drawn at its full drift, and it is removed.
				if (++f.time > 20)
					vFlyText.removeElementAt(i);
			}
			if (popUpYesNo != null)
				popUpYesNo.update();
			ChatTextField.gI().update();
			WowMod.update();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reach as the sum of horizontal and vertical distance in map pixels.
	 */
	private static final int FOCUS_REACH = 60;

	/**
	 * Focuses the nearest NPC within reach, else keeps the mob in focus while it lives and is
	 * within reach, else the nearest living mob within reach.
	 */
	private void updateFocus(Char me) {
		// NPC focus is rebuilt every tick, so walking away clears it. The test is strict, so an
		// NPC exactly 60 px away is out of reach.
		me.npcFocus = null;
		int best = FOCUS_REACH;
		for (int i = 0; i < vNpc.size(); i++) {
			Npc npc = (Npc) vNpc.elementAt(i);
			int d = Res.abs(npc.cx - me.cx) + Res.abs(npc.cy - me.cy);
			if (d < best) {
				best = d;
				me.npcFocus = npc;
			}
		}
		// An NPC in focus leaves mobFocus as it is. A living mob in focus and within reach keeps
		// the focus even when another mob is closer.
		if (me.npcFocus != null || isMeCanAttackMob(me.mobFocus) && Res.abs(me.mobFocus.x - me.cx) + Res.abs(me.mobFocus.y - me.cy) < FOCUS_REACH)
			return;
		me.mobFocus = null;
		best = FOCUS_REACH;
		for (int i = 0; i < vMob.size(); i++) {
			Mob mob = (Mob) vMob.elementAt(i);
			int d = Res.abs(mob.x - me.cx) + Res.abs(mob.y - me.cy);
			if (isMeCanAttackMob(mob) && d < best) {
				best = d;
				me.mobFocus = mob;
			}
		}
	}

	public void keyPress(int keyCode) {
		ChatTextField chat = ChatTextField.gI();
		// While a captcha shows, digit keys build keyInput and are used up here. The answer is
		// sent once capchaLength digits are typed; with length 4 the fourth digit sends it and
		// input starts over.
		if (mobCapcha != null && keyCode >= '0' && keyCode <= '9') {
			keyInput += (char) keyCode;
			if (keyInput.length() >= capchaLength) {
				Service.gI().capcha(keyInput);
				keyInput = "";
			}
			return;
		}
		// On a qwerty keyboard, Y raises flag 11, which updateKey takes as yes.
		if (popUpYesNo != null && TField.isQwerty && (keyCode == 'y' || keyCode == 'Y'))
			GameCanvas.keyPressed[11] = true;
		else if (chat.isShow)
			chat.keyPressed(keyCode);
		else if (keyCode >= 'A' && keyCode <= 'z' || keyCode == ' ')
			chat.startChat(keyCode, this, "");
	}

	public void updateKey() {
		ChatTextField chat = ChatTextField.gI();
		if (chat.isShow) {
			// The left command is passed as both left and centre, so fire also runs it while chat
			// is open, and no game input is read.
			Command cmd = pressed(chat.left, chat.left, chat.right);
			if (cmd != null)
				cmd.performAction();
			return;
		}
		// A true result from WowMod.input() ends key handling for this tick.
		if (Char.isLoadingMap || WowMod.input())
			return;
		Char me = Char.myCharz();
		// The popup is cleared and the flags are wiped before the command runs, so a popup the
		// action opens survives and the same press is not read twice.
		if (popUpYesNo != null && (GameCanvas.keyPressed[5] || GameCanvas.keyPressed[11] || getCmdPointerLast(popUpYesNo.cmdYes))) {
			Command yes = popUpYesNo.cmdYes;
			popUpYesNo = null;
			GameCanvas.clearKeyPressed();
			yes.performAction();
			return;
		}
		// Flags 12 and 13 are the ones Dialog.keyPress sets for the left and right soft keys.
		if (GameCanvas.keyPressed[12] || getCmdPointerLast(cmdMenu)) {
			GameCanvas.clearKeyPressed();
			cmdMenu.performAction();
			return;
		}
		if (GameCanvas.keyPressed[13] || getCmdPointerLast(cmdChat)) {
			GameCanvas.clearKeyPressed();
			cmdChat.performAction();
			return;
		}
		if (GameCanvas.keyPressed[5]) {
			GameCanvas.keyPressed[5] = false;
			doFire(me);
		}
		// Taps are acted on at release.
		if (GameCanvas.isPointerJustRelease && GameCanvas.isPointerMove)
			doTap(me);
		// Flags are cleared every tick, so each press acts only once.
		GameCanvas.clearKeyPressed();
	}

	/**
	 * Fire enters the waypoint the player stands in, else talks to the focused NPC, else attacks
	 * the focused mob.
	 */
	private void doFire(Char me) {
		// An offline waypoint is checked before an online one.
		Waypoint w = me.isInEnterOfflinePoint() != null ? me.isInEnterOfflinePoint() : me.isInEnterOnlinePoint();
		if (w != null && w.popup != null && w.popup.command != null)
			w.popup.command.performAction();
		else if (me.npcFocus != null)
			Service.gI().openMenu(me.npcFocus.template.npcTemplateId);
		else if (me.mobFocus != null)
			Service.gI().attackMob(me.mobFocus.mobId);
	}

	/**
	 * A tap runs a waypoint label, or talks to an NPC within reach and walks to one out of reach
	 * first, or sends the player walking to the point.
	 */
	private void doTap(Char me) {
		// Popups get the first chance at a tap, and the first one that handles it ends the tap.
		for (int i = 0; i < PopUp.vPopups.size(); i++)
			if (((PopUp) PopUp.vPopups.elementAt(i)).updateKey())
				return;
		// Screen coordinates become map pixels by adding the camera.
		int x = GameCanvas.px + cmx, y = GameCanvas.py + cmy;
		for (int i = 0; i < vNpc.size(); i++) {
			Npc npc = (Npc) vNpc.elementAt(i);
			// The NPC's hit box is 30 px wide and 45 px tall, centred on cx with its bottom at cy.
			if (Res.inRect(npc.cx - 15, npc.cy - 45, 30, 45, x, y)) {
				GameCanvas.clearAllPointerEvent();
				if (Res.abs(npc.cx - me.cx) + Res.abs(npc.cy - me.cy) < FOCUS_REACH)
					perform(4, npc);
				else {
					// Out of reach: walks to the NPC and stores an action-4 command on this screen
					// as the move's end command.
					me.currentMovePoint = new MovePoint(npc.cx, npc.cy);
					me.endMovePointCommand = new Command(null, this, 4, npc);
				}
				return;
			}
		}
		// With the pad active, gamePad.disableClickMove() can keep a tap from moving the player.
		if (isAnalog != 0 && gamePad.disableClickMove())
			return;
		me.currentMovePoint = new MovePoint(x, y);
		// The player faces the side of the tapped point.
		me.cdir = x < me.cx ? -1 : 1;
		setClick(x, y);
	}

	public void paint(mGraphics g) {
		try {
			countEff = 0;
			GameCanvas.paintBGGameScr(g);
			if (Char.isLoadingMap)
				return;
			// Everything up to resetTrans is drawn in map pixels.
			g.translate(-cmx, -cmy);
			paintBgItem(g, 2);
			TileMap.paintTilemap(g);
			EffecMn.paintLayer1(g);
			Char me = Char.myCharz();
			for (int i = 0; i < vNpc.size(); i++) {
				Npc npc = (Npc) vNpc.elementAt(i);
				npc.paint(g, npc == me.npcFocus);
			}
			for (int i = 0; i < vMob.size(); i++)
				((Mob) vMob.elementAt(i)).paint(g);
			for (int i = 0; i < vItemMap.size(); i++)
				((ItemMap) vItemMap.elementAt(i)).paint(g);
			EffecMn.paintLayer2(g);
			for (int i = 0; i < vCharInMap.size(); i++)
				((Char) vCharInMap.elementAt(i)).paint(g);
			me.paint(g);
			// The tap marker shows only while the player still has a move point.
			if (xClick >= 0 && me.currentMovePoint != null) {
				g.setColor(0xffff00);
				g.drawRect(xClick - 3, yClick - 3, 6, 6);
			}
			for (int i = 0; i < Effect2.vEffect3.size(); i++) {
				Effect2 e = (Effect2) Effect2.vEffect3.elementAt(i);
				// Chat popups are skipped here; Char.chatPopup is drawn later in screen space
				// while the menu shows.
				if (!(e instanceof ChatPopup))
					e.paint(g);
			}
			EffecMn.paintLayer3(g);
			TileMap.paintOutTilemap(g);
			for (int i = 0; i < PopUp.vPopups.size(); i++)
				((PopUp) PopUp.vPopups.elementAt(i)).paint(g);
			for (int i = 0; i < vFlyText.size(); i++) {
				FlyText f = (FlyText) vFlyText.elementAt(i);
				(f.color == 0 ? mFont.tahoma_7b_white : mFont.tahoma_7b_yellow).drawString(g, f.text, f.x + f.dx * f.time / 20,
						f.y - f.dy * f.time / 20, mFont.CENTER, mFont.tahoma_7);
			}
			// From here on, drawing is in screen pixels.
			GameCanvas.resetTrans(g);
			for (int i = 0; i < Effect2.vEffect2Outside.size(); i++)
				((Effect2) Effect2.vEffect2Outside.elementAt(i)).paint(g);
			BackgroudEffect.paintFront(g);
			if (mobCapcha != null)
				MobCapcha.paint(g, me.cx, me.cy);
			GameCanvas.resetTrans(g);
			paintHud(g, me);
			if (Char.chatPopup != null && GameCanvas.menu.showMenu)
				Char.chatPopup.paint(g);
			if (isAnalog != 0)
				gamePad.paint(g);
			ChatTextField.gI().paint(g);
			WowMod.paint(g);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Hit and ki points, the map name, the menu button, the timers and the captcha digits.
	 */
	private void paintHud(mGraphics g, Char me) {
		g.setColor(0x400000);
		g.fillRect(xHP, yHP, 80, 6);
		g.setColor(0xff2020);
		// The bar is 80 px scaled by current over full; 300 of 1200 gives 20 px. The max calls
		// keep a negative value at 0 and a zero full value from dividing by 0.
		g.fillRect(xHP, yHP, (int) (80 * Math.max(0, me.cHP) / Math.max(1, me.cHPFull)), 6);
		g.setColor(0x002040);
		g.fillRect(xHP, yHP + 8, 80, 4);
		g.setColor(0x20a0ff);
		g.fillRect(xHP, yHP + 8, (int) (80 * Math.max(0, me.cMP) / Math.max(1, me.cMPFull)), 4);
		mFont.tahoma_7b_white.drawString(g, TileMap.mapName, xHP + 84, yHP, mFont.LEFT, mFont.tahoma_7);
		cmdMenu.paint(g);
		cmdChat.paint(g);
		int y = cmdMenu.y + cmdMenu.h + 4;
		for (int i = 0; i < Char.vItemTime.size(); i++) {
			ItemTime it = (ItemTime) Char.vItemTime.elementAt(i);
			SmallImage.drawSmallImage(g, it.idIcon, 12, y + 8, 0, StaticObj.VCENTER_HCENTER);
			// Shows minutes while any are left, else seconds.
			mFont.tahoma_7b_white.drawString(g, it.minute > 0 ? it.minute + "'" : it.second + "s", 24, y + 3, mFont.LEFT, mFont.tahoma_7b_dark);
			y += 18;
		}
		for (int i = 0; i < textTime.size(); i++) {
			((ItemTime) textTime.elementAt(i)).paintText(g, 4, y);
			y += 14;
		}
	}

	/**
	 * The map's decorations of one layer, in map pixels.
	 */
	public void paintBgItem(mGraphics g, int layer) {
		for (int i = 0; i < TileMap.vCurrItem.size(); i++) {
			BgItem bi = (BgItem) TileMap.vCurrItem.elementAt(i);
			if (bi.layer == layer)
				SmallImage.drawSmallImage(g, bi.idImage, bi.x, bi.y, 0, 0);
		}
	}

	/**
	 * A WOW command closes the chat field; other text goes to the server, which says it on the
	 * map, and the field stays open for more.
	 */
	public void onChatFromMe(String text, String to) {
		// Blank text is ignored and the field stays as it is.
		if (text == null || text.trim().length() == 0)
			return;
		if (WowMod.chat(text)) {
			ChatTextField.gI().isShow = false;
			return;
		}
		Service.gI().chat(text);
	}

	/**
	 * The field has closed itself; nothing of the game screen waits on it.
	 */
	public void onCancelChat() {
	}

	/**
	 * Goes to the focused mob and hits it.
	 */
	public void wowSlaughterStep() {
		Mob mob = Char.myCharz().mobFocus;
		// Does nothing unless the focused mob is alive and the player can attack.
		if (isMeCanAttackMob(mob))
			hitOrApproach(mob.x, mob.y, 0, mob.mobId);
	}

	/**
	 * Hits the focused mob, or else the focused character.
	 */
	public void wowAttack() {
		Char me = Char.myCharz();
		if (isMeCanAttackMob(me.mobFocus))
			hitOrApproach(me.mobFocus.x, me.mobFocus.y, 0, me.mobFocus.mobId);
		else if (me.charFocus != null && me.charFocus.cHP > 0)
			hitOrApproach(me.charFocus.cx, me.charFocus.cy, 1, me.charFocus.charID);
	}

	private static final int REACH = 40;

	/**
	 * type 0 attacks a mob and any other value a character. Beyond 40 px on either axis, the
	 * player walks to a point 20 px short on its own side: a target at x 200 seen from x 100 gives
	 * 180. That point is within reach, so a later call attacks.
	 */
	private void hitOrApproach(int x, int y, int type, int id) {
		Char me = Char.myCharz();
		if (Res.abs(x - me.cx) > REACH || Res.abs(y - me.cy) > REACH) {
			me.currentMovePoint = new MovePoint(x + (me.cx < x ? -REACH / 2 : REACH / 2), y);
			return;
		}
		// Turns to face the target before the attack is sent.
		me.cdir = x < me.cx ? -1 : 1;
		if (type == 0)
			Service.gI().attackMob(id);
		else
			Service.gI().attackChar(id);
	}

	/**
	 * Goes to the focused ground item and picks it up.
	 */
	public void wowPick() {
		Char me = Char.myCharz();
		ItemMap item = me.itemFocus;
		if (item == null)
			return;
		// Unlike an attack target, the player walks onto the item itself.
		if (Res.abs(item.x - me.cx) > REACH || Res.abs(item.y - me.cy) > REACH)
			me.currentMovePoint = new MovePoint(item.x, item.y);
		else
			Service.gI().pickItem(item.itemMapID);
	}

	/**
	 * 1 opens the panel, 2 confirms a popup, 3 opens chat and 4 focuses an NPC and asks for its
	 * menu; other ids do nothing.
	 */
	public void perform(int idAction, Object p) {
		switch (idAction) {
		case 1:
			GameCanvas.panel.setTabTop();
			GameCanvas.panel.show();
			break;
		case 2:
			// For action 2, p must be an Integer.
			Service.gI().confirmPopup(((Integer) p).intValue());
			break;
		case 3:
			ChatTextField chat = ChatTextField.gI();
			chat.parentScreen = this;
			chat.startChat("");
			break;
		case 4:
			Char.myCharz().npcFocus = (Npc) p;
			Service.gI().openMenu(((Npc) p).template.npcTemplateId);
			break;
		}
	}
}
