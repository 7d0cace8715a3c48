/*
 * Queues outgoing messages and, on its own thread, sends them in arrival order through
 * Session_ME.sendMessage while the session stays connected, polling every 10 ms and holding
 * everything queued until getKeyComplete is set.
 */
package nro;

import java.util.Vector;

final class Sender implements Runnable
{
	public Sender(Session_ME session)
	{
		this.sessionmeInstance = session;
		sendingMessage = new Vector();
	}

	public final void AddMessage(Message message)
	{
		sendingMessage.addElement(message);
	}

	public final void run()
	{
		while (sessionmeInstance.connected)
		{
			try
			{
				if (sessionmeInstance.getKeyComplete)
				{
					while (sendingMessage.size() > 0)
					{
						// The head is read and then removed, so messages leave in the order
						// AddMessage queued them.
						Message message = (Message)sendingMessage.elementAt(0);
						sendingMessage.removeElementAt(0);
						Session_ME.sendMessage(sessionmeInstance, message);
					}
				}
				try
				{
					Thread.sleep(10L);
				}
				catch (Exception e)
				{

				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	private Session_ME sessionmeInstance;

	final Vector sendingMessage;
}
