/*
 * A single shared instance builds each request as a Message: a command byte followed by fields
 * written in a fixed order, which must match what the server reads. Every request goes through
 * send, which hands it to the session and then closes its streams. Write errors are swallowed, so
 * a failed write still sends whatever was written before it. Several requests share one command
 * and tell their actions apart by a leading type byte.
 */
package nro;

import java.io.DataOutputStream;

/**
 * Builds each request to the game server and sends it through the main session.
 */
public final class Service {

	private static Service instance;
	/**
	 * The session is taken once, when gI first creates the instance.
	 */
	public ISession session = Session_ME.GI2();

	public static Service gI() {
		if (instance == null)
			instance = new Service();
		return instance;
	}

	/**
	 * Request messages hold their data; the write cannot fail.
	 */
	private void send(Message m) {
		session.sendMessage(m);
		// The streams are closed only after the session has the message, and its data stays
		// readable through getData.
		m.cleanUp();
	}

	private void sendInt(int cmd, int value) {
		Message m = new Message(cmd);
		try {
			m.writer().writeInt(value);
		} catch (Exception e) {
		}
		send(m);
	}

	private void sendUTF(int cmd, String value) {
		Message m = new Message(cmd);
		try {
			m.writer().writeUTF(value);
		} catch (Exception e) {
		}
		send(m);
	}

	/**
	 * Writes a type byte and then an int, for the commands that carry one of several actions.
	 */
	private void sendBytes(int cmd, int type, int value) {
		Message m = new Message(cmd);
		try {
			m.writer().writeByte(type);
			m.writer().writeInt(value);
		} catch (Exception e) {
		}
		send(m);
	}

	public void setClientType() {
		// Two bytes go out, the client type and the zoom level. LoginScr sends this right before
		// login or register.
		Message m = new Message(-100);
		try {
			m.writer().writeByte(mSystem.clientTypec);
			m.writer().writeByte(mGraphics.zoomLevel);
		} catch (Exception e) {
		}
		send(m);
	}

	public void login(String user, String pass) {
		Message m = new Message(-101);
		try {
			m.writer().writeUTF(user);
			m.writer().writeUTF(pass);
		} catch (Exception e) {
		}
		send(m);
	}

	public void register(String user, String pass) {
		Message m = new Message(-102);
		try {
			m.writer().writeUTF(user);
			m.writer().writeUTF(pass);
		} catch (Exception e) {
		}
		send(m);
	}

	/**
	 * Reports the player's position and facing.
	 */
	public void charMove() {
		Char me = Char.myCharz();
		Message m = new Message(-7);
		try {
			// Coordinates go out as shorts, so values outside -32768 to 32767 wrap.
			m.writer().writeShort(me.cx);
			m.writer().writeShort(me.cy);
			m.writer().writeByte(me.cdir);
		} catch (Exception e) {
		}
		send(m);
	}

	public void requestChangeMap() {
		send(new Message(-23));
	}

	public void getMapOffline() {
		send(new Message(-24));
	}

	public void requestIcon(int id) {
		sendInt(-49, id);
	}

	public void chat(String text) {
		sendUTF(-33, text);
	}

	/**
	 * Asks the NPC for its menu.
	 */
	public void openMenu(int npcId) {
		sendInt(-31, npcId);
	}

	public void menu(int npcId, int select, int sub) {
		Message m = new Message(-28);
		try {
			DataOutputStream d = m.writer();
			d.writeShort(npcId);
			d.writeByte(select);
			d.writeByte(sub);
		} catch (Exception e) {
		}
		send(m);
	}

	public void menuId(short menuId) {
		Message m = new Message(-30);
		try {
			m.writer().writeShort(menuId);
		} catch (Exception e) {
		}
		send(m);
	}

	public void textBoxId(short id, String text) {
		Message m = new Message(-32);
		try {
			m.writer().writeShort(id);
			m.writer().writeUTF(text);
		} catch (Exception e) {
		}
		send(m);
	}

	public void activeAccProtect(int pass) {
		// Command -34 carries 0 to activate, 1 to clear and 2 to open the lock, each followed by
		// the password int.
		sendBytes(-34, 0, pass);
	}

	public void clearAccProtect(int pass) {
		sendBytes(-34, 1, pass);
	}

	public void openLockAccProtect(int pass) {
		sendBytes(-34, 2, pass);
	}

	public void changeName(String name, Integer charId) {
		Message m = new Message(-37);
		try {
			m.writer().writeUTF(name);
			m.writer().writeInt(charId.intValue());
		} catch (Exception e) {
		}
		send(m);
	}

	public void addPartyAccept(int playerId) {
		// Command -38 uses type 0 to accept and 1 to cancel, each with a player id; type 2 sends a
		// name instead.
		sendBytes(-38, 0, playerId);
	}

	public void addPartyCancel(int playerId) {
		sendBytes(-38, 1, playerId);
	}

	public void acceptPleaseParty(String name) {
		Message m = new Message(-38);
		try {
			m.writer().writeByte(2);
			m.writer().writeUTF(name);
		} catch (Exception e) {
		}
		send(m);
	}

	public void addFriend(String name) {
		sendUTF(-39, name);
	}

	public void acceptInviteTrade(int playerId) {
		sendBytes(-40, 0, playerId);
	}

	public void cancelInviteTrade() {
		// Cancelling names no player, so -1 fills the id slot.
		sendBytes(-40, 1, -1);
	}

	/**
	 * Sends the template id of each item to lock.
	 */
	public void crystalCollectLock(Item[] items) {
		Message m = new Message(-41);
		try {
			// The count is a single byte, so only the low 8 bits of the length go out: 256 items
			// would send 0.
			m.writer().writeByte(items.length);
			for (int i = 0; i < items.length; i++)
				m.writer().writeShort(items[i].template.id);
		} catch (Exception e) {
		}
		send(m);
	}

	public void openUIZone() {
		send(new Message(-42));
	}

	public void getFlag(byte action, byte flagType) {
		Message m = new Message(-43);
		try {
			m.writer().writeByte(action);
			m.writer().writeByte(flagType);
		} catch (Exception e) {
		}
		send(m);
	}

	public void getClan(byte action, byte id, String text) {
		Message m = new Message(-44);
		try {
			m.writer().writeByte(action);
			m.writer().writeByte(id);
			// A null text goes out as an empty string, so the field is always present.
			m.writer().writeUTF(text == null ? "" : text);
		} catch (Exception e) {
		}
		send(m);
	}

	public void useItem(byte type, byte where, byte index, short template) {
		Message m = new Message(-45);
		try {
			DataOutputStream d = m.writer();
			d.writeByte(type);
			d.writeByte(where);
			d.writeByte(index);
			d.writeShort(template);
		} catch (Exception e) {
		}
		send(m);
	}

	public void wakeUpFromDead() {
		send(new Message(-46));
	}

	public void attackMob(int mobId) {
		// Command -47 uses type 0 for a mob id and type 1 for a character id.
		sendBytes(-47, 0, mobId);
	}

	public void attackChar(int charId) {
		sendBytes(-47, 1, charId);
	}

	public void pickItem(int itemMapId) {
		sendInt(-48, itemMapId);
	}

	public void capcha(String answer) {
		sendUTF(-50, answer);
	}

	/**
	 * Answers yes to the server's yes/no popup id.
	 */
	public void confirmPopup(int id) {
		sendInt(-51, id);
	}
}
