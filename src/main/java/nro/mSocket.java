package nro;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

/**
 * Opens a socket through the MIDP Connector when constructed; the stream getters open data streams
 * on that connection, and close() ends it. Stream and close failures are printed and swallowed.
 */
public final class mSocket
{

	public mSocket(String hostName, int port) throws IOException
	{
		try
		{
			// If opening fails, the error is printed and passed on to the caller.
			socket = (SocketConnection)Connector.open("socket://" + hostName + ":" + port);
		}
		catch(IOException ex)
		{
			ex.printStackTrace();
			throw ex;
		}
	}

	public final void close()
	{
		try
		{
			socket.close();
		}
		catch(IOException ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Returns null after an IOException, so callers must check the result.
	 */
	public final DataOutputStream getDataOutputStream()
	{
		try
		{
			return socket.openDataOutputStream();
		}
		catch(IOException ex)
		{
			ex.printStackTrace();
		}
		return null;
	}

	public final DataInputStream getDataInputStream()
	{
		try
		{
			return socket.openDataInputStream();
		}
		catch(IOException ex)
		{
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * Set only by the constructor.
	 */
	SocketConnection socket;
}
