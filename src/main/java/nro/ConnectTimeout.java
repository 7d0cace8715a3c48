/*
 * Polls the session's connecting flag every 100 ms on its own thread, then decides from the
 * session's flags alone.
 */
package nro;

/**
 * Watches a connection attempt: when no connection comes within TIMEOUT ms it cancels the attempt
 * and closes; a failed or cancelled attempt is reported to the handler. An attempt that connected
 * is not reported, even when the connection has ended by the time the watch looks.
 */
final class ConnectTimeout implements Runnable {

	private static final long TIMEOUT = 10000;
	private final NetworkInit networkInit;
	private final long start = System.currentTimeMillis();

	ConnectTimeout(NetworkInit networkInit) {
		this.networkInit = networkInit;
	}

	public void run() {
		Session_ME s = networkInit.session_me;
		try {
			while (s.connecting && System.currentTimeMillis() - start < TIMEOUT)
				Thread.sleep(100);
		} catch (InterruptedException e) {
		}
		if (s.connecting) {
			Session_ME.isCancel = true;
			s.close();
		}
		// A timeConnected before start means no connection was made since this watch began.
		if (!s.connected && s.timeConnected < start && s.messageHandler != null)
			s.messageHandler.onConnectionFail(s.isMainSession);
	}
}
