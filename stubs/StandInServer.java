/*
 * STAND-IN GAME SERVER. This is not the product's game server and not part of the product: it is
 * a small stand-in, written from what the client's own Message, Session_ME, Service and Controller
 * send and read, so that the client can be run and tested on this machine. It keeps accounts and
 * players in memory, serves three small maps, and prints one line for each request it receives.
 * Lines typed on its console push messages to the connected clients ("help" lists them).
 *
 * Start: java stubs/StandInServer.java [port]   (port 14445 when none is given)
 */

package stubs;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

public class StandInServer {

	public static final int DEFAULT_PORT = 14445;
	static final int T_TOP = 2, T_WATER = 0x40;
	static final int KEY_ITEM = 1778, DROP_ITEM = 20, BAG_KEYS = 5;

	final ServerSocket serverSocket;
	final Hashtable<String, String> accounts = new Hashtable<>();
	final List<Client> clients = new CopyOnWriteArrayList<>();
	/** Every request line printed so far, for tests that wait for one. */
	public final List<String> log = new CopyOnWriteArrayList<>();
	final Random random = new Random();
	final GameMap[] maps = { village(), forest(), home() };
	int nextId = 1, nextItemId = 1;

	/** A waypoint: a map rectangle, how it is entered, where it leads and where one arrives. */
	static final class Gate {
		int minX, minY, maxX, maxY, toMap, toX, toY;
		boolean isEnter, isOffline;
		String name;

		Gate(int minX, int minY, int maxX, int maxY, boolean isEnter, boolean isOffline, String name, int toMap, int toX, int toY) {
			this.minX = minX;
			this.minY = minY;
			this.maxX = maxX;
			this.maxY = maxY;
			this.isEnter = isEnter;
			this.isOffline = isOffline;
			this.name = name;
			this.toMap = toMap;
			this.toX = toX;
			this.toY = toY;
		}

		boolean contains(int x, int y) {
			return x >= minX && x <= maxX && y >= minY && y <= maxY;
		}
	}

	static final class MobState {
		int id, template, x, y, hp, maxHp;
		long deadAt;
	}

	static final class Ground {
		int id, template, owner = -1, x, y;
	}

	static final class GameMap {
		int id, bg, startX, startY = 264;
		String name;
		List<Gate> gates = new ArrayList<>();
		List<int[]> npcs = new ArrayList<>();
		List<String> npcNames = new ArrayList<>();
		List<MobState> mobs = new ArrayList<>();
		List<Ground> items = new CopyOnWriteArrayList<>();
		boolean water;
	}

	static final class BagItem {
		int template, quantity;

		BagItem(int template, int quantity) {
			this.template = template;
			this.quantity = quantity;
		}
	}

	/** One logged-in player and its connection. */
	final class Client implements Runnable {
		final Socket socket;
		final DataInputStream in;
		final DataOutputStream out;
		byte[] key;
		int curR, curW;
		String account;
		int id, gender, x, y = 264, hp = 500, hpFull = 500, map = -1;
		String name;
		List<BagItem> bag = new ArrayList<>();
		String capcha;
		int spinPoints, predictionRound = 1;
		boolean[] claimed = new boolean[3], milestoneClaimed = new boolean[3];
		boolean collectionActive, gemActive;
		int[] gemLevel = { 0, 0 };
		List<Integer>[] stored = newStored();

		Client(Socket socket) throws IOException {
			this.socket = socket;
			in = new DataInputStream(socket.getInputStream());
			out = new DataOutputStream(socket.getOutputStream());
		}

		@SuppressWarnings("unchecked")
		private List<Integer>[] newStored() {
			List<Integer>[] s = new List[5];
			for (int i = 0; i < 5; i++)
				s[i] = new ArrayList<>();
			return s;
		}

		byte rd(byte b) {
			if (key == null)
				return b;
			b ^= key[curR];
			curR = (curR + 1) % key.length;
			return b;
		}

		byte wr(byte b) {
			if (key == null)
				return b;
			b ^= key[curW];
			curW = (curW + 1) % key.length;
			return b;
		}

		synchronized void send(int cmd, Msg m) {
			try {
				byte[] data = m.bytes();
				out.writeByte(wr((byte) cmd));
				for (int s = 24; s >= 0; s -= 8)
					out.writeByte(wr((byte) (data.length >> s)));
				for (byte b : data)
					out.writeByte(wr(b));
				out.flush();
			} catch (IOException e) {
				close();
			}
		}

		void close() {
			try {
				socket.close();
			} catch (IOException e) {
			}
		}

