/*
 * Drives the speech bubble that follows the player's character. update() runs each tick: it eases
 * the position toward a target, flips a two-frame icon and advances the message queue in
 * info.infoWaitToShow. paint() draws the bubble where it currently is. The add methods queue text
 * and clear isDone, so the bubble tracks the character again.
 */
package nro;

import main.GameCanvas;

public final class InfoMe {

	/**
	 * Icon ids indexed by character gender, then by animation frame; paint reads [cgender][frame].
	 */
	public int[][] charId = new int[3][];
	public Info info = new Info();
	private int dir, frame, frameTick;
	private int cmtoY;
	public int cmy;
	/**
	 * cmdy and cmdx carry the sub-pixel remainder (0 to 15 sixteenths) between ticks; cmvy and
	 * cmvx hold the scaled distance to the target.
	 */
	private int cmdy, cmvy, cmtoX;
	public int cmx;
	private int cmdx;
	private int cmvx;
	/**
	 * Set once the last message expires; while set, update() stops re-aiming the bubble at the
	 * character.
	 */
	public boolean isDone;
	public boolean isUpdate = true;
	/**
	 * Ticks left before the panel opens on its enemy tab; counts down only while isDone is false.
	 */
	public int timeDelay;
	public int playerID;
	public Command cmdChat;

	public InfoMe() {
		for (int i = 0; i < charId.length; i++) {
			charId[i] = new int[3];
		}
	}

	public final void paint(mGraphics g) {
		if (equals(GameScr.info2) && GameScr.gI().isVS()
				|| equals(GameScr.info2) && GameScr.gI().popUpYesNo != null || !GameScr.isPaint
				|| GameCanvas.currentScreen != GameScr.gI() && GameCanvas.currentScreen != CrackBallScr.gI()
				|| ChatPopup.serverChatPopUp != null || !isUpdate || Char.isChangingMap
				|| GameCanvas.panel.isShow && equals(GameScr.info2)) {
			return;
		}
		// Resets to the screen origin with a full clip, so cmx and cmy act as screen coordinates
		// whatever translation the caller left.
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		g.setClip(0, 0, GameCanvas.w, GameCanvas.h);
		if (info != null) {
			info.paint(g, cmx, cmy, dir);
		}
		if (info.info != null && info.info.charInfo == null && charId != null) {
			// Without character info, the icon bobs 1 pixel down on ticks 6 to 9 of every 10 and
			// is mirrored when dir is not 1.
			SmallImage.drawSmallImage(g, charId[Char.myCharz().cgender][frame], cmx, cmy + 3 + (GameCanvas.gameTick % 10 > 5 ? 1 : 0), dir == 1 ? 0 : 2, StaticObj.VCENTER_HCENTER);
		}
		g.translate(-g.getTranslateX(), -g.getTranslateY());
	}

