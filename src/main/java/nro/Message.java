/*
 * Wraps one protocol message in one of two modes: built for sending, with a byte buffer behind the
 * writer, or read from received bytes through the reader. The other mode's stream stays null, so
 * writer() gives null on a received message and reader() gives null on one being built.
 */
package nro;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * One message of the game protocol: a command byte and its data.
 */
public final class Message {

	public byte command;
	private ByteArrayOutputStream os;
	private DataOutputStream dos;
	private DataInputStream dis;

	public Message(byte command) {
		this.command = command;
		os = new ByteArrayOutputStream();
		dos = new DataOutputStream(os);
	}

	public Message(int command) {
		this((byte) command);
	}

	/**
	 * A message read from the server.
	 */
	public Message(byte command, byte[] data) {
		this.command = command;
		dis = new DataInputStream(new ByteArrayInputStream(data));
	}

	public DataOutputStream writer() {
		return dos;
	}

	public DataInputStream reader() {
		return dis;
	}

	/**
	 * The data written so far; still available after cleanUp.
	 */
	public byte[] getData() {
		// A received message has no buffer, so it gives an empty array.
		return os == null ? new byte[0] : os.toByteArray();
	}

	public void cleanUp() {
		try {
			if (dos != null)
				dos.close();
			if (dis != null)
				dis.close();
		} catch (Exception e) {
		}
	}
}