		public void run() {
			try {
				while (true) {
					byte cmd = rd(in.readByte());
					int len = 0;
					for (int i = 0; i < 4; i++)
						len = len << 8 | rd(in.readByte()) & 0xff;
					byte[] data = new byte[len];
					for (int i = 0; i < len; i++)
						data[i] = rd(in.readByte());
					DataInputStream r = new DataInputStream(new java.io.ByteArrayInputStream(data));
					if (cmd == -27) {
						byte[] k = new byte[6];
						random.nextBytes(k);
						log("key exchange");
						send(-27, new Msg().b(k.length).bytes(k));
						key = k;
						continue;
					}
					handle(this, cmd, r);
				}
			} catch (Exception e) {
			}
			clients.remove(this);
			if (map >= 0)
				broadcast(map, this, -33, new Msg().i(id));
			log("disconnected " + (account == null ? "" : account));
		}
	}

	/** Builds a message's data; writing to memory cannot fail. */
	static final class Msg {
		final ByteArrayOutputStream bo = new ByteArrayOutputStream();
		final DataOutputStream d = new DataOutputStream(bo);

		interface W {
			void run() throws IOException;
		}

		Msg w(W w) {
			try {
				w.run();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			return this;
		}

		Msg b(int v) {
			return w(() -> d.writeByte(v));
		}

		Msg s(int v) {
			return w(() -> d.writeShort(v));
		}

		Msg i(int v) {
			return w(() -> d.writeInt(v));
		}

		Msg l(long v) {
			return w(() -> d.writeLong(v));
		}

		Msg u(String v) {
			return w(() -> d.writeUTF(v));
		}

		Msg z(boolean v) {
			return w(() -> d.writeBoolean(v));
		}

		Msg bytes(byte[] v) {
			return w(() -> d.write(v));
		}

		byte[] bytes() {
			return bo.toByteArray();
		}
	}

	// ---- the world ----

	static GameMap village() {
		GameMap m = new GameMap();
		m.id = 5;
		m.name = "Village";
		m.bg = 0;
		m.startX = 120;
		m.gates.add(new Gate(912, 200, 960, 264, false, false, "Forest", 6, 90, 264));
		m.gates.add(new Gate(240, 216, 288, 264, false, true, "Home", 21, 120, 264));
		m.npcs.add(new int[] { 0, 420, 264 });
		m.npcNames.add("Elder");
		m.npcs.add(new int[] { 1, 600, 264 });
		m.npcNames.add("Trader");
		return m;
	}

	static GameMap forest() {
		GameMap m = new GameMap();
		m.id = 6;
		m.name = "Forest";
		m.bg = 7;
		m.startX = 90;
		m.water = true;
		m.gates.add(new Gate(0, 200, 48, 264, false, false, "Village", 5, 860, 264));
		m.gates.add(new Gate(1000, 216, 1048, 264, true, false, "Cave", 21, 120, 264));
		int[][] mobs = { { 0, 300 }, { 0, 420 }, { 1, 760 }, { 1, 880 } };
		for (int[] mb : mobs) {
			MobState s = new MobState();
			s.template = mb[0];
			s.x = mb[1];
			s.y = 264;
			s.hp = s.maxHp = mb[0] == 0 ? 60 : 90;
			m.mobs.add(s);
		}
		return m;
	}

	static GameMap home() {
		GameMap m = new GameMap();
		m.id = 21;
		m.name = "Home";
		m.bg = 4;
		m.startX = 120;
		m.gates.add(new Gate(360, 216, 408, 264, true, false, "Exit", 5, 264, 264));
		return m;
	}

	GameMap map(int id) {
		for (GameMap m : maps)
			if (m.id == id)
				return m;
		return maps[0];
	}

