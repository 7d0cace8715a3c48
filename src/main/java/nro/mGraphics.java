package nro;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Wraps a MIDP Graphics so callers draw in logical units: positions and sizes are multiplied by
 * the static zoomLevel before each call, and size or translation queries divide back by it. The
 * graphics field must be set before any drawing call.
 */
public final class mGraphics
{

	public mGraphics()
	{
	}

	/**
	 * Draws a full 360-degree arc, a filled ellipse inside the box; xStart and yStart are not
	 * used.
	 */
	public final void fillArg(int x, int y, int w, int h, int xStart, int yStart)
	{
		x *= zoomLevel;
		y *= zoomLevel;
		w *= zoomLevel;
		h *= zoomLevel;
		graphics.fillArc(x, y, w, h, 0, 360);
	}

	public final void drawImage(Image image, int x, int y, int anchor)
	{
		if (image != null)
		{
			x *= zoomLevel;
			y *= zoomLevel;
			graphics.drawImage(image, x, y, anchor);
		}
	}

	/**
	 * Float coordinates are scaled, then truncated to int.
	 */
	public final void drawImage(Image image, float x, float y, int anchor)
	{
		if (image != null)
		{
			x *= zoomLevel;
			y *= zoomLevel;
			graphics.drawImage(image, (int)x, (int)y, anchor);
		}
	}

	public final void drawLine(int x1, int y1, int x2, int y2)
	{
		x1 *= zoomLevel;
		y1 *= zoomLevel;
		x2 *= zoomLevel;
		y2 *= zoomLevel;
		graphics.drawLine(x1, y1, x2, y2);
	}

	/**
	 * The colour is set on the wrapped Graphics, so it stays in effect for later calls.
	 */
	public final void fillRect(int x, int y, int width, int height, int color)
	{
		x *= zoomLevel;
		y *= zoomLevel;
		width *= zoomLevel;
		height *= zoomLevel;
		graphics.setColor(color);
		graphics.fillRect(x, y, width, height);
	}

	public final void _fillRect(int x, int y, int width, int height)
	{
		fillRect(x, y, width, height);
	}

	/**
	 * Built from one-unit fills; the bottom edge is w+1 wide to close the corner, so w 40, h 23
	 * covers 41 by 24 units, and lines grow thicker with zoom.
	 */
	public final void drawRect(int x, int y, int w, int h)
	{
		fillRect(x, y, 1, h);
		fillRect(x + w, y, 1, h);
		fillRect(x, y, w, 1);
		fillRect(x, y + h, w + 1, 1);
	}

	public final void drawRegion(Image image, int x, int y, int w, int h, int transform, int xDest, int yDest, int anchor)
	{
		if (image != null)
		{
			// Both the source region and the destination are scaled, matching images held at zoom
			// resolution.
			yDest *= zoomLevel;
			xDest *= zoomLevel;
			x *= zoomLevel;
			y *= zoomLevel;
			w *= zoomLevel;
			h *= zoomLevel;
			graphics.drawRegion(image, x, y, w, h, transform, xDest, yDest, anchor);
		}
	}

	public final void _drawRegion(Image image, int x , int y, int w,  int h, int transform, int xDest,int yDest, int anchor)
	{
		if (image != null)
		{
			drawRegion(image, x, y, w, h, transform, xDest, yDest, anchor);
		}
	}

	/**
	 * Tiles columns and rows at width/tileWidth + 1 each, e.g. width 100 with 30-wide tiles gives
	 * 4 columns covering 120, so the last tile may spill past the area.
	 */
	public final void fillTrans(Image image, int x, int y, int width, int height)
	{
		for (int k = 0; k < width / getImageWidth(image) + 1; k++)
		{
			for (int l = 0; l < height / getImageHeight(image) + 1; l++)
			{
				drawImage(image, x + k * getImageWidth(image), y + l * getImageHeight(image), 0);
			}
		}

	}
	/**
	 * The result depends only on color2: each channel is scaled to 40% and clamped, alpha set
	 * opaque, e.g. 0xFF8040 gives 0xFF663319; each call also logs through Res.outz.
	 */
	public static int blendColor(float factor, int color1, int color2) {
        Res.outz("blend color");
        float f1 = (color2 >> 16) & 0xff;
        float f2 = (color2 >> 8) & 0xff;
        float f3 = color2 & 0xff;
        float f4 = f1 * 0.4f;
        float f5 = f2 * 0.4f;
        float f6 = f3 * 0.4f;
        if (f4 > 255) f4 = 255;
        if (f4 < 0) f4 = 0;
        if (f5 > 255) f5 = 255;
        if (f5 < 0) f5 = 0;
        if (f6 < 0) f6 = 0;
        if (f6 > 255) f6 = 255;
        return 0xff000000 | ((int)f4 << 16) | ((int)f5 << 8) | ((int)f6 & 0xff);
    }

	public final void fillRect(int x, int y, int width, int height)
	{
		x *= zoomLevel;
		y *= zoomLevel;
		width *= zoomLevel;
		height *= zoomLevel;
		graphics.fillRect(x, y, width, height);
	}

	public final int getTranslateX()
	{
		// Integer division, so an offset not a multiple of zoomLevel is truncated.
		return graphics.getTranslateX() / zoomLevel;
	}

	public final int getTranslateY()
	{
		return graphics.getTranslateY() / zoomLevel;
	}

	public final void setClip(int x, int y, int width, int height)
	{
		x *= zoomLevel;
		y *= zoomLevel;
		width *= zoomLevel;
		height *= zoomLevel;
		graphics.setClip(x, y, width, height);
	}

	/**
	 * The clip getters return device pixels unscaled, unlike setClip, which scales its inputs.
	 */
	public final int getClipX()
	{
		return graphics.getClipX();
	}

	public final int getClipY()
	{
		return graphics.getClipY();
	}

	public final int getClipWidth()
	{
		return graphics.getClipWidth();
	}

	public final int getClipHeight()
	{
		return graphics.getClipHeight();
	}

	public final void setColor(int color)
	{
		graphics.setColor(color);
	}

	public final void translate(int x, int y)
	{
		x *= zoomLevel;
		y *= zoomLevel;
		graphics.translate(x, y);
	}

	/**
	 * Logical size equals real pixels divided by zoomLevel.
	 */
	public static int getImageWidth(Image image)
	{
		return image.getWidth() / zoomLevel;
	}

	public static int getImageHeight(Image image)
	{
		return image.getHeight() / zoomLevel;
	}

	public static int getRealImageWidth(Image image)
	{
		return image.getWidth();
	}

	public static int getRealImageHeight(Image image)
	{
		return image.getHeight();
	}

	public Graphics graphics;
	/**
	 * 1 means logical and device coordinates are the same.
	 */
	public static int zoomLevel = 1;
}
