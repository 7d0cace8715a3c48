/*
 * Builds two scaled copies of a logo image on first use and paints the smaller one. Both widths
 * are multiplied by mGraphics.zoomLevel: the title copy is sized by safeSize, and the map copy is
 * the screen width / 3 clamped to 60..100. paintMap draws the map copy centred near the top of the
 * screen. If loading fails, title stays null, paintMap draws nothing, and each later call tries to
 * load again.
 */
package nro;

import javax.microedition.lcdui.Image;

import main.GameCanvas;

public final class WowBrand {
    private static Image title;
    private static Image map;

    public static Image logo() {
        if (title == null) {
            try {
                Image source = Image.createImage("/wow-logo.png");
                // safeSize on a 200-pixel screen: max(80, 164) = 164, then min(180, 164) = 164.
                title = scale(source, safeSize(180, 80) * mGraphics.zoomLevel);
                map = scale(title, Math.min(100, Math.max(60, GameCanvas.w / 3)) * mGraphics.zoomLevel);
            } catch (Exception ex) {
                System.err.println("WOW logo unavailable");
            }
        }
        return title;
    }

    private static int safeSize(int preferred, int minimum) {
        return Math.min(preferred, Math.max(minimum, GameCanvas.w - 36));
    }

    /**
     * Nearest-neighbour scaling to the given width; the height keeps the aspect ratio, with at
     * least 1. Each source row is read once and reused: a 360x160 source scaled to width 180 gives
     * height 80, and output row y reads source row 2y.
     */
    private static Image scale(Image source, int width) {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();
        int height = Math.max(1, sourceHeight * width / sourceWidth);
        int[] inputRow = new int[sourceWidth];
        int[] output = new int[width * height];
        int lastRow = -1;

        for (int y = 0; y < height; y++) {
            int sourceY = y * sourceHeight / height;
            if (sourceY != lastRow) {
                source.getRGB(inputRow, 0, sourceWidth, 0, sourceY, sourceWidth, 1);
                lastRow = sourceY;
            }

            for (int x = 0; x < width; x++) {
                output[y * width + x] = inputRow[x * sourceWidth / width];
            }
        }
        // true keeps the alpha channel, so transparency survives scaling.
        return Image.createRGBImage(output, width, height, true);
    }
    
    public static void paintMap(mGraphics g) {
        // logo() triggers the lazy load and reports whether the title copy exists.
        if (logo() != null)
            g.drawImage(map, GameCanvas.w / 2, 33, StaticObj.TOP_CENTER);
    }

}
