/*
 * Holds the current task step's ids; each target id stays -1 until one is set.
 */
package nro;

/**
 * The player's current task step, as the server sent it, with the targets the hints point at.
 */
public final class Task {

	public short taskId;
	public int index;
	public int mapId = -1;
	public int npcTemplateId = -1;
	public int mobTemplateId = -1;
	public int itemTemplateId = -1;
}
