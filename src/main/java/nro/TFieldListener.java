/*
 * Handles the command chosen on a native text box opened for a TField, copying the typed text into
 * the field on OK and then returning to the full-screen game display.
 */
package nro;

import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

import main.GameCanvas;
import main.GameMidlet;

final class TFieldListener implements CommandListener
{

    TFieldListener(TField aTField, TextBox textBox)
    {
        this.tField = aTField;
        this.textBox = textBox;
    }

    public final void commandAction(javax.microedition.lcdui.Command command, Displayable displayable)
    {
        // Any other command discards the typed text; the screen switch and closed flag below still
        // run for every command.
        if (command.getLabel().equals(mResources.OK))
            tField.setText(textBox.getString());
        MotherCanvas.setCurrent(GameMidlet.instance);
        GameCanvas.instance.setFullScreenMode(true);
        // Set last, after the game display has been restored.
        tField.isTextBoxClosed = true;
    }

    private TField tField;
    private final TextBox textBox;
}
