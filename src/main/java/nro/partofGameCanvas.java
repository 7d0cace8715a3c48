package nro;

/**
 * Watches a connection attempt: when no connection comes within TIMEOUT ms it cancels the attempt
 * and closes; a failed or cancelled attempt is reported to the handler.
 */
final class partofGameCanvas implements Runnable {

	private static final long TIMEOUT = 10000;
	private final NetworkInit networkInit;

	partofGameCanvas(NetworkInit networkInit) {
		this.networkInit = networkInit;
	}

	public void run() {
		Session_ME s = networkInit.session_me;
		long start = System.currentTimeMillis();
		try {
			while (s.connecting && System.currentTimeMillis() - start < TIMEOUT)
				Thread.sleep(100);
		} catch (InterruptedException e) {
		}
		if (s.connecting) {
			Session_ME.isCancel = true;
			s.close();
		}
		if (!s.connected && s.messageHandler != null)
			s.messageHandler.onConnectionFail(s.isMainSession);
	}
}
