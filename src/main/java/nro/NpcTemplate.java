/*
 * Data holder with an NPC kind's id and the name that Npc paints.
 */
package nro;

/**
 * What kind of NPC a Npc is.
 */
public final class NpcTemplate {

	public int npcTemplateId;
	public String name;
}
