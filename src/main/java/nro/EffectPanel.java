/*
 * Plays a frame sequence from GameScr.efs at a fixed point while queued in
 * Effect2.vEffect2Outside. Each update() call advances one frame, and paint() draws the current
 * frame at dx0, dy0 plus that frame's offsets.
 */
package nro;

public final class EffectPanel extends Effect2 {
	
	private EffectCharPaint eff;

    private int frameIndex;

    private int dx0,  dy0;

    private short loopCount = 0;
    
    private long timer = 0;

    /**
     * effIndex is one-based because efs is read at effIndex - 1, so 1 selects efs[0]. loopCount is
     * set to 2, so the sequence plays twice.
     */
    public static void addEffect(int effIndex, int x, int y, int loop) {
        EffectPanel effect = new EffectPanel();
        effect.eff = GameScr.efs[effIndex - 1];
        effect.dx0 = x;
        effect.dy0 = y;
        effect.loopCount = 2;
        Effect2.vEffect2Outside.addElement(effect);
    }

    public final void paint(mGraphics g) {
    	// Drawing is skipped once GameScr.countEff reaches 8. The count rises here only when
    	// zoomLevel is 1.
    	if(mGraphics.zoomLevel == 1) GameScr.countEff++;
        if (GameScr.countEff < 8) {
            int cx = dx0 + eff.arrEfInfo[frameIndex].dx;
            int cy = dy0 + eff.arrEfInfo[frameIndex].where;
			SmallImage.drawSmallImage(g, eff.arrEfInfo[frameIndex].idImg,
					cx, cy, 0,
					StaticObj.VCENTER_HCENTER);
		}
    }

    public final void update() {
        // With loopCount 2, running past the last frame drops the count to 1 and restarts at frame
        // 0. After the next pass it reaches 0 and the effect removes itself from the outside list.
        frameIndex++;
        if (frameIndex >= eff.arrEfInfo.length) {
            loopCount--;
            if (loopCount <= 0) // stop
            {
                Effect2.vEffect2Outside.removeElement(this);
                return;
            } else {
                frameIndex = 0;
            }
        }
    }

}
