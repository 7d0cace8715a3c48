/*
 * Receives incoming messages and connection events. Each event flags whether it arose during
 * login.
 */
package nro;

public interface IMessageHandler {

    void onMessage(Message m);

    void onConnectionFail(boolean isLogin);

    void onDisconnected(boolean isLogin);

    void onConnectOK(boolean isLogin);
}
