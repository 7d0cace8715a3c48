/*
 * Carries framed messages between the client and the game server over one socket. connect() starts
 * NetworkInit on its own thread, sendMessage(Message) queues on the Sender, and the static
 * sendMessage writes one frame under the session's lock. The collector reads frames and passes
 * them to the Controller. Each of the two singletons keeps its own XOR key and separate read and
 * write positions, so each direction must see every byte in order. close() clears the streams,
 * which also tells a running collector not to report a disconnect.
 */
package nro;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One connection to the game server. A frame is the command byte, the data length as an int and
 * the data. After the -27 key exchange every byte is XORed with the server's key, in turn.
 */
public final class Session_ME implements ISession {

	/**
	 * instance is the non-main session from gI() and instance2 the main one from GI2(); both are
	 * made lazily and never replaced.
	 */
	private static Session_ME instance, instance2;
	public static boolean isCancel;

	public boolean connected, connecting;
	public boolean getKeyComplete;
	public boolean isMainSession;
	public IMessageHandler messageHandler;
	public DataInputStream dis;
	DataOutputStream dos;
	mSocket sc;
	public Thread collectorThread, sendThread;
	public long timeConnected;
	Sender sender;
	private byte[] key;
	/**
	 * Positions in key for the next byte read and the next byte written; they wrap at key.length
	 * and are reset to 0 by connect().
	 */
	private int curR, curW;

	private Session_ME(boolean isMainSession) {
		this.isMainSession = isMainSession;
		messageHandler = Controller.gI();
	}

	/**
	 * The second session, to IP2 and PORT2.
	 */
	public static Session_ME gI() {
		if (instance == null)
			instance = new Session_ME(false);
		return instance;
	}

	/**
	 * The main session, to IP and PORT; Service sends through it.
	 */
	public static Session_ME GI2() {
		if (instance2 == null)
			instance2 = new Session_ME(true);
		return instance2;
	}

	public boolean isConnected() {
		return connected;
	}

	/**
	 * Starts connecting on NetworkInit's thread; messages sent meanwhile wait for the key. The port
	 * is unsigned, so settings above 32767 work.
	 */
	public void connect(String host, short port) {
		if (connected || connecting)
			return;
		connecting = true;
		getKeyComplete = false;
		// Clearing the key and both positions makes a new connection start unencrypted and in step
		// with the key the next -27 message brings.
		key = null;
		curR = curW = 0;
		sender = new Sender(this);
		// Example: port 40000 is held in a short as -25536, and & 0xffff turns it back into 40000.
		new Thread(new NetworkInit(this, host, port & 0xffff)).start();
	}

	public void sendMessage(Message m) {
		if (sender != null)
			sender.AddMessage(m);
	}

	/**
	 * The collector that reads messages and hands them to the handler.
	 */
	Runnable collector() {
		return new Runnable() {
			public void run() {
				collect();
			}
		};
	}

	static void sendMessage(Session_ME s, Message m) throws IOException {
		// Holding the session's lock keeps one frame's bytes together and curW in order when
		// several threads send.
		synchronized (s) {
			byte[] data = m.getData();
			s.dos.writeByte(s.writeKey(m.command));
			int len = data.length;
			// The length goes out big-endian: 300 is sent as 0, 0, 1, 44, each byte XORed with the
			// next key byte.
			s.dos.writeByte(s.writeKey((byte) (len >> 24)));
			s.dos.writeByte(s.writeKey((byte) (len >> 16)));
			s.dos.writeByte(s.writeKey((byte) (len >> 8)));
			s.dos.writeByte(s.writeKey((byte) len));
			for (int i = 0; i < len; i++)
				s.dos.writeByte(s.writeKey(data[i]));
			s.dos.flush();
		}
	}

	private byte writeKey(byte b) {
		if (key == null)
			return b;
		// Example: with a key of length 3 and curW 2, the byte is XORed with key[2] and curW wraps
		// to 0.
		b ^= key[curW];
		curW = (curW + 1) % key.length;
		return b;
	}

	private byte readKey(byte b) {
		if (key == null)
			return b;
		b ^= key[curR];
		curR = (curR + 1) % key.length;
		return b;
	}

	private Message readMessage(DataInputStream in) throws IOException {
		byte cmd = readKey(in.readByte());
		int len = 0;
		for (int i = 0; i < 4; i++)
			len = len << 8 | readKey(in.readByte()) & 0xff;
		byte[] data = new byte[len];
		for (int i = 0; i < len; i++)
			data[i] = readKey(in.readByte());
		return new Message(cmd, data);
	}

	/**
	 * Reads until the connection ends. The -27 answer carries the key; every other message goes to
	 * the handler. An end that close() did not cause is reported as a disconnect, unless a newer
	 * connection has replaced this one.
	 */
	private void collect() {
		// Keeps the stream this collector started with; once close() or a new connection changes
		// dis, the loop stops.
		DataInputStream in = dis;
		try {
			while (connected && in == dis) {
				Message m = readMessage(in);
				if (m.command == -27) {
					DataInputStream r = m.reader();
					byte[] k = new byte[r.readUnsignedByte()];
					r.readFully(k);
					// An empty key means no XOR at all, which also keeps writeKey and readKey from
					// taking a modulo by zero.
					key = k.length == 0 ? null : k;
					getKeyComplete = true;
				} else
					messageHandler.onMessage(m);
			}
		} catch (Exception e) {
		}
		// After close() connected is false, and after a reconnect dis differs, so only an
		// unexpected end reaches the handler; close() runs first so the handler sees a closed
		// session.
		if (connected && in == dis) {
			close();
			messageHandler.onDisconnected(isMainSession);
		}
	}

	/**
	 * Ends the connection and drops unsent messages; it reports nothing.
	 */
	public void close() {
		// Clearing connected first makes the collector treat the read that fails next as expected.
		connected = false;
		connecting = false;
		getKeyComplete = false;
		if (sender != null)
			sender.sendingMessage.removeAllElements();
		// Each stream is closed in its own try, so one failure does not leave the others open.
		try {
			if (dis != null)
				dis.close();
		} catch (Exception e) {
		}
		try {
			if (dos != null)
				dos.close();
		} catch (Exception e) {
		}
		try {
			if (sc != null)
				sc.close();
		} catch (Exception e) {
		}
		// Nulling dis makes in == dis false in any collector that is still running.
		sc = null;
		dis = null;
		dos = null;
	}
}
