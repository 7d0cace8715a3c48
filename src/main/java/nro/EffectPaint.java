/*
 * Ties an effect's paint frames to a character or a mob. getImgId returns the image id of frame
 * index.
 */
package nro;

public final class EffectPaint {
	
	public EffectCharPaint arrEfInfo;
	
	public Char eChar;
	
	public Mob eMob;
	
	public boolean isFly;
	
	public int index;
	
	public int getImgId() {
		return this.arrEfInfo.arrEfInfo[index].idImg;
	}
}
