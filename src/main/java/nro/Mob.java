/*
 * Keeps one monster's position and hit points. update makes a living mob walk back and forth, and
 * paint draws it as a coloured oval with an eye, a name and a hit-point bar. Both stop doing
 * anything once hp is 0 or below.
 */
package nro;

/**
 * A monster on the map. It dies when the server says its hit points reached 0.
 */
public final class Mob {

	public static MobTemplate[] arrMobTemplate = new MobTemplate[0];

	public int mobId;
	public int templateId;
	public int x, y;
	public int hp, maxHp;
	private int xFirst, dir = 1, tick;

	public Mob(int mobId, int templateId, int x, int y, int hp, int maxHp) {
		this.mobId = mobId;
		this.templateId = templateId;
		this.x = xFirst = x;
		this.y = y;
		this.hp = hp;
		this.maxHp = maxHp;
	}

	public boolean isDead() {
		return hp <= 0;
	}

	/**
	 * A living mob paces up to 20 px either side of where it appeared.
	 */
	public void update() {
		// It moves 1 px on every third call and turns around once it is more than 20 px from
		// xFirst, so it ranges from xFirst - 21 to xFirst + 21.
		if (isDead() || ++tick % 3 != 0)
			return;
		x += dir;
		if (x > xFirst + 20 || x < xFirst - 20)
			dir = -dir;
	}

	public void paint(mGraphics g) {
		if (isDead())
			return;
		g.setColor(0x9c2a2a);
		g.fillArg(x - 10, y - 18, 20, 18, 0, 360);
		g.setColor(0xffffff);
		// The eye sits 4 px towards the walking direction.
		g.fillRect(x + dir * 4 - 1, y - 13, 3, 3);
		String name = templateId >= 0 && templateId < arrMobTemplate.length && arrMobTemplate[templateId] != null ? arrMobTemplate[templateId].name : "";
		mFont.tahoma_7_white.drawString(g, name, x, y - 32, mFont.CENTER, mFont.tahoma_7);
		g.setColor(0x400000);
		g.fillRect(x - 12, y - 22, 24, 3);
		g.setColor(0xff2020);
		// The red part scales with hp: hp 50 of 200 gives 24 * 50 / 200 = 6 px. A maxHp of 0 draws
		// no red part.
		g.fillRect(x - 12, y - 22, maxHp > 0 ? 24 * hp / maxHp : 0, 3);
	}
}
