/*
 * Decodes each server message by its command number and writes the result into the shared static
 * state of GameScr, TileMap, Char and the canvas, or opens a dialog, menu or popup. Every reader
 * call must follow the server's field order exactly, since fields are read one after another with
 * nothing to resync on. The connection callbacks reset the login and loading flags so nothing is
 * left waiting. Commands 103 to 111 go to WowFeatures, and any other unknown command is ignored.
 */
package nro;

import java.io.DataInputStream;

import javax.microedition.lcdui.Image;

import main.GameCanvas;

/**
 * Handles the session's events and every message from the game server, on the session's reader
 * thread.
 */
public final class Controller implements IMessageHandler {

	private static Controller instance;
	/**
	 * Set when the session has ended: messages still in flight are dropped until the client is
	 * back on the login screen.
	 */
	public static boolean isStopReadMessage;

	public static Controller gI() {
		if (instance == null)
			instance = new Controller();
		return instance;
	}

	public void onConnectOK(boolean isLogin) {
		Res.outz("connect ok");
	}

	public void onConnectionFail(boolean isLogin) {
		// A failed connect clears the login and map-loading flags and the wait dialog, so nothing
		// stays waiting on it.
		LoginScr.isContinueToLogin = false;
		Char.isLoadingMap = false;
		InfoDlg.hide();
		GameCanvas.startOKDlg(mResources.maychutathoacmatsong);
	}

	public void onDisconnected(boolean isLogin) {
		mSystem.onDisconnected(isLogin);
	}

