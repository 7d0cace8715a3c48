/*
 * Abstract full-screen canvas that picks a zoom level from the screen size, exposes the screen in
 * zoomed logical units, and passes pointer events on in those units. A subclass supplies update
 * and the three pointer handlers. run drives the frame loop: each pass calls update, then repaints
 * and waits for the paint to finish.
 */
package nro;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

import main.GameCanvas;
import main.GameMidlet;

public abstract class MotherCanvas extends Canvas implements Runnable {

    /**
     * Shows the shared GameCanvas.instance on the display that belongs to the given midlet.
     */
    public static void setCurrent(GameMidlet gamemidlet) {
        Display.getDisplay(gamemidlet).setCurrent(GameCanvas.instance);

    }

    public MotherCanvas() {
        setFullScreenMode(true);
        // pick a zoom level from the screen's pixel count
        int w = super.getWidth() * super.getHeight();
        // For example, 1080x1920 gives 2073600 and zoom 4, and 480x800 gives 384000 and zoom 2.
        // The last test is strict, so 320x480 (exactly 153600) gets zoom 1.
        if (w >= 2073600) {
            mGraphics.zoomLevel = 4;
        } else if (w >= 691200) {
            mGraphics.zoomLevel = 3;
        } else if (w > 153600) {
            mGraphics.zoomLevel = 2;
        } else {
            mGraphics.zoomLevel = 1;
        }
    }

    /**
     * Cleared by other code to end the loop in run.
     */
    public static boolean started;

    public final int getW() {
        // Rounds the division up so partly covered pixels still count; a width of 1081 at zoom 4
        // gives 270 + 1 = 271.
        return super.getWidth() / mGraphics.zoomLevel + (super.getWidth() % mGraphics.zoomLevel == 0 ? 0 : 1);
    }

    public final int getH() {
        return super.getHeight() / mGraphics.zoomLevel + (super.getHeight() % mGraphics.zoomLevel == 0 ? 0 : 1);
    }

    protected final void pointerDragged(int x, int y) {
        // Pointer coordinates are divided with truncation so they land in the same logical space
        // as getW/getH.
        onPointerDragged(x / mGraphics.zoomLevel, y / mGraphics.zoomLevel);
    }

    protected abstract void onPointerDragged(int x, int y);

    protected final void pointerPressed(int x, int y) {
        onPointerPressed(x / mGraphics.zoomLevel, y / mGraphics.zoomLevel);
    }

    protected abstract void onPointerPressed(int x, int y);

    protected final void pointerReleased(int x, int y) {
        onPointerReleased(x / mGraphics.zoomLevel, y / mGraphics.zoomLevel);
    }

    protected abstract void onPointerReleased(int x, int y);

    protected abstract void update();

    public void run() {
        try {
            // Delays 100 ms before the loop begins, and the started flag is set only after that
            // delay.
            Thread.sleep(100);
        } catch (Exception e) {
        }
        started = true;
        while (started) {
            long frameStart = System.currentTimeMillis();
            update();
            repaint();
            serviceRepaints();
            long elapsed = System.currentTimeMillis() - frameStart;
            try {
                // pad each frame to about 27 ms
                if (elapsed < 27L) {
                    // The wait is repeated when the measured sleep fell short of the request. Each
                    // retry asks for the full remainder again, so an update plus paint of 10 ms is
                    // padded with about 17 ms of sleep.
                    do {
                        long sleepStart = System.currentTimeMillis();
                        Thread.sleep(27L - elapsed);
                        if (System.currentTimeMillis() - sleepStart >= 27L - elapsed) {
                            break;
                        }
                    } while (true);
                } else {
                    // A frame that is already slow still yields for 1 ms.
                    Thread.sleep(1L);
                }
            } catch (Exception e) {
                // Any exception here is printed, and the loop goes on.
                e.printStackTrace();
            }
        }
    }

}