	public final void update() {
		// With the queue empty but the bubble still on screen, timeW counts down; at zero the
		// bubble snaps to -40 and timeW refills to 200.
		if (info != null && info.infoWaitToShow != null && info.infoWaitToShow.size() == 0
				&& cmy != -40) {
			info.timeW--;
			if (info.timeW <= 0) {
				cmy = -40;
				info.time = 0;
				info.infoWaitToShow.removeAllElements();
				info.says = null;
				info.timeW = 200;
			}
		}
		if (equals(GameScr.info2) && GameScr.gI().popUpYesNo != null || !isUpdate) {
			return;
		}
		if (cmy != cmtoY) {
			// Each tick moves a quarter of the remaining gap: the gap times 4 plus the carry,
			// shifted down by 4. From 0 toward 100, cmy goes to 25, then 43 with 12 left in cmdy.
			cmvy = cmtoY - cmy << 2;
			cmdy += cmvy;
			cmy += cmdy >> 4;
			cmdy &= 15;
		}
		// The same easing on x: cmtoX is the x target and cmdx is the carry.
		if (cmx != cmtoX) {
			cmvx = cmtoX - cmx << 2;
			cmdx += cmvx;
			cmx += cmdx >> 4;
			cmdx &= 15;
		}
		frameTick++;
		if (frameTick == 5) {
			frameTick = 0;
			if (frame == 0) {
				frame = 1;
			} else {
				frame = 0;
			}
		}
		if (info == null) {
			return;
		}
		if (info.info != null) {
			if (!isDone) {
				if (timeDelay > 0) {
					timeDelay--;
					if (timeDelay == 0) {
						GameCanvas.panel.setTabEnemy();
						GameCanvas.panel.show();
					}
				}
				// The target is re-aimed every third tick, 20 pixels behind the facing side, and
				// pulled inward by half the text width near either edge.
				if (GameCanvas.gameTick % 3 == 0) {

					if (Char.myCharz().cdir == 1) {
						cmtoX = Char.myCharz().cx - 20 - GameScr.cmx;
					}
					if (Char.myCharz().cdir == -1) {
						cmtoX = Char.myCharz().cx + 20 - GameScr.cmx;
					}
					if (cmtoX <= 24) {
						cmtoX += info.sayWidth / 2;
					}
					if (cmtoX >= GameCanvas.w - 24) {
						cmtoX -= info.sayWidth / 2;
					}
					cmtoY = Char.myCharz().cy - 40 - GameScr.cmy;
					// Keeps the top on screen: with 2 lines of text the target y is at least
					// (2+1)*12+10 = 46.
					if (info.says != null
							&& cmtoY < (info.says.length + 1) * 12 + 10) {
						cmtoY = (info.says.length + 1) * 12 + 10;
					}

					// character info: anchor near the right edge of the screen
					if (info.info.charInfo != null) {
						if (GameCanvas.w - 50 > 155 + info.w) {
							cmtoX = GameCanvas.w - 60 - info.w / 2;
							cmtoY = info.h + 10;
						} else {
							cmtoX = GameCanvas.w - 20 - info.w / 2;
							cmtoY = 45 + info.h;
							if (GameCanvas.w > GameCanvas.h
									|| GameCanvas.w < 220) {
								cmtoX = GameCanvas.w - 20 - info.w / 2;
								cmtoY = info.h + 10;
							}
						}
					}
				}

				// Faces the icon toward the character, giving -1 when the bubble is to its right.
				if (cmx > Char.myCharz().cx - GameScr.cmx) {
					dir = -1;
				} else {
					dir = 1;
				}
			}

			if (info.info != null) {
				// The head message lasts speed ticks when timeCount is 0, or otherwise timeCount
				// wall-clock seconds. It is then removed and the next one is loaded through
				// getInfo.
				if (info.infoWaitToShow.size() > 1) {
					if (info.info.timeCount == 0) {
						info.time++;
						if (info.time >= info.info.speed) {
							info.time = 0;
							info.infoWaitToShow.removeElementAt(0);
							InfoItem t = (InfoItem) info.infoWaitToShow.firstElement();
							info.info = t;
							info.getInfo();
							return;
						}

					} else {
						info.info.curr = System.currentTimeMillis();
						if (info.info.curr - info.info.last >= 1000) {
							info.info.last = System.currentTimeMillis();
							info.info.timeCount--;
						}

						if (info.info.timeCount == 0) {
							info.infoWaitToShow.removeElementAt(0);
							if (info.infoWaitToShow.size() == 0) {
								return;
							}

							InfoItem t = (InfoItem) info.infoWaitToShow.firstElement();
							info.info = t;
							info.getInfo();
							return;
						}
					}
				} else if (info.infoWaitToShow.size() == 1) {
					if (info.info.timeCount == 0) {
						info.time++;
						if (info.time >= info.info.speed) {
							isDone = true;
						}
						if (info.time == info.info.speed) {
							cmtoY = -40;
							cmtoX = Char.myCharz().cx
									- GameScr.cmx
									+ (Char.myCharz().cdir == 1 ? -20
											: 20);
						}
						if (info.time >= info.info.speed + 20) {
							info.time = 0;
							info.infoWaitToShow.removeAllElements();
							info.says = null;
							return;
						}
					} else {
						info.info.curr = System.currentTimeMillis();
						if (info.info.curr - info.info.last >= 1000) {
							info.info.last = System.currentTimeMillis();
							info.info.timeCount--;
						}
						if (info.info.timeCount == 0) {
							isDone = true;
							cmtoY = -40;
							cmtoX = Char.myCharz().cx
									- GameScr.cmx
									+ (Char.myCharz().cdir == 1 ? -20
											: 20);
							info.time = 0;
							info.infoWaitToShow.removeAllElements();
							info.says = null;
							cmdChat = null;
						}
					}
				}
			}
		}
	}

	public final void addInfoWithChar(String str, Char c, boolean isPlayer) {
		playerID = c.charID;
		info.addInfo(str, 3, c, isPlayer);
		isDone = false;
	}

	public final void addInfo(String str, int cx) {
		str = Res.changeString(str);

		// Skips a repeat of the last queued text; above 10 queued, the 5 oldest are dropped first,
		// so 11 becomes 6.
		if (info.infoWaitToShow.size() > 0
				&& str.equals(((InfoItem) info.infoWaitToShow.lastElement()).s)) {
			return;
		}

		if (info.infoWaitToShow.size() > 10) {
			for (int j = 0; j < 5; j++) {
				info.infoWaitToShow.removeElementAt(0);
			}
		}

		info.addInfo(str, cx, null, false);
		// A lone new message starts at the top beside the character, so update() eases it down.
		if (info.infoWaitToShow.size() == 1) {
			cmy = 0;
			cmx = Char.myCharz().cx - GameScr.cmx
					+ (Char.myCharz().cdir == 1 ? -20 : 20);
		}
		isDone = false;
	}
}
