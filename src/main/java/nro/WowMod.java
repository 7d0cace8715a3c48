package nro;

import java.util.Vector;

import main.GameCanvas;

/**
 * Holds six on/off feature switches and runs the enabled ones from per-frame hooks: input() opens
 * the feature menu on a tap of an on-screen button, paint() draws that button, and update() runs
 * the automatic actions. chat() flips the same switches from typed commands. All three hooks do
 * nothing while blocked() reports an overlay, dialog or map load. The switch array, the chosen mob
 * ids and the last-action timestamps are static state shared by every method.
 */
public final class WowMod
{
	public static final boolean DEBUG;
	/**
	 * Indexed by feature as chat() and update() use it: 0 revive, 1 pick up, 2 attack, 3 boss
	 * focus, 4 hide logo, 5 slaughter; of these only index 4 is written to the record store.
	 */
	private static boolean[] enabled;
	/**
	 * Parallel to enabled; toggle() prints labels[index] followed by the new state.
	 */
	private static String[] labels;
	/**
	 * Mob template ids chosen for slaughter; while empty, every attackable mob qualifies.
	 */
	private static Vector mobTypes;
	/**
	 * Times in milliseconds of the last action, compared with the current time in update() to
	 * throttle each feature.
	 */
	private static long revived;
	private static long picked;
	private static long focused;
	/**
	 * Shared by slaughter and auto-attack, so with both on they fire at most once per 500 ms
	 * combined.
	 */
	private static long attacked;

	static
	{
		DEBUG = false;
		enabled = new boolean[6];
		labels = new String[] {
			"T\u1ef1 \u0111\u1ed9ng h\u1ed3i sinh", "T\u1ef1 nh\u1eb7t", "T\u1ef1 \u0111\u00e1nh", "Auto focus boss", "\u1ea8n logo game",
			"T\u00e0n s\u00e1t"
		};
		mobTypes = new Vector();
		revived = 0L;
		picked = 0L;
		focused = 0L;
		attacked = 0L;
		// Restores the hide-logo switch; any stored value other than 1 leaves it off.
		enabled[4] = Rms.loadRMSInt("wowHideLogo") == 1;
	}

	/**
	 * index must be 0 to 5, or the array access throws.
	 */
	public static String state(int index)
	{
		return enabled[index]? "[B\u1eadt]" : "[T\u1eaft]";
	}

	public static void toggle(int index)
	{
		enabled[index] = !enabled[index];
		// Only the logo switch survives a restart.
		if (index == 4)
			Rms.saveRMSInt("wowHideLogo", enabled[index]? 1 : 0);
		GameScr.info1.addInfo(labels[index] + " " + state(index), 0);
	}

	public static boolean hasMob(int mobType)
	{
		return mobTypes.contains(new Integer(mobType));
	}

	/**
	 * Toggles membership: an id that is present is removed, otherwise it is added; Integer
	 * compares by value, so fresh boxes still match.
	 */
	public static void chooseMob(int mobType)
	{
		Integer value = new Integer(mobType);
		if (mobTypes.contains(value))
			mobTypes.removeElement(value);
		else
			mobTypes.addElement(value);
	}

	public static void clearMobs()
	{
		mobTypes.removeAllElements();
	}

	/**
	 * Scans the bag in slot order, sends a use request for the first item whose id is in the
	 * chosen list and returns; a null bag or no match shows a message instead.
	 */
	public static void useQuick(boolean potara)
	{
		Item[] items = Char.myCharz().arrItemBag;
		if (items != null)
		{
			for (int i = 0; i < items.length; ++i)
			{
				Item item = items[i];
				if (item != null && item.template != null)
				{
					short id = item.template.id;
					if (potara ? (id == 454 || id == 921 || id == 1165 || id == 1129 || id == 2098 || id == 2099) : (id == 1296))
					{
						Service.gI().useItem((byte)0, (byte)1, (byte)i, (short)-1);
						return;
					}
				}
			}
		}

		GameScr.info1.addInfo(potara? "Không tìm thấy bông tai hợp thể trong túi" : "Không tìm thấy Máy dò boss trong túi", 0);
	}

	public static boolean chat(String text)
	{
		// Normalised so "AHS " matches "ahs"; true means the text was taken as a command, and no
		// command here reaches index 4.
		text = text.trim().toLowerCase();
		if (text.equals("ahs"))
		{
			toggle(0);
			return true;
		}
		if (text.equals("anhat"))
		{
			toggle(1);
			return true;
		}
		if (text.equals("ak"))
		{
			toggle(2);
			return true;
		}
		if (text.equals("afc"))
		{
			toggle(3);
			return true;
		}
		if (text.equals("ts"))
		{
			toggle(5);
			return true;
		}
		if (text.equals("mod") || text.equals("menu"))
		{
			WowFeatures.open();
			return true;
		}
		return false;
	}

	/**
	 * True while anything covers the game screen, which pauses input(), paint() and update()
	 * alike.
	 */
	public static boolean blocked()
	{
		return GameCanvas.currentScreen != GameScr.gI() ||
			GameCanvas.currentDialog != null ||
			GameCanvas.panel.isShow ||
			GameCanvas.menu.showMenu ||
			ChatTextField.gI().isShow ||
			ChatPopup.currChatPopup != null ||
			InfoDlg.isLock ||
			Char.isLoadingMap;
	}

