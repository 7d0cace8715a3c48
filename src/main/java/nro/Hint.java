/*
 * Keeps the hand's target in static fields. Each helper works out x, y above its target and sets
 * isPaint, clearing it when there is no target so the hand hides. They read the player's current
 * task and the lists of GameScr and TileMap.
 */
package nro;

/**
 * Where the task hand points. GameCanvas picks the target for each task step and draws the hand
 * (and an edge arrow when the target is off screen); these helpers aim it at the task's waypoint,
 * NPC or mob. isPaint means x, y are map pixels rather than screen pixels.
 */
public final class Hint {

	public static int x, y, t, trans, type;
	public static boolean isPaint, isShow, isViewArrow, paintFlare;
	public static boolean isViewPotential, isViewMap, isCloseMap, activeClick;

	/**
	 * Points at waypoint index of this map, the way towards the task's map.
	 */
	public static void nextMap(int index) {
		if (TileMap.vGO.size() == 0) {
			isPaint = false;
			return;
		}
		// An index past the end points at the last waypoint; a negative index throws.
		Waypoint w = (Waypoint) TileMap.vGO.elementAt(Math.min(index, TileMap.vGO.size() - 1));
		x = (w.minX + w.maxX) / 2;
		// The point is 20 px above the waypoint's top edge, at its horizontal middle.
		y = w.minY - 20;
		isPaint = true;
	}

	/**
	 * Points at the task's NPC when it is on this map.
	 */
	public static void clickNpc() {
		Task task = Char.myCharz().taskMaint;
		isPaint = false;
		// With no task the loop never runs and isPaint stays false; the first matching NPC wins.
		for (int i = 0; task != null && i < GameScr.vNpc.size(); i++) {
			Npc npc = (Npc) GameScr.vNpc.elementAt(i);
			if (npc.template.npcTemplateId == task.npcTemplateId) {
				x = npc.cx;
				// The hand sits 60 px above the NPC's position.
				y = npc.cy - 60;
				isPaint = true;
				return;
			}
		}
	}

	/**
	 * Points at the nearest living mob of the task's kind.
	 */
	public static void clickMob() {
		Task task = Char.myCharz().taskMaint;
		Char me = Char.myCharz();
		isPaint = false;
		// The strict test keeps the first of several mobs at the same distance.
		int best = Integer.MAX_VALUE;
		for (int i = 0; task != null && i < GameScr.vMob.size(); i++) {
			Mob mob = (Mob) GameScr.vMob.elementAt(i);
			int d = Res.abs(mob.x - me.cx) + Res.abs(mob.y - me.cy);
			if (!mob.isDead() && mob.templateId == task.mobTemplateId && d < best) {
				best = d;
				x = mob.x;
				// The hand sits 40 px above the mob's position.
				y = mob.y - 40;
				isPaint = true;
			}
		}
	}

	/**
	 * True when the bag holds the item the task asks for.
	 */
	public static boolean isHaveItem() {
		Task task = Char.myCharz().taskMaint;
		Item[] bag = Char.myCharz().arrItemBag;
		// False when there is no task or no bag.
		for (int i = 0; task != null && bag != null && i < bag.length; i++)
			if (bag[i] != null && bag[i].template != null && bag[i].template.id == task.itemTemplateId)
				return true;
		return false;
	}
}
