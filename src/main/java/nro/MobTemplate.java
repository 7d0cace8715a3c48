/*
 * Holds the stats, movement values and effect data of one monster type.
 */
package nro;

public final class MobTemplate {

	public byte type;

	public String name;

	public int hp;

	public byte rangeMove;

	public byte speed;

	public byte dartType;

	public EffectData data;
}
