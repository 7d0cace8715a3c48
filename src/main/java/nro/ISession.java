/*
 * Sends a Message through a session.
 */
package nro;

public interface ISession {
	void sendMessage(Message msg);
}
