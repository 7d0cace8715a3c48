/*
 * Holds two flags, an amount and two text fields, with no behaviour.
 */
package nro;

public final class Archivement {
	public boolean isFinish;

	public boolean isRecieve;

	public int money;

	public String info1;

	public String info2;
}
