/*
 * Holds a two-team match display: team names, scores toward maxPoint, life counts, and a start
 * time taken from GameCanvas.timeNow plus a duration in seconds.
 */
package nro;

import main.GameCanvas;

public final class InfoPhuBan {

	public int type_PB;
	public int maxPoint;
	public short idmapPaint;
	public long timeStart;
	public short timeSecond;
	public int pointTeam1, pointTeam2;
	public int maxLife = 1, lifeTeam1, lifeTeam2;
	public int color_1, color_2;
	public String nameTeam1, nameTeam2;

	public InfoPhuBan(int type_PB, short idmapPaint, String nameTeam1, String nameTeam2, int pointWin, short time) {
		this.type_PB = type_PB;
		this.idmapPaint = idmapPaint;
		this.nameTeam1 = nameTeam1;
		this.nameTeam2 = nameTeam2;
		timeSecond = time;
		timeStart = GameCanvas.timeNow;
		maxPoint = pointWin;
		// A zero or negative pointWin becomes 1, so maxPoint is never below 1.
		if (this.maxPoint <= 0) {
			this.maxPoint = 1;
		}
		pointTeam1 = 0;
		pointTeam2 = 0;

		color_1 = 4;
		color_2 = 6;
	}

	/**
	 * Replaces only the type and both life counts; the time fields keep the values the constructor
	 * set.
	 */
	public void updateTime(int type, int teamdem, int teamban) {
		this.type_PB = type;
		lifeTeam1 = teamdem;
		lifeTeam2 = teamban;
	}
}
