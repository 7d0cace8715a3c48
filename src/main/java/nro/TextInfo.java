/*
 * Draws one line of text clipped to a box, centring it when it fits and otherwise scrolling it
 * like a marquee. All state is static, so only one scrolling string is tracked at a time, and
 * passing a different string restarts it.
 */
package nro;

import main.GameCanvas;

public final class TextInfo
{
    private static int dx, tx, wStr;
    private static boolean isBack;
    private static String laststring="";
    
    public static void reset() {
        dx = 0;
        tx = 0;
        isBack = false;
    }

    public static void paint(mGraphics g, String str, int x, int y, int w, int h, mFont f)
    {
        // A changed string or width, such as after a font change, restarts the cycle.
        if (wStr != f.getWidth(str) || !laststring.equals(str)) {
            laststring = str;
            dx = 0;
            wStr = f.getWidth(str);
            isBack = false;
            tx = 0;
        }        
        g.setClip(x, y, w, h);

        if (wStr > w) f.drawString(g, str, x - dx, y, mFont.LEFT);
        else f.drawString(g, str, x + w / 2, y, mFont.CENTER);

        GameCanvas.resetTrans(g);

        if (wStr > w) {
            // Forward phase: wait 50 frames, then move 1 pixel per frame until the whole string
            // has passed the left edge.
            if (!isBack) {
                tx++;
                if (tx > 50) {
                    dx++;                    
                    if (dx >= wStr) {
                        tx = 0;
                        // Restart with the text 30 pixels in from the right edge.
                        dx = -w + 30;
                        isBack = true;
                    }
               }
            } else {
                // Eases back; with w = 100, dx goes -70, -55, -33, 0.
                if (dx < 0) dx += (w + dx) >> 1;
                if (dx > 0) dx = 0;
                if (dx == 0) {
                    // Pauses 50 frames at the start before scrolling again.
                    if (++tx == 50) {                        
                        dx = 0;
                        tx = 0;
                        isBack = false;
                    }
                }
            }
        }
    }
}
