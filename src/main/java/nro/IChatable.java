/*
 * Receives chat text entered by the local user along with its recipient, or a cancel.
 */
package nro;

public interface IChatable {

    void onChatFromMe(String text, String to);

    void onCancelChat();
}
