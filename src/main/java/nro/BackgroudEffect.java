/*
 * Keeps a list of weather layers, each a set of points that updateEff moves once per tick and that
 * the paint passes draw; the water line is a separate single state. Every type other than 0 and 3
 * is drawn as specks.
 */
package nro;

import main.GameCanvas;

/**
 * Weather over the map: rain (type 0) and fog (type 3) in front of the world, far specks (type 9)
 * between the background layers, and the water line along a map's water.
 */
public final class BackgroudEffect {

	public static MyVector vBgEffect = new MyVector("vBgEffect");
	/**
	 * Map y of the fog.
	 */
	public static int yfog;
	private static int waterColor = -1, waterY;

	private final int type;
	private final int[] x, y, speed;

	private BackgroudEffect(int type) {
		this.type = type;
		// Rain gets 40 drops, fog 6 bands, and every other type 20 specks.
		int n = type == 0 ? 40 : type == 3 ? 6 : 20;
		x = new int[n];
		y = new int[n];
		speed = new int[n];
		for (int i = 0; i < n; i++) {
			x[i] = Res.random(0, GameCanvas.w);
			// Fog bands are stacked 6 px apart (0 to 30) below yfog; specks start in the top half
			// of the screen.
			y[i] = type == 3 ? i * 6 : Res.random(0, type == 9 ? GameCanvas.h / 2 : GameCanvas.h);
			speed[i] = type == 0 ? Res.random(8, 13) : Res.random(1, 3);
		}
	}

	/**
	 * A new background: no weather and no water line yet.
	 */
	public static void reset() {
		vBgEffect.removeAllElements();
		// -1 marks no water, which paintWater checks.
		waterColor = -1;
		TileMap.county = 0;
	}

	public static void addEffect(int type) {
		vBgEffect.addElement(new BackgroudEffect(type));
	}

	public static void addEffectWater(int color, int y) {
		waterColor = color;
		waterY = y;
	}

	public static void updateEff() {
		for (int k = 0; k < vBgEffect.size(); k++) {
			BackgroudEffect e = (BackgroudEffect) vBgEffect.elementAt(k);
			for (int i = 0; i < e.x.length; i++) {
				if (e.type == 0) {
					e.y[i] += e.speed[i];
					// Rain drifts 2 px left per tick; a fallen drop restarts above the top at an x
					// up to 40 px past the right edge, so the drift keeps the screen covered.
					e.x[i] -= 2;
					if (e.y[i] > GameCanvas.h) {
						e.y[i] = -10;
						e.x[i] = Res.random(0, GameCanvas.w + 40);
					}
				} else if (GameCanvas.gameTick % 4 == 0) {
					// Fog and specks creep every fourth tick and wrap at w + 60; fog is drawn
					// starting 60 px left of x, so the extra width lets a band slide off the right
					// before it wraps.
					e.x[i] = (e.x[i] + e.speed[i]) % (GameCanvas.w + 60);
				}
			}
		}
	}

	private void paint(mGraphics g) {
		for (int i = 0; i < x.length; i++) {
			if (type == 0) {
				g.setColor(0xa0c8ff);
				g.drawLine(x[i], y[i], x[i] - 2, y[i] + 6);
			} else if (type == 3) {
				g.setColor(0xe8e8f0);
				// yfog is a map y, so subtracting the camera's GameScr.cmy places the band on
				// screen.
				g.fillRect(x[i] - 60, yfog - GameScr.cmy + y[i], 80, 2);
			} else {
				// Odd and even specks swap colours every 8 ticks, which makes them twinkle.
				g.setColor(GameCanvas.gameTick / 8 % 2 == i % 2 ? 0xffffff : 0xc0c0ff);
				g.fillRect(x[i], y[i], 1, 1);
			}
		}
	}

	/**
	 * Rain and fog, in screen pixels.
	 */
	public static void paintFront(mGraphics g) {
		for (int k = 0; k < vBgEffect.size(); k++) {
			BackgroudEffect e = (BackgroudEffect) vBgEffect.elementAt(k);
			if (e.type != 9)
				e.paint(g);
		}
	}

	/**
	 * The far specks, in screen pixels; GameCanvas paints them between the background layers.
	 */
	public static void paintFar(mGraphics g) {
		for (int k = 0; k < vBgEffect.size(); k++) {
			BackgroudEffect e = (BackgroudEffect) vBgEffect.elementAt(k);
			if (e.type == 9)
				e.paint(g);
		}
	}

	/**
	 * The water line in map pixels, rippling across the map.
	 */
	public static void paintWater(mGraphics g) {
		if (waterColor == -1)
			return;
		g.setColor(waterColor);
		for (int i = 0; i < TileMap.pxw; i += 8)
			g.fillRect(i, waterY + (i / 8 + GameCanvas.gameTick / 4) % 2, 8, 1);
	}
}