	public void onMessage(Message msg) {
		if (isStopReadMessage)
			return;
		try {
			DataInputStream r = msg.reader();
			Char me = Char.myCharz();
			switch (msg.command) {
			// An error text from the server: every wait and lock flag drops before the dialog
			// shows.
			case -26:
				LoginScr.isContinueToLogin = false;
				Char.isLoadingMap = false;
				Char.isChangingMap = false;
				Char.isLockKey = false;
				InfoDlg.hide();
				GameCanvas.startOKDlg(r.readUTF());
				break;
			case -25:
				GameCanvas.messageServer.addElement(r.readUTF());
				break;
			case -24:
				GameScr.info1.addInfo(r.readUTF(), 0);
				break;
			// The player's own data; the ints widen into the long HP and MP fields, and HP at or
			// below 0 marks the player dead.
			case -1:
				me.charID = r.readInt();
				me.cName = r.readUTF();
				me.cgender = r.readByte();
				me.cHP = r.readInt();
				me.cHPFull = r.readInt();
				me.cMP = r.readInt();
				me.cMPFull = r.readInt();
				me.meDead = me.cHP <= 0;
				me.statusMe = me.meDead ? Char.A_DEAD : Char.A_STAND;
				break;
			case -2:
				readMap(r);
				break;
			// Only the target is set here; updateOther walks the character there over the next
			// ticks.
			case -3: {
				Char c = findChar(r.readInt());
				int x = r.readShort(), y = r.readShort();
				if (c != null) {
					c.cxMoveTo = x;
					c.cyMoveTo = y;
				}
				break;
			}
			case -4: {
				int id = r.readInt();
				// The player's id resolves to myCharz(), and other ids are looked up in
				// vCharInMap; only other characters' lines also go to info2.
				Char c = id == me.charID ? me : findChar(id);
				String text = r.readUTF();
				if (c != null)
					c.addChat(text);
				if (c != null && c != me)
					GameScr.info2.addInfoWithChar(text, c, true);
				break;
			}
			case -5:
				readMenu(r);
				break;
			case -6:
				// A delay of 100000 ticks, so in practice the popup lasts until a key or tap
				// closes it.
				ChatPopup.addChatPopup(r.readUTF(), 100000, me.npcFocus);
				break;
			case -7:
				ChatPopup.addServerPopup(r.readUTF());
				break;
			case -8:
				readInput(r);
				break;
			case -9:
				readPrompt(r);
				break;
			case -10:
			case -11: {
				// The heading is followed by one line per listed entry, e.g. a count of 2 gives
				// the heading plus two lines.
				StringBuffer sb = new StringBuffer(msg.command == -10 ? mResources.select_zone : mResources.change_flag);
				int n = r.readUnsignedByte();
				for (int i = 0; i < n; i++)
					sb.append('\n').append(r.readUTF());
				InfoDlg.hide();
				GameCanvas.startOKDlg(sb.toString());
				break;
			}
			case -12: {
				short icon = r.readShort();
				int seconds = r.readInt();
				// A timer already running for this icon is restarted with the new seconds instead
				// of being added a second time.
				ItemTime it = ItemTime.getItemById(icon);
				if (it != null)
					it.initTime(seconds, false);
				else
					Char.vItemTime.addElement(new ItemTime(icon, seconds));
				break;
			}
			case -13: {
				byte id = r.readByte();
				String text = r.readUTF();
				int seconds = r.readInt();
				// Text timers are keyed by the byte id; a new id gets a fresh ItemTime added to
				// textTime before setText fills it.
				ItemTime it = ItemTime.getMessageById(id);
				if (it == null) {
					it = new ItemTime();
					GameScr.textTime.addElement(it);
				}
				it.setText(id, text, seconds);
				break;
			}
			case -14: {
				int id = r.readInt();
				PopUpYesNo p = new PopUpYesNo();
				// Yes sends action 2 with the id to GameScr; No sends action 0 to the popup
				// itself.
				p.setPopUp(r.readUTF(), new Command(mResources.YES, GameScr.gI(), 2, new Integer(id)), new Command(mResources.NO, p, 0, null));
				GameScr.gI().popUpYesNo = p;
				break;
			}
			case -15: {
				Mob mob = findMob(r.readInt());
				int hp = r.readInt();
				if (mob != null)
					mob.hp = hp;
				break;
			}
			case -16:
				readItemMap(r);
				break;
			case -17: {
				// The whole bag is replaced. Options are always read so the stream stays in step,
				// but an option id not below GameScr.iot's length, or any option while iot is
				// missing, leaves its slot null.
				Item[] bag = new Item[r.readUnsignedByte()];
				for (int i = 0; i < bag.length; i++) {
					bag[i] = new Item();
					bag[i].template = template(r.readShort());
					bag[i].quantity = r.readInt();
					bag[i].itemOption = new ItemOption[r.readUnsignedByte()];
					for (int j = 0; j < bag[i].itemOption.length; j++) {
						int opt = r.readUnsignedByte(), param = r.readInt();
						if (GameScr.iot != null && opt < GameScr.iot.length)
							bag[i].itemOption[j] = new ItemOption(opt, param);
					}
				}
				me.arrItemBag = bag;
				break;
			}
			case -18: {
				MobTemplate[] t = new MobTemplate[r.readUnsignedByte()];
				for (int i = 0; i < t.length; i++) {
					t[i] = new MobTemplate();
					t[i].name = r.readUTF();
					t[i].hp = r.readInt();
				}
				// Mob templates replace the previous array wholesale, while item templates at -19
				// are added one at a time.
				Mob.arrMobTemplate = t;
				break;
			}
			case -19: {
				int n = r.readShort();
				for (int i = 0; i < n; i++) {
					ItemTemplate t = new ItemTemplate();
					t.id = r.readShort();
					t.name = r.readUTF();
					t.iconID = r.readShort();
					ItemTemplates.add(t);
				}
				break;
			}
			case -20: {
				ItemOptionTemplate[] t = new ItemOptionTemplate[r.readUnsignedByte()];
				for (int i = 0; i < t.length; i++) {
					t[i] = new ItemOptionTemplate();
					// An option template's id is its position in the message.
					t[i].id = i;
					t[i].name = r.readUTF();
				}
				GameScr.iot = t;
				break;
			}
			case -21:
				me.cHP = r.readInt();
				me.meDead = me.cHP <= 0;
				me.statusMe = me.meDead ? Char.A_DEAD : Char.A_STAND;
				// Death drops any move point, so the player stops walking.
				if (me.meDead)
					me.currentMovePoint = null;
				break;
			case -22: {
				Task t = new Task();
				t.taskId = r.readShort();
				t.index = r.readByte();
				t.mapId = r.readShort();
				t.npcTemplateId = r.readShort();
				t.mobTemplateId = r.readShort();
				t.itemTemplateId = r.readShort();
				// A negative task id means no task.
				me.taskMaint = t.taskId < 0 ? null : t;
				break;
			}
			case -23: {
				ClanImage.idImages.removeAllElements();
				int n = r.readUnsignedByte();
				for (int i = 0; i < n; i++) {
					ClanImage ci = new ClanImage();
					ci.ID = r.readUnsignedByte();
					ci.name = r.readUTF();
					ci.idImage = new short[] { r.readShort() };
					ci.xu = r.readInt();
					ci.luong = r.readInt();
					ClanImage.idImages.addElement(ci);
				}
				// The panel opens the icon list once it has been rebuilt; each entry carries a
				// single image id.
				GameCanvas.panel.showClanIcon(false);
				break;
			}
			case -28: {
				int type = r.readByte();
				GameScr scr = GameScr.gI();
				// Types other than 1 and 2 clear both flags, and mautroi is read for every type.
				scr.isRongThanXuatHien = type == 1;
				scr.isFireWorks = type == 2;
				scr.mautroi = r.readInt();
				break;
			}
			case -29:
				readEffect(r);
				break;
			case -30:
				// Sub-kind 0 loads the captcha image and starts a new MobCapcha with empty input;
				// otherwise a boolean picks between explode and an info text, read in that order.
				if (r.readByte() == 0) {
					GameScr scr = GameScr.gI();
					scr.capchaLength = r.readByte();
					byte[] png = new byte[r.readInt()];
					r.readFully(png);
					GameScr.imgCapcha = Image.createImage(png, 0, png.length);
					scr.keyInput = "";
					scr.mobCapcha = new MobCapcha();
				} else if (r.readBoolean())
					MobCapcha.explode = true;
				else
					GameScr.info1.addInfo(r.readUTF(), 0);
				break;
			case -31: {
				int id = r.readInt();
				byte[] png = new byte[r.readInt()];
				r.readFully(png);
				// The image bytes are read in full before being handed on with their id.
				SmallImage.addImage(id, png);
				break;
			}
			case -32: {
				int id = r.readInt();
				Char c = findChar(id);
				// An unknown id adds a new character; a known one is overwritten in place.
				if (c == null) {
					c = new Char();
					GameScr.vCharInMap.addElement(c);
				}
				readChar(r, c, id);
				break;
			}
			case -33:
				GameScr.vCharInMap.removeElement(findChar(r.readInt()));
				break;
			case -34: {
				Char c = findChar(r.readInt());
				int hp = r.readInt();
				if (c != null)
					c.cHP = hp;
				break;
			}
			default:
				if (msg.command >= 103 && msg.command <= 111)
					WowFeatures.read(msg);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			msg.cleanUp();
		}
	}

	/**
	 * A linear search that returns null when the id is not on the map.
	 */
	private static Char findChar(int id) {
		for (int i = 0; i < GameScr.vCharInMap.size(); i++) {
			Char c = (Char) GameScr.vCharInMap.elementAt(i);
			if (c.charID == id)
				return c;
		}
		return null;
	}

	private static Mob findMob(int id) {
		for (int i = 0; i < GameScr.vMob.size(); i++) {
			Mob m = (Mob) GameScr.vMob.elementAt(i);
			if (m.mobId == id)
				return m;
		}
		return null;
	}

	/**
	 * The item template, or a bare one named after its id when the server has not sent it.
	 */
	private static ItemTemplate template(short id) {
		ItemTemplate t = ItemTemplates.get(id);
		if (t == null) {
			t = new ItemTemplate();
			t.id = id;
			t.name = "#" + id;
			t.iconID = id;
		}
		return t;
	}

	private static void readChar(DataInputStream r, Char c, int id) throws Exception {
		c.charID = id;
		c.cName = r.readUTF();
		c.cgender = r.readByte();
		// Position and walk target are set together, so a new character appears in place instead
		// of gliding in.
		c.cx = c.cxMoveTo = r.readShort();
		c.cy = c.cyMoveTo = r.readShort();
		c.cTypePk = r.readByte();
		c.cHP = r.readInt();
		c.cHPFull = r.readInt();
	}

	/**
	 * A new map: its tiles come from the jar's map file, the rest from the message. The world is
	 * hidden (isLoadingMap) until GameCanvas sees it loaded, which isRequestMapID 2 tells it.
	 */
	private static void readMap(DataInputStream r) throws Exception {
		// clearGameScr runs first, so the lists filled below start empty.
		GameCanvas.isRequestMapID = 1;
		Char.isLoadingMap = true;
		GameScr.clearGameScr();
		TileMap.mapID = r.readShort();
		TileMap.mapName = r.readUTF();
		TileMap.tileID = r.readByte();
		TileMap.bgID = r.readByte();
		TileMap.bgType = r.readByte();
		TileMap.zoneID = r.readByte();
		// Tiles come from the resource before the tile types below, which belong to the tile set.
		TileMap.loadMapFromResource(TileMap.mapID);
		int nType = r.readUnsignedByte();
		int[] types = new int[nType];
		int[][] index = new int[nType][];
		// Each tile type is an int followed by the indexes of the tiles that have it.
		for (int i = 0; i < nType; i++) {
			types[i] = r.readInt();
			index[i] = new int[r.readUnsignedByte()];
			for (int j = 0; j < index[i].length; j++)
				index[i][j] = r.readUnsignedByte();
		}
		// tileType and tileIndex are indexed by tileID - 1 and grow to exactly tileID slots when
		// shorter, keeping the existing sets; e.g. tileID 3 with two sets copies slots 0 and 1 and
		// then fills slot 2.
		if (TileMap.tileType == null || TileMap.tileType.length < TileMap.tileID) {
			int[][] tt = new int[TileMap.tileID][];
			int[][][] ti = new int[TileMap.tileID][][];
			for (int i = 0; TileMap.tileType != null && i < TileMap.tileType.length; i++) {
				tt[i] = TileMap.tileType[i];
				ti[i] = TileMap.tileIndex[i];
			}
			TileMap.tileType = tt;
			TileMap.tileIndex = ti;
		}
		TileMap.tileType[TileMap.tileID - 1] = types;
		TileMap.tileIndex[TileMap.tileID - 1] = index;
		// The tile loads follow once the types are in place, and GameScr.gI() makes sure the
		// screen exists before the background loads.
		TileMap.loadMap(TileMap.tileID);
		TileMap.loadMainTile();
		TileMap.loadTileImage();
		GameScr.gI();
		GameCanvas.loadBG(TileMap.bgID);
		int n = r.readUnsignedByte();
		for (int i = 0; i < n; i++)
			new Waypoint(r.readShort(), r.readShort(), r.readShort(), r.readShort(), r.readBoolean(), r.readBoolean(), r.readUTF());
		n = r.readUnsignedByte();
		for (int i = 0; i < n; i++) {
			Npc npc = new Npc();
			npc.template.npcTemplateId = r.readShort();
			npc.cx = r.readShort();
			npc.cy = r.readShort();
			npc.template.name = r.readUTF();
			GameScr.vNpc.addElement(npc);
		}
		n = r.readUnsignedByte();
		for (int i = 0; i < n; i++)
			GameScr.vMob.addElement(new Mob(r.readInt(), r.readShort(), r.readShort(), r.readShort(), r.readInt(), r.readInt()));
		n = r.readUnsignedByte();
		for (int i = 0; i < n; i++)
			GameScr.vItemMap.addElement(readItem(r));
		n = r.readUnsignedByte();
		for (int i = 0; i < n; i++) {
			Char c = new Char();
			readChar(r, c, r.readInt());
			GameScr.vCharInMap.addElement(c);
		}
		n = r.readUnsignedByte();
		for (int i = 0; i < n; i++) {
			BgItem bi = new BgItem();
			bi.id = r.readShort();
			bi.idImage = r.readShort();
			bi.x = r.readShort();
			bi.y = r.readShort();
			bi.layer = r.readByte();
			TileMap.vCurrItem.addElement(bi);
		}
		// The player's spawn comes last; focus and walk targets are cleared because they point at
		// objects of the previous map.
		Char me = Char.myCharz();
		me.cx = r.readShort();
		me.cy = r.readShort();
		me.currentMovePoint = null;
		me.endMovePointCommand = null;
		me.npcFocus = null;
		me.mobFocus = null;
		me.itemFocus = null;
		me.charFocus = null;
		Char.isChangingMap = false;
		Char.isLockKey = false;
		LoginScr.isContinueToLogin = false;
		InfoDlg.hide();
		GameScr.cameraToPlayer();
		// Switches to the game screen only when another screen is showing.
		if (GameCanvas.currentScreen != GameScr.gI())
			GameScr.gI().switchToMe();
		GameCanvas.waitingTimeChangeMap = System.currentTimeMillis() + 300;
		GameCanvas.isRequestMapID = 2;
	}

	private static ItemMap readItem(DataInputStream r) throws Exception {
		ItemMap it = new ItemMap();
		it.itemMapID = r.readInt();
		it.template = template(r.readShort());
		it.playerId = r.readInt();
		it.x = r.readShort();
		it.y = r.readShort();
		return it;
	}

	private static void readItemMap(DataInputStream r) throws Exception {
		// Kind 0 adds one item; any other kind removes items by id.
		if (r.readByte() == 0) {
			GameScr.vItemMap.addElement(readItem(r));
			return;
		}
		int id = r.readInt();
		// Walks backward so a removal does not skip the next element; every match is removed, and
		// the player's focus is cleared if it pointed at one.
		for (int i = GameScr.vItemMap.size() - 1; i >= 0; i--) {
			ItemMap it = (ItemMap) GameScr.vItemMap.elementAt(i);
			if (it.itemMapID == id) {
				GameScr.vItemMap.removeElementAt(i);
				if (Char.myCharz().itemFocus == it)
					Char.myCharz().itemFocus = null;
			}
		}
	}

	/**
	 * Kind 0: an NPC's menu, its talk and captions, some with sub-menus; kind 1: a menu of ids;
	 * kind 2: an NPC's plain menu; kind 3: the menu of NPC 4.
	 */
	private static void readMenu(DataInputStream r) throws Exception {
		int kind = r.readByte();
		String talk = r.readUTF();
		MyVector cmds = new MyVector("menu");
		int n = r.readUnsignedByte();
		for (int i = 0; i < n; i++) {
			// Kind 1 entries are an id and then a caption; every other kind starts with the
			// caption.
			if (kind == 1) {
				short id = r.readShort();
				cmds.addElement(new Command(r.readUTF(), GameCanvas.gI(), 88819, new Short(id)));
				continue;
			}
			String caption = r.readUTF();
			if (kind == 2 || kind == 3) {
				cmds.addElement(new Command(caption, GameCanvas.gI(), kind == 2 ? 88817 : 888392, null));
				continue;
			}
			// Kind 0 entries carry a count of sub captions, and the array holds the caption first,
			// e.g. a count of 2 gives three strings; entries without subs get a different action.
			String[] sub = new String[r.readUnsignedByte() + 1];
			sub[0] = caption;
			for (int j = 1; j < sub.length; j++)
				sub[j] = r.readUTF();
			cmds.addElement(sub.length > 1 ? new Command(caption, GameCanvas.gI(), 88820, sub) : new Command(caption, GameCanvas.gI(), 88822, null));
		}
		InfoDlg.hide();
		// An empty talk opens no popup, so Char.chatPopup and panel.CP become null.
		ChatPopup talkPopup = talk.length() == 0 ? null : ChatPopup.addChatPopup(talk, 100000, Char.myCharz().npcFocus);
		GameCanvas.menu.startAt(cmds);
		Char.chatPopup = GameCanvas.panel.CP = talkPopup;
	}

	/**
	 * Kind 0 asks to set a private password; the others open the input dialog for 88839 (cancel
	 * protection), 88837 (open the lock), 88829 (new name, for a character id) or 88818 (a text
	 * box id).
	 */
	private static void readInput(DataInputStream r) throws Exception {
		int kind = r.readByte();
		String title = r.readUTF();
		if (kind == 0) {
			GameCanvas.startYesNoDlg(title, new Command(mResources.YES, GameCanvas.gI(), 88836, null), new Command(mResources.NO, GameCanvas.gI(), 8882, null));
			return;
		}
		// Indexed by kind; slot 0 is unused because kind 0 returned above, and a kind above 4
		// throws, which drops the message.
		int[] actions = { 0, 88839, 88837, 88829, 88818 };
		// Kinds 3 and 4 read their extra value before the dialog opens; the Object casts keep each
		// value as its own wrapper type.
		Object p = kind == 3 ? (Object) new Integer(r.readInt()) : kind == 4 ? (Object) new Short(r.readShort()) : null;
		InputDlg dlg = GameCanvas.inputDlg;
		// Kinds 1 and 2 take up to 6 digits; the others take up to 30 characters of any text.
		dlg.tfInput.setMaxTextLenght(kind == 1 || kind == 2 ? 6 : 30);
		dlg.show(title, new Command(mResources.ACCEPT, GameCanvas.gI(), actions[kind], p), kind == 1 || kind == 2 ? TField.INPUT_TYPE_NUMERIC : TField.INPUT_TYPE_ANY);
	}

	/**
	 * A question from the server whose answer GameCanvas.perform sends, or a message result.
	 */
	private static void readPrompt(DataInputStream r) throws Exception {
		int kind = r.readByte();
		GameCanvas gc = GameCanvas.gI();
		// One No command, sending 8882, is shared by the cases that need it.
		Command no = new Command(mResources.NO, gc, 8882, null);
		switch (kind) {
		case 0: {
			int id = r.readInt();
			// Both buttons carry the id, so either answer names the request.
			GameCanvas.startYesNoDlg(r.readUTF(), new Command(mResources.ACCEPT, gc, 8887, new Integer(id)), new Command(mResources.CANCEL, gc, 8888, new Integer(id)));
			break;
		}
		case 1: {
			String name = r.readUTF();
			GameCanvas.startYesNoDlg(r.readUTF(), new Command(mResources.ACCEPT, gc, 8889, name), no);
			break;
		}
		case 2: {
			String name = r.readUTF();
			GameCanvas.startYesNoDlg(r.readUTF(), new Command(mResources.make_friend, gc, 8886, name), no);
			break;
		}
		case 3: {
			int id = r.readInt();
			GameCanvas.startYesNoDlg(r.readUTF(), new Command(mResources.ACCEPT, gc, 88810, new Integer(id)), new Command(mResources.CANCEL, gc, 88811, null));
			break;
		}
		case 4: {
			String text = r.readUTF();
			Item[] items = new Item[r.readUnsignedByte()];
			for (int i = 0; i < items.length; i++) {
				items[i] = new Item();
				items[i].template = template(r.readShort());
			}
			GameCanvas.startYesNoDlg(text, new Command(mResources.mlock, gc, 88814, items), no);
			break;
		}
		case 5:
			GameCanvas.startYesNoDlg(r.readUTF(), new Command(mResources.change_zone, gc, 100005, null), no);
			break;
		case 6:
			GameCanvas.startYesNoDlg(r.readUTF(), new Command(mResources.change_flag, gc, 100001, null), no);
			break;
		case 7:
			// Kind 7 runs an action directly: 88823 plus the byte, e.g. byte 2 runs 88825.
			gc.perform(88823 + r.readByte(), null);
			break;
		case 8: {
			String url = r.readUTF();
			GameCanvas.startYesNoDlg(r.readUTF(), new Command(mResources.open_link, gc, 8881, url), no);
			break;
		}
		case 9:
			GameCanvas.startYesNoDlg(r.readUTF(), new Command(mResources.taidulieu, gc, 9000, null), no);
			break;
		case 10: {
			String text = r.readUTF();
			// Kind 10 is a text followed by an int for startOK; unknown kinds read nothing more
			// and show nothing.
			GameCanvas.startOK(text, r.readInt(), null);
			break;
		}
		}
	}

	/**
	 * Kind 0: the effect frames (GameScr.efs); kind 1: a server effect at a map point; kind 2: one
	 * on a character; kind 3: a panel effect at a screen point; kind 4: an Effect on a layer.
	 */
	private static void readEffect(DataInputStream r) throws Exception {
		int kind = r.readByte();
		if (kind == 0) {
			// Kind 0 replaces every effect frame; each part is an image id, an offset and a where
			// value.
			EffectCharPaint[] efs = new EffectCharPaint[r.readUnsignedByte()];
			for (int i = 0; i < efs.length; i++) {
				efs[i] = new EffectCharPaint();
				efs[i].arrEfInfo = new ItemObject[r.readUnsignedByte()];
				for (int j = 0; j < efs[i].arrEfInfo.length; j++) {
					ItemObject o = new ItemObject();
					o.idImg = r.readShort();
					o.dx = r.readShort();
					o.where = r.readShort();
					efs[i].arrEfInfo[j] = o;
				}
			}
			GameScr.efs = efs;
			return;
		}
		// Every other kind starts with an unsigned effect id.
		int id = r.readUnsignedByte();
		if (kind == 1)
			ServerEffect.addServerEffect(id, r.readShort(), r.readShort(), r.readByte());
		else if (kind == 2) {
			int charId = r.readInt();
			Char c = charId == Char.myCharz().charID ? Char.myCharz() : findChar(charId);
			// The loop byte is read even when the character is unknown.
			int loop = r.readByte();
			if (c != null)
				ServerEffect.addServerEffect(id, c, loop);
		} else if (kind == 3)
			EffectPanel.addEffect(id, r.readShort(), r.readShort(), r.readByte());
		else
			EffecMn.addEff(new Effect(id, r.readShort(), r.readShort(), r.readByte(), r.readByte(), -1));
	}
}
