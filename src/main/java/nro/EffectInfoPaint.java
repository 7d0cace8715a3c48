/*
 * Holds one paint step of an effect, which is an image id drawn at offset dx, dy.
 */
package nro;

public final class EffectInfoPaint {
	
	public int dx;
	
	public int dy;
	
	public int idImg;
}