	public StandInServer(int port) throws IOException {
		serverSocket = new ServerSocket(port);
		int mobId = 1;
		for (GameMap m : maps)
			for (MobState s : m.mobs)
				s.id = mobId++;
		Thread t = new Thread(() -> {
			try {
				while (true) {
					Client c = new Client(serverSocket.accept());
					clients.add(c);
					new Thread(c).start();
				}
			} catch (IOException e) {
			}
		});
		t.setDaemon(true);
		t.start();
		Thread respawn = new Thread(() -> {
			while (!serverSocket.isClosed()) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
				}
				for (GameMap m : maps)
					for (MobState s : m.mobs)
						if (s.hp <= 0 && System.currentTimeMillis() - s.deadAt > 8000) {
							s.hp = s.maxHp;
							broadcast(m.id, null, -15, new Msg().i(s.id).i(s.hp));
						}
			}
		});
		respawn.setDaemon(true);
		respawn.start();
	}

	public static StandInServer start(int port) throws IOException {
		return new StandInServer(port);
	}

	/** Closes the server and every connection. */
	public void stop() {
		try {
			serverSocket.close();
		} catch (IOException e) {
		}
		for (Client c : clients)
			c.close();
	}

	void log(String line) {
		log.add(line);
		System.out.println(line);
	}

	void broadcast(int mapId, Client except, int cmd, Msg m) {
		for (Client c : clients)
			if (c.map == mapId && c != except && c.name != null)
				c.send(cmd, m);
	}

	/** The player who logged in last. */
	Client player() {
		Client last = null;
		for (Client c : clients)
			if (c.name != null && !c.socket.isClosed())
				last = c;
		return last;
	}

	// ---- requests ----

	void handle(Client c, byte cmd, DataInputStream r) throws Exception {
		switch (cmd) {
		case -100:
			log("client type " + r.readByte() + " zoom " + r.readByte());
			break;
		case -102: {
			String user = r.readUTF(), pass = r.readUTF();
			log("register " + user);
			if (accounts.containsKey(user))
				c.send(-26, new Msg().u("Account " + user + " already exists."));
			else {
				accounts.put(user, pass);
				c.send(-26, new Msg().u("Account " + user + " registered. You can log in now."));
			}
			break;
		}
		case -101: {
			String user = r.readUTF(), pass = r.readUTF();
			log("login " + user);
			if (!pass.equals(accounts.get(user))) {
				c.send(-26, new Msg().u("Wrong account or password."));
				break;
			}
			login(c, user);
			break;
		}
		case -7:
			c.x = r.readShort();
			c.y = r.readShort();
			log("move x=" + c.x + " y=" + c.y + " dir=" + r.readByte());
			broadcast(c.map, c, -3, new Msg().i(c.id).s(c.x).s(c.y));
			break;
		case -23:
		case -24: {
			boolean offline = cmd == -24;
			log((offline ? "map offline" : "change map") + " from " + c.map + " at x=" + c.x + " y=" + c.y);
			for (Gate g : map(c.map).gates)
				if (g.isOffline == offline && g.contains(c.x, c.y)) {
					enterMap(c, g.toMap, g.toX, g.toY);
					return;
				}
			c.send(-26, new Msg().u("There is no way out here."));
			break;
		}
		case -49: {
			int id = r.readInt();
			log("icon " + id);
			byte[] png = icon(id);
			c.send(-31, new Msg().i(id).i(png.length).bytes(png));
			break;
		}
		case -33: {
			String text = r.readUTF();
			log("chat " + c.name + ": " + text);
			broadcast(c.map, null, -4, new Msg().i(c.id).u(text));
			break;
		}
		case -31: {
			int npc = r.readInt();
			log("open menu npc=" + npc);
			if (npc == 0)
				c.send(-5, new Msg().b(0).u("Welcome, " + c.name + ". What brings you here?").b(3).u("Talk").b(0).u("Shop").b(2).u("Weapons").u("Armour")
						.u("Quests").b(0));
			else
				c.send(-5, new Msg().b(2).u("Good wares, fair prices.").b(2).u("Buy").u("Sell"));
			break;
		}
		case -28: {
			int npc = r.readShort(), select = r.readByte(), sub = r.readByte();
			log("menu npc=" + npc + " select=" + select + " sub=" + sub);
			c.send(-6, new Msg().u("You chose " + select + "." + sub + "."));
			break;
		}
		case -30:
			log("menu id=" + r.readShort());
			break;
		case -32:
			log("text box id=" + r.readShort() + " text=" + r.readUTF());
			break;
		case -34: {
			int type = r.readByte(), pass = r.readInt();
			log("private password " + (type == 0 ? "set" : type == 1 ? "cancel" : "open") + " pass=" + pass);
			c.send(-26, new Msg().u(type == 0 ? "Private password set." : type == 1 ? "Protection cancelled." : "Lock opened."));
			break;
		}
		case -37: {
			String name = r.readUTF();
			log("change name " + name + " id=" + r.readInt());
			c.name = name;
			c.send(-1, me(c));
			c.send(-26, new Msg().u("Your name is now " + name + "."));
			break;
		}
		case -38: {
			int type = r.readByte();
			log("party " + (type == 0 ? "accept id=" + r.readInt() : type == 1 ? "cancel id=" + r.readInt() : "please name=" + r.readUTF()));
			break;
		}
		case -39:
			log("add friend " + r.readUTF());
			break;
		case -40: {
			int type = r.readByte(), id = r.readInt();
			log("trade " + (type == 0 ? "accept id=" + id : "cancel"));
			break;
		}
		case -41: {
			int n = r.readByte();
			StringBuilder sb = new StringBuilder("crystal lock");
			for (int i = 0; i < n; i++)
				sb.append(' ').append(r.readShort());
			log(sb.toString());
			break;
		}
		case -42:
			log("open zone list");
			c.send(-10, new Msg().b(3).u("Zone 0 (2)").u("Zone 1 (0)").u("Zone 2 (5)"));
			break;
		case -43:
			log("flag action=" + r.readByte() + " type=" + r.readByte());
			c.send(-11, new Msg().b(3).u("No flag").u("Red flag").u("Blue flag"));
			break;
		case -44:
			log("clan action=" + r.readByte() + " icon=" + r.readByte() + " text=" + r.readUTF());
			break;
		case -45: {
			int type = r.readByte(), where = r.readByte(), index = r.readByte(), template = r.readShort();
			log("use item type=" + type + " where=" + where + " index=" + index + " template=" + template);
			if (index >= 0 && index < c.bag.size())
				c.send(-24, new Msg().u("Used " + itemName(c.bag.get(index).template) + "."));
			break;
		}
		case -46:
			log("revive");
			c.hp = c.hpFull;
			c.send(-21, new Msg().i(c.hp));
			break;
		case -47: {
			int type = r.readByte(), id = r.readInt();
			log("attack " + (type == 0 ? "mob" : "char") + " id=" + id);
			if (type == 0)
				hitMob(c, id);
			else
				hitChar(c, id);
			break;
		}
		case -48:
			pick(c, r.readInt());
			break;
		case -50: {
			String answer = r.readUTF();
			log("capcha " + answer);
			boolean right = answer.equals(c.capcha);
			Msg m = new Msg().b(1).z(right);
			if (!right)
				m.u("Wrong code, try again.");
			c.send(-30, m);
			break;
		}
		case -51:
			log("popup yes id=" + r.readInt());
			break;
		default:
			if (cmd >= 103 && cmd <= 111)
				wow(c, cmd, r);
			else
				log("unknown command " + cmd);
		}
	}

	void login(Client c, String user) throws IOException {
		c.account = user;
		c.id = nextId++;
		c.name = user;
		c.bag.clear();
		c.bag.add(new BagItem(KEY_ITEM, BAG_KEYS));
		c.bag.add(new BagItem(1296, 1));
		c.bag.add(new BagItem(454, 1));
		Msg opts = new Msg().b(3).u("Attack +#").u("HP +#").u("Ki +#%");
		c.send(-20, opts);
		int[][] items = { { KEY_ITEM, 5 }, { 1296, 6 }, { 454, 7 }, { DROP_ITEM, 8 } };
		String[] names = { "Spin key", "Boss radar", "Fusion earring", "Senzu seed" };
		Msg it = new Msg().s(items.length);
		for (int i = 0; i < items.length; i++)
			it.s(items[i][0]).u(names[i]).s(items[i][1]);
		c.send(-19, it);
		c.send(-18, new Msg().b(2).u("Slime").i(60).u("Wolf").i(90));
		Msg efs = new Msg().b(0).b(2);
		for (int e = 0; e < 2; e++) {
			efs.b(4);
			for (int f = 0; f < 4; f++)
				efs.s(30 + e * 4 + f).s(0).s(-10 - f * 4);
		}
		c.send(-29, efs);
		c.send(-1, me(c));
		c.send(-17, bag(c));
		enterMap(c, 5, map(5).startX, 264);
		log("logged in " + user + " id=" + c.id);
	}

	Msg me(Client c) {
		return new Msg().i(c.id).u(c.name).b(c.gender).i(c.hp).i(c.hpFull).i(100).i(100);
	}

	String itemName(int template) {
		return template == KEY_ITEM ? "Spin key" : template == 1296 ? "Boss radar" : template == 454 ? "Fusion earring" : "Senzu seed";
	}

	Msg bag(Client c) {
		Msg m = new Msg().b(c.bag.size());
		for (BagItem b : c.bag)
			m.s(b.template).i(b.quantity).b(1).b(0).i(5);
		return m;
	}

	void enterMap(Client c, int mapId, int x, int y) throws IOException {
		if (c.map >= 0)
			broadcast(c.map, c, -33, new Msg().i(c.id));
		GameMap m = map(mapId);
		c.map = m.id;
		c.x = x;
		c.y = y;
		Msg msg = new Msg().s(m.id).u(m.name).b(1).b(m.bg).b(0).b(0);
		msg.b(m.water ? 2 : 1).i(T_TOP).b(2).b(1).b(2);
		if (m.water)
			msg.i(T_WATER).b(1).b(3);
		msg.b(m.gates.size());
		for (Gate g : m.gates)
			msg.s(g.minX).s(g.minY).s(g.maxX).s(g.maxY).z(g.isEnter).z(g.isOffline).u(g.name);
		msg.b(m.npcs.size());
		for (int i = 0; i < m.npcs.size(); i++)
			msg.s(m.npcs.get(i)[0]).s(m.npcs.get(i)[1]).s(m.npcs.get(i)[2]).u(m.npcNames.get(i));
		msg.b(m.mobs.size());
		for (MobState s : m.mobs)
			msg.i(s.id).s(s.template).s(s.x).s(s.y).i(s.hp).i(s.maxHp);
		msg.b(m.items.size());
		for (Ground gr : m.items)
			msg.i(gr.id).s(gr.template).i(gr.owner).s(gr.x).s(gr.y);
		List<Client> others = new ArrayList<>();
		for (Client o : clients)
			if (o != c && o.map == m.id && o.name != null)
				others.add(o);
		List<Boss> here = new ArrayList<>();
		for (Boss b : bosses)
			if (b.map == m.id && b.hp > 0)
				here.add(b);
		msg.b(others.size() + here.size());
		for (Client o : others)
			msg.i(o.id).u(o.name).b(o.gender).s(o.x).s(o.y).b(0).i(o.hp).i(o.hpFull);
		for (Boss b : here)
			msg.i(b.id).u("Boss Cell").b(0).s(b.x).s(264).b(5).i(b.hp).i(1000);
		msg.b(1).s(1).s(100 + m.id).s(60).s(240).b(2);
		msg.s(x).s(y);
		c.send(-2, msg);
		broadcast(m.id, c, -32, charInfo(c.id, c.name, c.gender, c.x, c.y, 0, c.hp, c.hpFull));
		log("map " + m.id + " " + m.name + " for " + c.name);
	}

	Msg charInfo(int id, String name, int gender, int x, int y, int pk, int hp, int hpFull) {
		return new Msg().i(id).u(name).b(gender).s(x).s(y).b(pk).i(hp).i(hpFull);
	}

	void hitMob(Client c, int id) throws IOException {
		GameMap m = map(c.map);
		for (MobState s : m.mobs) {
			if (s.id != id || s.hp <= 0)
				continue;
			if (Math.abs(s.x - c.x) > 60 || Math.abs(s.y - c.y) > 60) {
				log("  too far from mob " + id);
				return;
			}
			s.hp = Math.max(0, s.hp - 30);
			broadcast(m.id, null, -15, new Msg().i(s.id).i(s.hp));
			if (s.hp == 0) {
				s.deadAt = System.currentTimeMillis();
				Ground g = new Ground();
				g.id = nextItemId++;
				g.template = DROP_ITEM;
				g.owner = c.id;
				g.x = s.x;
				g.y = s.y;
				m.items.add(g);
				broadcast(m.id, null, -16, new Msg().b(0).i(g.id).s(g.template).i(g.owner).s(g.x).s(g.y));
				log("  mob " + id + " killed");
			}
		}
	}

	void hitChar(Client c, int id) throws IOException {
		for (Boss b : bosses)
			if (b.id == id && b.map == c.map && b.hp > 0) {
				b.hp = Math.max(0, b.hp - 100);
				broadcast(c.map, null, -34, new Msg().i(b.id).i(b.hp));
				if (b.hp == 0)
					broadcast(c.map, null, -33, new Msg().i(b.id));
			}
	}

	void pick(Client c, int id) throws IOException {
		GameMap m = map(c.map);
		log("pick item id=" + id);
		for (Ground g : m.items) {
			if (g.id != id)
				continue;
			if (Math.abs(g.x - c.x) > 60 || Math.abs(g.y - c.y) > 60 || g.owner != -1 && g.owner != c.id) {
				log("  cannot pick item " + id);
				return;
			}
			m.items.remove(g);
			broadcast(m.id, null, -16, new Msg().b(1).i(g.id));
			addToBag(c, g.template, 1);
			c.send(-24, new Msg().u("You picked up " + itemName(g.template) + "."));
		}
	}

	void addToBag(Client c, int template, int n) {
		for (BagItem b : c.bag)
			if (b.template == template) {
				b.quantity += n;
				if (b.quantity <= 0)
					c.bag.remove(b);
				c.send(-17, bag(c));
				return;
			}
		c.bag.add(new BagItem(template, n));
		c.send(-17, bag(c));
	}

	int count(Client c, int template) {
		for (BagItem b : c.bag)
			if (b.template == template)
				return b.quantity;
		return 0;
	}

	static final class Boss {
		int id, map, x, hp;
	}

	final List<Boss> bosses = new CopyOnWriteArrayList<>();

	// ---- WOW features (commands 103 to 111) ----

	static final String[] MISSIONS = { "Log in today", "Defeat 3 mobs", "Spin 10 times" };
	static final int[] MISSION_TARGET = { 1, 3, 10 };
	static final int[] MILESTONES = { 1, 5, 20 };

	void reward(Msg m, int id, int quantity) throws IOException {
		m.s(id).i(quantity).u("").u("A reward from the stand-in.").b(1).b(0).i(10);
	}

	void wow(Client c, byte cmd, DataInputStream r) throws Exception {
		int sub = cmd == 103 || cmd == 104 || cmd == 105 || cmd == 106 ? -1 : r.readByte();
		switch (cmd) {
		case 103:
			log("wow benefits");
			sendBenefits(c);
			break;
		case 104:
			log("wow news");
			c.send(104, news(2));
			break;
		case 105: {
			int j = r.readInt();
			log("wow claim mission=" + j);
			if (j >= 0 && j < MISSIONS.length && !c.claimed[j]) {
				c.claimed[j] = true;
				addToBag(c, KEY_ITEM, 1);
			}
			sendBenefits(c);
			break;
		}
		case 106:
			log("wow spin board");
			sendSpinItems(c);
			sendMilestones(c);
			break;
		case 107: {
			int n = r.readInt();
			log("wow spin sub=" + sub + " value=" + n);
			if (sub == 1) {
				if (count(c, KEY_ITEM) < n) {
					c.send(106, new Msg().b(2).b(0));
					break;
				}
				addToBag(c, KEY_ITEM, -n);
				c.spinPoints += n;
				int[] got = new int[3];
				for (int i = 0; i < n; i++)
					got[random.nextInt(3)]++;
				c.send(106, new Msg().b(2).b(3).i(got[0]).i(got[1]).i(got[2]));
			} else if (n >= 0 && n < MILESTONES.length && c.spinPoints >= MILESTONES[n])
				c.milestoneClaimed[n] = true;
			sendMilestones(c);
			break;
		}
		case 108: {
			int value = r.available() > 0 ? r.readByte() : 0;
			log("wow gems sub=" + sub + " value=" + value);
			if (sub == 0) {
				Msg m = new Msg().b(0).b(0).b(2);
				for (int g = 0; g < 2; g++) {
					m.i(g + 1).b(2);
					for (int t = 1; t <= 2; t++)
						m.i(t).i(DROP_ITEM).i(t * 2).i(g).i(t * 5);
				}
				c.send(108, m);
				break;
			}
			if (sub == 2)
				c.gemActive = value != 0;
			if (sub == 3 && value >= 0 && value < 2 && c.gemLevel[value] < 2)
				c.gemLevel[value]++;
			c.send(108, new Msg().b(1).b(c.gemActive ? 1 : 0).b(2).i(1).i(c.gemLevel[0]).i(2).i(c.gemLevel[1]));
			break;
		}
		case 109: {
			log("wow collection sub=" + sub);
			if (sub == 0)
				sendCollection(c);
			else if (sub >= 1 && sub <= 5)
				sendStored(c, sub);
			else if (sub == 6) {
				int a = r.readByte(), b = r.readByte(), item = r.readInt();
				log("  collection a=" + a + " b=" + b + " item=" + item);
				if (a == 3) {
					c.collectionActive = b != 0;
					sendCollection(c);
				} else if (b >= 0 && b < 5) {
					if (a == 0 && count(c, item) > 0 && !c.stored[b].contains(item)) {
						c.stored[b].add(item);
						addToBag(c, item, -1);
					} else if (a == 1 && c.stored[b].remove((Integer) item))
						addToBag(c, item, 1);
					sendStored(c, b + 1);
				}
			}
			break;
		}
		case 111: {
			log("wow prediction sub=" + sub);
			if (sub == 1 || sub == 2)
				c.send(111, new Msg().b(4).u("Bet on " + (sub == 1 ? "big" : "small") + " placed for round " + c.predictionRound + "."));
			else if (sub == 3)
				c.send(111, new Msg().b(4).u("Chat is open in the stand-in's console."));
			else {
				Msg m = new Msg().b(0).b(1).l(30 - System.currentTimeMillis() / 1000 % 30).i(c.predictionRound).i(3).i(2).l(3000).l(1500);
				m.i(random.nextInt(6) + 1).i(random.nextInt(6) + 1).i(random.nextInt(6) + 1).z(false).z(false);
				m.i(2).i(11).i(7).i(1).u("stand-in: good luck");
				c.send(111, m);
			}
			break;
		}
		default:
			log("wow " + cmd + " sub=" + sub);
		}
	}

	/** The news board with n items: the two the stand-in opens with, then "News 3" and on. */
	static Msg news(int n) {
		String[] titles = { "Stand-in opens", "Maps" };
		String[] bodies = { "The stand-in server is running on this machine.", "Village, Forest and Home are open." };
		Msg m = new Msg().b(1).b(n);
		for (int i = 1; i <= n; i++)
			m.i(i).u(i <= 2 ? titles[i - 1] : "News " + i).u(i <= 2 ? bodies[i - 1] : "More news from the stand-in.");
		return m;
	}

	void sendBenefits(Client c) throws IOException {
		Msg m = new Msg().b(1).b(1).u("Daily").i(0).i(1).u("").i(0).u("").b(MISSIONS.length);
		int[] progress = { 1, 3, c.spinPoints };
		for (int j = 0; j < MISSIONS.length; j++) {
			m.i(c.claimed[j] ? 1 : 0).i(1).i(0).i(0).u(MISSIONS[j]).i(MISSION_TARGET[j]).b(0).i(progress[j]).i(1);
			reward(m, KEY_ITEM, 1);
		}
		c.send(103, m);
	}

	void sendSpinItems(Client c) throws IOException {
		Msg m = new Msg().b(0).b(0).s(KEY_ITEM).s(0).b(3);
		int[] ids = { DROP_ITEM, 454, 1296 };
		for (int id : ids) {
			m.b(0);
			reward(m, id, 1);
		}
		c.send(106, m);
	}

	void sendMilestones(Client c) throws IOException {
		Msg m = new Msg().b(1).i(c.spinPoints).b(MILESTONES.length);
		for (int i = 0; i < MILESTONES.length; i++)
			m.i(c.milestoneClaimed[i] ? 1 : 0).s(DROP_ITEM).i(i + 1).u("").u("Milestone reward").i(0).i(MILESTONES[i]).b(0);
		c.send(106, m);
	}

	void sendCollection(Client c) throws IOException {
		Msg m = new Msg().b(0).b(0).b(c.collectionActive ? 1 : 0).i(2);
		for (int i = 0; i < 5; i++)
			m.i(0);
		m.i(1).b(0).s(DROP_ITEM).b(0).i(3);
		m.i(2).b(2).s(454).b(1).i(50);
		c.send(109, m);
	}

	void sendStored(Client c, int type) throws IOException {
		Msg m = new Msg().b(type).b(c.stored[type - 1].size());
		for (int id : c.stored[type - 1])
			reward(m, id, 1);
		c.send(109, m);
	}

	// ---- images ----

	static byte[] png(BufferedImage img) {
		try {
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			ImageIO.write(img, "png", bo);
			return bo.toByteArray();
		} catch (IOException e) {
			return new byte[0];
		}
	}

	/** A plain 16x16 icon whose colour follows its id. */
	static byte[] icon(int id) {
		BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.getHSBColor((id * 37 % 360) / 360f, 0.7f, 0.9f));
		g.fillRect(1, 1, 14, 14);
		g.dispose();
		return png(img);
	}

	static byte[] capchaImage(String code) {
		BufferedImage img = new BufferedImage(60, 24, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 60, 24);
		g.setColor(Color.BLACK);
		g.drawString(code, 8, 17);
		g.dispose();
		return png(img);
	}

	// ---- console ----

	static final String HELP = "notice T | info T | popup T | npctalk T | dialog ACTION T | idmenu | menu4 | password | cancelpass | openlock | rename | textbox"
			+ " | party | pleaseparty | friend | trade | crystal | zone | flag | msg 0-5 | link | download | itemtime ICON SEC | texttime SEC T"
			+ " | yesno T | kill | boss | task ID INDEX | clanicons [N] | news [N] | dragon | fireworks | sky | effect | capcha | kick | quit";

	/** Runs one console line against the player who logged in last; returns what it did. */
	public String command(String line) throws IOException {
		String[] w = line.trim().split(" ", 2);
		String cmd = w[0], arg = w.length > 1 ? w[1] : "";
		if (cmd.equals("help") || cmd.isEmpty())
			return HELP;
		if (cmd.equals("quit")) {
			stop();
			return "stopped";
		}
		Client c = player();
		if (c == null)
			return "no player is logged in";
		String[] a = arg.split(" ", 2);
		switch (cmd) {
		case "notice":
			c.send(-25, new Msg().u(arg));
			break;
		case "info":
			c.send(-24, new Msg().u(arg));
			break;
		case "popup":
			c.send(-7, new Msg().u(arg));
			break;
		case "npctalk":
			c.send(-6, new Msg().u(arg));
			break;
		case "dialog":
			c.send(-9, new Msg().b(10).u(a.length > 1 ? a[1] : "Back.").i(Integer.parseInt(a[0])));
			break;
		case "idmenu":
			c.send(-5, new Msg().b(1).u("").b(2).s(11).u("Daily gift").s(12).u("Weekly gift"));
			break;
		case "menu4":
			c.send(-5, new Msg().b(3).u("Make a wish.").b(2).u("Power").u("Wealth"));
			break;
		case "password":
			c.send(-8, new Msg().b(0).u("Protect your account with a private password?"));
			break;
		case "cancelpass":
			c.send(-8, new Msg().b(1).u("Private password to cancel the protection"));
			break;
		case "openlock":
			c.send(-8, new Msg().b(2).u("Private password to open the lock"));
			break;
		case "rename":
			c.send(-8, new Msg().b(3).u("New character name").i(c.id));
			break;
		case "textbox":
			c.send(-8, new Msg().b(4).u("Gift code").s(7));
			break;
		case "party":
			c.send(-9, new Msg().b(0).i(77).u("Goku invites you to a party."));
			break;
		case "pleaseparty":
			c.send(-9, new Msg().b(1).u("Krillin").u("Krillin asks to join your party."));
			break;
		case "friend":
			c.send(-9, new Msg().b(2).u("Bulma").u("Add Bulma as a friend?"));
			break;
		case "trade":
			c.send(-9, new Msg().b(3).i(78).u("Yamcha wants to trade with you."));
			break;
		case "crystal":
			c.send(-9, new Msg().b(4).u("Lock these crystals?").b(2).s(DROP_ITEM).s(454));
			break;
		case "zone":
			c.send(-9, new Msg().b(5).u("Change zone?"));
			break;
		case "flag":
			c.send(-9, new Msg().b(6).u("Change your flag?"));
			break;
		case "msg":
			c.send(-9, new Msg().b(7).b(Integer.parseInt(arg.isEmpty() ? "0" : arg)));
			break;
		case "link":
			c.send(-9, new Msg().b(8).u("http://localhost/").u("Open the stand-in's page?"));
			break;
		case "download":
			c.send(-9, new Msg().b(9).u("Download the game data?"));
			break;
		case "itemtime":
			c.send(-12, new Msg().s(Integer.parseInt(a[0])).i(Integer.parseInt(a[1])));
			break;
		case "texttime":
			c.send(-13, new Msg().b(1).u(a.length > 1 ? a[1] : "Event").i(Integer.parseInt(a[0])));
			break;
		case "yesno":
			c.send(-14, new Msg().i(random.nextInt(1000)).u(arg.isEmpty() ? "Join the tournament?" : arg));
			break;
		case "kill":
			c.hp = 0;
			c.send(-21, new Msg().i(0));
			break;
		case "boss": {
			Boss b = new Boss();
			b.id = -(nextId++);
			b.map = c.map;
			b.x = c.x + 150;
			b.hp = 1000;
			bosses.add(b);
			broadcast(c.map, null, -32, charInfo(b.id, "Boss Cell", 0, b.x, 264, 5, b.hp, 1000));
			break;
		}
		case "task": {
			String[] t = arg.split(" ");
			c.send(-22, new Msg().s(Integer.parseInt(t[0])).b(t.length > 1 ? Integer.parseInt(t[1]) : 0).s(6).s(0).s(1).s(DROP_ITEM));
			break;
		}
		case "clanicons": {
			int n = arg.isEmpty() ? 3 : Integer.parseInt(arg);
			String[] names = { "Dragon", "Tiger", "Phoenix" };
			Msg m = new Msg().b(n);
			for (int i = 1; i <= n; i++)
				m.b(i).u(i <= 3 ? names[i - 1] : "Icon " + i).s(200 + i).i(i == 2 ? 100 : 0).i(i == 3 ? 5 : 0);
			c.send(-23, m);
			break;
		}
		case "news":
			c.send(104, news(arg.isEmpty() ? 2 : Integer.parseInt(arg)));
			break;
		case "dragon":
			c.send(-28, new Msg().b(1).i(0x203040));
			break;
		case "fireworks":
			c.send(-28, new Msg().b(2).i(0x000020));
			break;
		case "sky":
			c.send(-28, new Msg().b(0).i(0));
			break;
		case "effect":
			c.send(-29, new Msg().b(1).b(1).s(c.x).s(c.y - 20).b(3));
			c.send(-29, new Msg().b(3).b(2).s(120).s(100).b(2));
			c.send(-29, new Msg().b(4).b(18).s(c.x + 30).s(c.y - 20).b(2).b(3));
			break;
		case "capcha": {
			c.capcha = String.valueOf(100 + random.nextInt(900));
			byte[] img = capchaImage(c.capcha);
			c.send(-30, new Msg().b(0).b(c.capcha.length()).i(img.length).bytes(img));
			return "sent capcha, code " + c.capcha;
		}
		case "kick":
			c.close();
			break;
		default:
			return "unknown: " + cmd + " (help lists the commands)";
		}
		return "sent " + cmd + " to " + c.name;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		StandInServer s = start(port);
		System.out.println("stand-in game server on port " + port + "; type help for the console commands");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null) {
			try {
				System.out.println(s.command(line));
			} catch (Exception e) {
				System.out.println("error: " + e);
			}
			if (line.trim().equals("quit"))
				break;
		}
		if (System.console() == null && line == null)
			while (!s.serverSocket.isClosed())
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
				}
		System.exit(0);
	}
}
