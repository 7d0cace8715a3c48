/*
 * Each Effect adds itself to vNewEff when built and moves one frame per update. Once its loops run
 * out or its time to live reaches zero, it removes itself from both EffecMn.effId and vNewEff.
 * Without an image it falls back to a growing circle in two alternating colours, run over four
 * frames.
 */
package nro;

import javax.microedition.lcdui.Image;

/**
 * An animation on the map: the frames of image /e/<id>.png (square frames stacked downwards),
 * played loop times and then removed from EffecMn. layer says when it is drawn.
 */
public final class Effect {

	/**
	 * Effects that started on this map; logging out empties it.
	 */
	public static MyVector vNewEff = new MyVector("vNewEff");

	public int effId;
	public int x, y;
	public int layer;
	public int frame;
	private int loop;
	private int nFrame;
	private FrameImage img;
	/**
	 * Ticks left to live; -1 keeps the effect until its loops end.
	 */
	private int timeLive;

	public Effect(int effId, int x, int y, int layer, int loop, int timeLive) {
		this.effId = effId;
		this.x = x;
		this.y = y;
		this.layer = layer;
		this.loop = loop;
		this.timeLive = timeLive;
		Image image = mSystem.loadImage1("/e/" + effId + ".png");
		if (image != null) {
			// Both frame sizes take the image width, which makes each frame square.
			img = new FrameImage(image, mGraphics.getImageWidth(image), mGraphics.getImageWidth(image));
			nFrame = img.nFrame;
		} else
			nFrame = 4;
		vNewEff.addElement(this);
	}

	public void update() {
		if (timeLive > 0)
			timeLive--;
		// A loop ends each time the frame wraps to 0, so 2 loops of 4 frames last 8 updates. A
		// timeLive of -1 never reaches 0, because only positive values count down.
		if (++frame >= nFrame) {
			frame = 0;
			loop--;
		}
		if (loop <= 0 || timeLive == 0) {
			EffecMn.effId.removeElement(this);
			vNewEff.removeElement(this);
		}
	}

	/**
	 * Paints at its map position; the caller translates by the camera.
	 */
	public void paint(mGraphics g) {
		if (img != null)
			img.drawFrame(frame, x, y, 0, StaticObj.VCENTER_HCENTER, g);
		else {
			// The fallback radius grows 4, 8, 12 and 16 px over frames 0 to 3.
			int r = 4 + frame * 4;
			g.setColor(frame % 2 == 0 ? 0xffe040 : 0xff6020);
			g.fillArg(x - r, y - r, r * 2, r * 2, 0, 360);
		}
	}

	/**
	 * Paints behind a background layer, at an offset from the layer.
	 */
	public void paintBackGround(mGraphics g, int xOffset, int yOffset) {
		if (img != null)
			img.drawFrame(frame, x + xOffset, y + yOffset, 0, StaticObj.VCENTER_HCENTER, g);
	}
}
