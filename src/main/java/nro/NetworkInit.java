/*
 * Runnable that opens the socket for a Session_ME and wires its streams and threads together.
 */
package nro;

final class NetworkInit implements Runnable {

    private final String host;
    private int port;
    final Session_ME session_me;

    NetworkInit(Session_ME session, String host, int port) {
        session_me = session;
        this.host = host;
        this.port = port;
    }

    /**
     * Starts a ConnectTimeout thread first, marks the session as connecting, then opens the socket
     * and takes its data streams. It then starts the collector and sender threads and sends
     * message -27 as the first message. Finally it clears connecting and reports success to the
     * session's handler.
     */
    public final void run() {
        Session_ME.isCancel = false;
        new Thread(new ConnectTimeout(this)).start();
        session_me.connecting = true;
        session_me.connected = true;
        try {
            session_me.sc = new mSocket(host, port);
            session_me.dos = session_me.sc.getDataOutputStream();
            session_me.dis = session_me.sc.getDataInputStream();
            session_me.collectorThread = new Thread(session_me.collector());
            session_me.collectorThread.start();
            session_me.sendThread = new Thread(session_me.sender);
            session_me.sendThread.start();
            session_me.timeConnected = System.currentTimeMillis();
            Session_ME.sendMessage(session_me, new Message((byte) -27));
            Res.outz("=======================> gui message cmd = -27 to server");
            session_me.connecting = false;
            session_me.messageHandler.onConnectOK(session_me.isMainSession);
        } catch (Exception ex) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
            }
            if (!Session_ME.isCancel && session_me.messageHandler != null) {
                session_me.close();
            }
        }
    }
}