	private static int buttonX()
	{
		return GameCanvas.w - 78;
	}

	private static int buttonY()
	{
		// Screens narrower than 220 push the 40x23 button down to y 37; x is always 78 from the
		// right edge.
		return GameCanvas.w < 220 ? 37 : 3;
	}

	public static boolean input()
	{
		if (blocked())
			return false;
		// Only a click released inside the button counts; pointer and key state is cleared so the
		// same tap does not also reach the game.
		if (GameCanvas.isPointerJustRelease && GameCanvas.isPointerClick && GameCanvas.isPointerHoldIn(buttonX(), buttonY(), 40, 23))
		{
			GameCanvas.clearAllPointerEvent();
			GameCanvas.clearKeyHold();
			GameCanvas.clearKeyPressed();
			WowFeatures.open();
			return true;
		}
		return false;
	}

	public static void paint(mGraphics g)
	{
		if (blocked())
			return;
		// Resets translation to the origin so the button lands at screen coordinates whatever
		// camera offset was active.
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		g.setClip(0, 0, GameCanvas.w, GameCanvas.h);
		if (!enabled[4])
			WowBrand.paintMap(g);
		g.setColor(2373196);
		g.fillRect(buttonX(), buttonY(), 40, 23);
		g.setColor(15117635);
		g.drawRect(buttonX(), buttonY(), 40, 23);
		mFont.tahoma_7b_yellow.drawString(g, "WOW", buttonX() + 20, buttonY() + 6, mFont.CENTER);
	}

	public static void update()
	{
		if (blocked())
			return;
		Char me = Char.myCharz();
		long now = System.currentTimeMillis();

		// While dead, a revive request is sent at most once per second.
		if (enabled[0] && now - revived >= 1000L && (me.cHP <= 0L || me.meDead || me.statusMe == Char.A_DEAD))
		{
			revived = now;
			Service.gI().wakeUpFromDead();
		}

		// Every later feature is skipped while dead, in status 5 or stoned.
		if (me.meDead || me.cHP <= 0L || me.statusMe == Char.A_DEAD || me.statusMe == 5 || me.stone)
			return;

		if (enabled[3] && now - focused >= 500L)
		{
			focused = now;
			for (int i = 0; i < GameScr.vCharInMap.size(); ++i)
			{
				Char target = (Char)GameScr.vCharInMap.elementAt(i);
				// A boss candidate has a negative id, cTypePk 5, a name not starting with "Đ" and
				// HP left; the first match wins and clears the other focus targets.
				if (target != null && target.charID < 0 && target.cTypePk == 5 && target.cName.startsWith("Đ") == false && target.cHP > 0L)
				{
					me.charFocus = target;
					me.mobFocus = null;
					me.npcFocus = null;
					me.itemFocus = null;
					break;
				}
			}
		}

		// With boss focus on and a negative-id character focused, slaughter waits, so boss focus
		// takes priority.
		if (enabled[5] && now - attacked >= 500L && (!enabled[3] || me.charFocus == null || me.charFocus.charID >= 0))
		{
			attacked = now;
			Mob nearest = null;
			long best = Long.MAX_VALUE;
			for (int i = 0; i < GameScr.vMob.size(); ++i)
			{
				Mob mob = (Mob)GameScr.vMob.elementAt(i);
				if (!GameScr.isMeCanAttackMob(mob) || mobTypes.size() > 0 && !hasMob(mob.templateId))
					continue;
				// Squared distance avoids a square root and ranks the same; longs keep it from
				// overflowing, e.g. dx 30, dy 40 gives 2500.
				long dx = mob.x - me.cx;
				long dy = mob.y - me.cy;
				long d = dx * dx + dy * dy;
				if (d < best)
				{
					best = d;
					nearest = mob;
				}
			}
			if (nearest != null)
			{
				me.mobFocus = nearest;
				me.charFocus = null;
				GameScr.gI().wowSlaughterStep();
			}
		}

		// Runs only while the character is not moving.
		if (enabled[1] && now - picked >= 500L && me.currentMovePoint == null)
		{
			picked = now;
			ItemMap nearest = null;
			long best = Long.MAX_VALUE;
			for (int i = 0; i < GameScr.vItemMap.size(); ++i)
			{
				ItemMap item = (ItemMap)GameScr.vItemMap.elementAt(i);
				// Skips template 673 and items owned by another player; playerId -1 means anyone
				// may take it.
				if (item == null || item.template == null || item.template.id == 673 || item.playerId != -1 && item.playerId != me.charID)
					continue;
				long dx = item.x - me.cx;
				long dy = item.y - me.cy;
				long d = dx * dx + dy * dy;
				if (d < best)
				{
					best = d;
					nearest = item;
				}
			}
			if (nearest != null)
			{
				me.itemFocus = nearest;
				GameScr.gI().wowPick();
			}
		}

		// Uses the attacked timestamp shared with slaughter.
		if (enabled[2] && now - attacked >= 500L)
		{
			attacked = now;
			GameScr.gI().wowAttack();
		}
	}
}
