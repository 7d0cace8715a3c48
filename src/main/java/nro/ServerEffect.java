/*
 * Plays a server-requested animation from GameScr.efs at fixed coordinates or following a Char or
 * Mob, by adding it to vEffect3. update advances one frame per call, replays the frame sequence
 * loopCount times and then removes the effect. paint draws the current frame and shares
 * GameScr.countEff with other painters to cap how many are drawn.
 */
package nro;

import main.GameCanvas;

/**
 * 
 * Effect từ server
 * 
 *
 */
public final class ServerEffect extends Effect2 {
    
    private EffectCharPaint eff;
	private int frameIndex;
	private int x, y;
	private Char c;
	private Mob m;
	
	private short loopCount = 0;
	private long timer = 0;
	
	private int trans;
	
	/**
	 * add hiệu ứng theo tọa độ map
	 * @param effId
	 * @param x1
	 * @param y1
	 */
	public static void addServerEffect(int effId, int x1, int y1, int loopCount) {
        ServerEffect eff = new ServerEffect();
        // effId is 1-based: effId 1 selects efs[0].
        eff.eff = GameScr.efs[effId - 1];
        eff.x = x1;
        eff.y = y1;
        eff.loopCount = (short) loopCount;
        vEffect3.addElement(eff);
    }
	
	/**
	 * add hiệu ứng theo tọa độ map
	 * @param effId
	 * @param x1
	 * @param y1
	 * @param trans
	 */
	public static void addServerEffect(int effId, int x1, int y1, int loopCount, int trans) {
        ServerEffect eff = new ServerEffect();
        eff.eff = GameScr.efs[effId - 1];
        eff.x = x1;
        eff.y = y1;
        eff.loopCount = (short) loopCount;
        eff.trans = trans;
        vEffect3.addElement(eff);
    }
	
	/**
	 * add hiệu ứng theo mob
	 * @param effId
	 * @param mo
	 */
	public static void addServerEffect(int effId, Mob mo, int loopCount) {
        ServerEffect eff = new ServerEffect();
        eff.eff = GameScr.efs[effId - 1];
        eff.m = mo;
        eff.loopCount = (short) loopCount;
        vEffect3.addElement(eff);
    }
	
	/**
	 * add hiệu ứng theo char
	 * @param effId
	 * @param c
	 */
	public static void addServerEffect(int effId, Char c, int loopCount) {
        ServerEffect eff = new ServerEffect();
        eff.eff = GameScr.efs[effId - 1];
        eff.c = c;
        eff.loopCount = (short) loopCount;
        vEffect3.addElement(eff);
    }
	
	public final void paint(mGraphics g) {
		// The counter only grows at zoom level 1, and drawing stops once it reaches 11.
		if (mGraphics.zoomLevel == 1) {
		    GameScr.countEff++;
		}
	    
	    if (GameScr.countEff < 11) {		
			if (c != null) {
				this.x = c.cx;
				this.y = c.cy + GameCanvas.transY;
			} 
			// Checked after the char, so if both are set the mob's position wins.
			if (m != null) {
				this.x = m.x;
				this.y = m.y + GameCanvas.transY;
			}
			
			int px = x + eff.arrEfInfo[this.frameIndex].dx;
			int py = y + eff.arrEfInfo[this.frameIndex].where;
			
	        if (GameCanvas.isPaint(px, py)) {
	        	SmallImage.drawSmallImage(g, eff.arrEfInfo[this.frameIndex].idImg, px, py, trans, 
					 StaticObj.VCENTER_HCENTER);
	        }
		}
	}
	
	public final void update() {
		frameIndex++;
		// With 5 frames and loopCount 2, frames 0 to 4 play twice and the effect is removed; a
		// loopCount of 0 or less removes it after one pass.
		if (frameIndex >= eff.arrEfInfo.length) {
			loopCount--;
			if (loopCount <= 0) {
				vEffect3.removeElement(this);
			} else {
				frameIndex = 0;
			}
		}
		
		// Every 11th tick, an effect tied to another char that has left the map is dropped.
		if (GameCanvas.gameTick % 11 == 0) {
			if (c != null && c != Char.myCharz()
			&& !GameScr.vCharInMap.contains(c)) {
				vEffect3.removeElement(this);
			}
		}
	}
}
