/*
 * Records the size of each end image it loads in a static table. Each instance moves one frame per
 * update until its frames run out, then sets isRemove for its owner to act on.
 */
package nro;

import javax.microedition.lcdui.Image;

/**
 * A one-time end animation played from fraImage at x, y; EffectManager keeps these in its layers.
 * Image i is /e/end<i>.png, its frames square and stacked downwards.
 */
public final class Effect_End {

	/**
	 * Width, total height and frame count of each image that a() has loaded.
	 */
	public static int[][] arrInfoEff = new int[32][];

	public boolean isRemove;
	public FrameImage fraImage;
	public int frame, x, y;

	/**
	 * Loads image i and records its size; null when the jar lacks it.
	 */
	public static Image loadImage(int i) {
		Image img = mSystem.loadImage1("/e/end" + i + ".png");
		if (img != null) {
			int w = mGraphics.getImageWidth(img), h = mGraphics.getImageHeight(img);
			// The frame count is height over width, with the width guarded against 0 and the
			// result at least 1; a 24×96 image gives 4. i must lie in 0..31 or the table store
			// throws.
			arrInfoEff[i] = new int[] { w, h, Math.max(1, h / Math.max(1, w)) };
		}
		return img;
	}

	public void upd_End_Rock() {
		// A missing image flags removal on the first update; otherwise the last frame drawn is
		// nFrame - 1.
		if (fraImage == null || ++frame >= fraImage.nFrame)
			isRemove = true;
	}

	public void pnt_End_Rock(mGraphics g) {
		if (fraImage != null)
			fraImage.drawFrame(frame, x, y, 0, StaticObj.VCENTER_HCENTER, g);
	}
}
