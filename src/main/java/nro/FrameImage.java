/*
 * Treats one image as a vertical strip of equal-height frames and draws a single frame chosen by
 * index. The image and frame size come either from Effect_End's tables for an effect id or from
 * the caller.
 */
package nro;

import javax.microedition.lcdui.Image;

public final class FrameImage {

    public Image imgFrame;

    public int frameWidth,  frameHeight;

    public int nFrame;

    /**
     * Row i of arrInfoEff gives the width, the whole strip height and the frame count, so 30, 120,
     * 4 makes four 30 by 30 frames. If loading fails, every field keeps its default.
     */
    public FrameImage(int i) {
        Image img = Effect_End.loadImage(i);
        if (img != null) {
            imgFrame = img;
            frameWidth = Effect_End.arrInfoEff[i][0];
            frameHeight = Effect_End.arrInfoEff[i][1] / Effect_End.arrInfoEff[i][2];
            nFrame = Effect_End.arrInfoEff[i][2];
        }
    }

    public FrameImage(Image img, int frW, int frH) {
        if (img != null) {
            imgFrame = img;
            frameWidth = frW;
            frameHeight = frH;
            // Uses integer division, so a strip shorter than frH would give 0 frames. At least one
            // frame is kept.
            nFrame = img.getHeight() / frH;
            if (nFrame <= 0) {
                nFrame = 1;
            }
        }
    }

    public final void drawFrame(int frameIndex, int x, int y, int transform, int anchor, mGraphics g) {
        try {
            if (imgFrame == null) {
                return;
            }
            // Indexes from nFrame up are lowered to the last frame. Any exception from drawing is
            // swallowed.
            if (frameIndex >= nFrame) {
                frameIndex = nFrame - 1;
            }
            // Frame n starts at y = n * frameHeight within the strip.
            g.drawRegion(imgFrame, 0, frameIndex * frameHeight, frameWidth, frameHeight, transform, x, y, anchor);
        } catch (Exception e) {
            return;
        }
    }
}
