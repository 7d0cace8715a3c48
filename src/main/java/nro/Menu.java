/*
 * Shows a row of command buttons along the bottom of the screen that slide up when opened and down
 * when closed, and can be scrolled with keys, a drag or a flick. startAt lays out the buttons and
 * resets state, and it must run before the other methods because it creates menuTemY. Each frame,
 * updateMenuKey turns input into a selection, a scroll target and a delayed action. updateMenu
 * then moves the scroll and slide animations and runs the chosen command. paintMenu draws at the
 * current offsets. The scroll fields are static, so every instance shares them.
 */
package nro;

import javax.microedition.lcdui.Image;

import main.GameCanvas;

public final class Menu {

	public boolean showMenu;
	private MyVector menuItems;
	public int menuSelectedItem;
	public int menuX;
	public int menuY;
	private int menuW;
	private int menuH;
	/**
	 * Current y of each button, which starts at GameCanvas.h and eases toward menuY.
	 */
	private static int[] menuTemY;
	/**
	 * cmx is the drawn scroll offset, cmtoX the target it eases toward, and cmxLim the largest
	 * offset allowed.
	 */
	private static int cmtoX, cmx, cmxLim, xc;

	private Command left = new Command(mResources.SELECT, 0),				
			right = new Command(mResources.CLOSE, 0, GameCanvas.w - 71,
					GameCanvas.h - mScreen.cmdH + 1), center = null;
	private static Image imgMenu1 = mSystem
			.loadImage1("/mainImage/myTexture2dbtMenu1.png");
	private static Image imgMenu2 = mSystem
			.loadImage1("/mainImage/myTexture2dbtMenu2.png");
	private boolean disableClose; 
	public int tDelay;
	private int w;
	private int pa;
	private int pointerDownFirstX;
	/**
	 * The pointer x from the last three frames, newest at index 0, used for the drag delta and the
	 * flick speed.
	 */
	private int[] pointerDownLastX = new int[3];
	private boolean pointerIsDowning;
	private boolean isDownWhenRunning;
	/**
	 * Frames to wait before acting on the selection, counted down in updateMenu only while no
	 * button is sliding.
	 */
	private int waitToPerform;
	/**
	 * Flick velocity times 100; updateMenu adds cmRun/100 to cmtoX each frame.
	 */
	private int cmRun;
	private boolean touch;
	private boolean close;
	private int cmvx;
	private int cmdx;
	private boolean isClose;
	/**
	 * Items marked true run without closing; items left false close the menu first and run after
	 * the slide-out.
	 */
	private boolean[] isNotClose;

	/**
	 * x is not used; disableClose is set after startAt because startAt resets it to false.
	 */
	public final void startWithoutCloseButton(MyVector menuItems, int x) {
		startAt(menuItems);
		disableClose = true;
	}

	public final void startAt(MyVector menuItems, int x, int y) {
		startAt(menuItems);
		menuX = x;
		menuY = y;
		// Moves the menu up in 2 px steps until its bottom fits on the screen.
		while (menuY + menuH > GameCanvas.h)
			menuY -= 2;
	}

	public final void startAt(MyVector menuItems) {
		// A second call while open does nothing, so the current items stay in place.
		if (showMenu)
			return;

		isClose = false;
		touch = false;
		close = false;
		tDelay = 0;
		// A single item whose caption equals mResources.saying runs at once, and no menu is shown.
		if (menuItems.size() == 1) {
			menuSelectedItem = 0;
			Command cmd;
			if ((cmd = (Command) menuItems.elementAt(0)) != null) {
				if (cmd.caption.equals(mResources.saying)) {
					cmd.performAction();
					showMenu = false;
					InfoDlg.showWait();
					return;
				}
			}
		}
		SoundMn.gI();
		isNotClose = new boolean[menuItems.size()];
		for (int i = 0; i < isNotClose.length; i++) {
			isNotClose[i] = false;
		}
		disableClose = false;
		ChatPopup.currChatPopup = null;
		Effect2.vEffect3.removeAllElements();
		Effect2.vRemoveEffect2.removeAllElements();
		InfoDlg.hide();

		// An empty list returns here, after popups are cleared, with showMenu still false.
		if (menuItems.size() == 0)
			return;
		this.menuItems = menuItems;
		menuW = 60;
		menuH = 60;

		Command c;
		for (int i = 0; i < menuItems.size(); i++) {
			c = (Command) menuItems.elementAt(i);
			c.isPlaySoundButton = false;
			mFont.tahoma_7_yellow.getWidth(c.caption);
			
			c.subCaption = mFont.tahoma_7_yellow.splitFontArray(c.caption,
					menuW - 10);
		}

		menuTemY = new int[menuItems.size()];

		// Centres the row, for example 3 buttons (180 px) on a 240 px screen gives menuX 30; a row
		// wider than the screen starts at 1.
		menuX = (GameCanvas.w - menuItems.size() * menuW) / 2;
		if (menuX <= 0)
			menuX = 1;
		menuY = GameCanvas.h - menuH - (Paint.hTab + 1) - 1;
		if (GameCanvas.isTouch)
			menuY -= 3;
		menuY += 27;

		// buttons start below the screen and slide up
		for (int i = 0; i < menuTemY.length; i++) {
			menuTemY[i] = GameCanvas.h;
		}

		showMenu = true;
		menuSelectedItem = 0;

		// Scroll range, for example 6 buttons (360 px) on a 240 px screen gives 120.
		cmxLim = menuItems.size() * menuW - GameCanvas.w;
		if (cmxLim < 0)
			cmxLim = 0;
		cmtoX = cmx = 0;
		xc = 50;

		// Width used for pointer hit tests, capped to the screen.
		w = ((menuItems.size() * menuW) - 1);
		if (w > GameCanvas.w - 2)
			w = GameCanvas.w - 2;
		
		// On touch screens nothing is highlighted until a tap.
		if (GameCanvas.isTouch)
			menuSelectedItem = -1;
	}

	private boolean isScrolling() {
		// The last button starts moving last, so the slide is over only when it arrives.
		if ((!isClose && menuTemY[menuTemY.length - 1] > menuY)
				|| (isClose && menuTemY[menuTemY.length - 1] < GameCanvas.h))
			return true;
		return false;
	}

	public final void updateMenuKey() {
		
		if (GameScr.gI().activeRongThan && GameScr.gI().isUseFreez) return;
		
		if (!showMenu || isScrolling())
			return;
		boolean isMove = false;
		if (GameCanvas.keyPressed[2] || GameCanvas.keyPressed[4]) {
			isMove = true;
			menuSelectedItem--;
			if (menuSelectedItem < 0) {
				menuSelectedItem = menuItems.size() - 1;
			}
		} else if (GameCanvas.keyPressed[8] || GameCanvas.keyPressed[6]) {
			isMove = true;
			menuSelectedItem++;
			if (menuSelectedItem > menuItems.size() - 1) {
				menuSelectedItem = 0;
			}
		} else if (GameCanvas.keyPressed[5]) {
			// The fire key acts after 2 frames of updateMenu.
			waitToPerform = 2;
		} else if (GameCanvas.keyPressed[12]) { 
			if (!GameScr.gI().isRongThanMenu()) {
				if (isScrolling()) {
					return;
				}
				if (left.type <= 0)
					waitToPerform = 2;
				SoundMn.gI();
			}
			
		} else if (!GameScr.gI().isRongThanMenu() && !disableClose && (GameCanvas.keyPressed[13] || mScreen.getCmdPointerLast(right))) { 
			if (isScrolling()) {
				return;
			}
			if (!close) {
				close = true;
			}
			isClose = true;
			SoundMn.gI();
		}

		if (isMove) {
			// Brings the selection toward the centre, for example item 3 on a 240 px screen gives
			// 240-120=120 before clamping; at either end the view jumps at once.
			cmtoX = (menuSelectedItem * menuW + menuW) - GameCanvas.w / 2;
			if (cmtoX > cmxLim)
				cmtoX = cmxLim;
			if (cmtoX < 0)
				cmtoX = 0;
			if (menuSelectedItem == menuItems.size() - 1
					|| menuSelectedItem == 0)
				cmx = cmtoX; 
		}

		boolean isPanelClear = true;
		if (GameCanvas.panel.CP != null && GameCanvas.panel.CP.isClip) {
			if (GameCanvas.isPointerHoldIn(GameCanvas.panel.CP.cx, 0,
					GameCanvas.panel.CP.sayWidth + 2, GameCanvas.panel.CP.ch))	{			
				isPanelClear = false;
				GameCanvas.panel.CP.updateKey(); 
			}
		}

		// A release outside the menu closes it (else branch), unless closing is disabled, a drag
		// is active, the dragon menu is up, or the chat popup holds the pointer.
		if (disableClose || (!GameCanvas.isPointerJustRelease || GameCanvas.isPointer(menuX, menuY, w, menuH)
						|| pointerIsDowning || GameScr.gI().isRongThanMenu() || !isPanelClear)) {
			if (GameCanvas.isPointerDown) {

				if (!pointerIsDowning
						&& GameCanvas.isPointer(menuX, menuY, w,
								menuH)) {
					for (int i = 0; i < pointerDownLastX.length; i++) {
						pointerDownLastX[i] = GameCanvas.px;
					}
					pointerDownFirstX = GameCanvas.px;
					pointerIsDowning = true;
					// A press during a flick only stops it, and isDownWhenRunning keeps that press
					// from selecting.
					isDownWhenRunning = cmRun != 0;
					cmRun = 0;
				} else if (pointerIsDowning) {
					pa++;
					// Holding still for more than 5 frames selects the button under the pointer.
					if (pa > 5 && pointerDownFirstX == GameCanvas.px
							&& !isDownWhenRunning) {
						pointerDownFirstX = -1000;
						menuSelectedItem = (cmtoX + GameCanvas.px - menuX)
								/ menuW;
					}
					int dx = GameCanvas.px - pointerDownLastX[0];
					if (dx != 0 && menuSelectedItem != -1) {
						menuSelectedItem = -1;
					}

					for (int i = pointerDownLastX.length - 1; i > 0; i--) {
						pointerDownLastX[i] = pointerDownLastX[i - 1];
					}
					pointerDownLastX[0] = GameCanvas.px;
					cmtoX -= dx;
					if (cmtoX < 0)
						cmtoX = 0;
					if (cmtoX > cmxLim)
						cmtoX = cmxLim;
					// Past either end the drag moves half as far, so it resists.
					if (cmx < 0 || cmx > cmxLim)
						dx /= 2;
					cmx -= dx;
				}

			}
			if (GameCanvas.isPointerJustRelease && pointerIsDowning) {
				int dx = GameCanvas.px - pointerDownLastX[0];
				GameCanvas.isPointerJustRelease = false;
				// Counts as a tap when both the last-frame move and the total move are under 20
				// px; for example cmtoX 0, px 100 and menuX 30 select (0+100-30)/60 = 1, which
				// fires after 10 frames.
				if (Res.abs(dx) < 20
						&& Res.abs(GameCanvas.px
								- pointerDownFirstX) < 20
						&& !isDownWhenRunning) {
					cmRun = 0;
					cmtoX = cmx;
					pointerDownFirstX = -1000;
					menuSelectedItem = (cmtoX + GameCanvas.px - menuX)
							/ menuW;
					if (menuSelectedItem > menuItems.size() - 1)
						menuSelectedItem = menuItems.size() - 1;
					pa = 0;
					waitToPerform = 10;
				}

				else if (menuSelectedItem != -1 && pa > 5) {
					pa = 0;
					waitToPerform = 1;
				} else if (menuSelectedItem == -1 && !isDownWhenRunning) {
					if (cmx < 0) {
						cmtoX = 0;
					} else if (cmx > cmxLim) {
						cmtoX = cmxLim;
					} else {
						// flick speed from the last few pointer moves
						dx = GameCanvas.px - pointerDownLastX[0]
								+ (pointerDownLastX[0] - pointerDownLastX[1])
								+ (pointerDownLastX[1] - pointerDownLastX[2]);
						// The sum equals px minus the x from three frames back; a move of more
						// than 10 either way becomes 10 px per frame, and a smaller one gives no
						// flick.
						if (dx > 10)
							dx = 10;
						else if (dx < -10)
							dx = -10;
						else
							dx = 0;
						cmRun = -dx * 100;
					}
				}
				pointerIsDowning = false;
				pa = 0;
				GameCanvas.isPointerJustRelease = false;
			}

			// Clears input so that other handlers do not also act on it this frame.
			GameCanvas.clearKeyPressed();
			GameCanvas.clearKeyHold();
		} else {
			pointerDownFirstX = 0;
			pa = 0;
			pointerIsDowning = false;
			GameCanvas.clearAllPointerEvent();
			isClose = true;
			close = true;
			SoundMn.gI();
		}
	}

	public final void paintMenu(mGraphics g) {
		if (GameScr.gI().activeRongThan && GameScr.gI().isUseFreez) {
			return;
		}
		
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		// Shifts by the scroll offset after the translation is reset, and resets it again at the
		// end so later painting is not offset.
		g.translate(-cmx, 0);
		for (int i = 0; i < menuItems.size(); i++) {
			if (i == menuSelectedItem)
				g.drawImage(imgMenu2, menuX + i * menuW + 1, menuTemY[i] + 1, 0);
			else
				g.drawImage(imgMenu1, menuX + i * menuW + 1, menuTemY[i] + 1, 0);
			String[] subs = ((Command) menuItems.elementAt(i)).subCaption;
			if (subs == null)
				subs = new String[] { ((Command) menuItems.elementAt(i)).caption };
			// Centres the lines at 14 px each, for example 2 lines give (60-28)/2+1 = 17.
			int cury = menuTemY[i] + (menuH - subs.length * 14) / 2 + 1;
			Command cmd = (Command) menuItems.elementAt(i);
			
			for (int j = 0; j < subs.length; j++) {
				if (i == menuSelectedItem)
					mFont.tahoma_7b_green2.drawString(g, subs[j], menuX + i
							* menuW + menuW / 2, cury + j * 14, mFont.CENTER);
				else {
					if (cmd.isDisplay) {
						mFont.tahoma_7b_red.drawString(g, subs[j], menuX + i
								* menuW + menuW / 2, cury + j * 14, mFont.CENTER);
					} else
						mFont.tahoma_7b_dark.drawString(g, subs[j], menuX + i
								* menuW + menuW / 2, cury + j * 14, mFont.CENTER);
				}
			}
		}
		g.translate(-g.getTranslateX(), -g.getTranslateY());

	}

	public final void updateMenu() {
		if (cmRun != 0) {
			if (!pointerIsDowning) {
				// Hitting a bound clamps cmtoX without copying it to cmx, so the easing below
				// moves cmx the rest of the way.
				cmtoX += cmRun / 100;
				if (cmtoX < 0)
					cmtoX = 0;
				else if (cmtoX > cmxLim)
					cmtoX = cmxLim;
				else
					cmx = cmtoX;
				// The speed decays by a tenth each frame, and anything under 100 stops it.
				cmRun = cmRun * 9 / 10;
				if (cmRun < 100 && cmRun > -100)
					cmRun = 0;
			}
		}
		if (cmx != cmtoX) {
			if (!pointerIsDowning) {
				// Moves cmx a quarter of the way to cmtoX, carrying 4 fractional bits in cmdx; for
				// a gap of 40, cmdx gets 160 and cmx moves 10.
				cmvx = (cmtoX - cmx) << 2;
				cmdx += cmvx;
				cmx += cmdx >> 4;
				cmdx &= 0xf;
			}
		}
		if (!isClose) {
			tDelay++;
			// Each button closes half its gap to menuY (at least 1 px) and starts only once tDelay
			// passes its index, which staggers the slide.
			for (int i = 0; i < menuTemY.length; i++) {
				if (menuTemY[i] > menuY) {
					int delta = (menuTemY[i] - menuY) >> 1;
					if (delta <= 0) {
						delta = 1;
					}
					if (tDelay > i)
						menuTemY[i] -= delta;
				}
			}
			if (menuTemY[menuTemY.length - 1] <= menuY) {
				tDelay = 0;
			}
		} else {
			tDelay++;
			for (int i = 0; i < menuTemY.length; i++) {
				if (menuTemY[i] < GameCanvas.h) {
					int delta = ((GameCanvas.h - menuTemY[i]) >> 1) + 2;
					if (delta <= 0) {
						delta = 1;
					}
					if (tDelay > i)
						menuTemY[i] += delta;
				}
			}
			// Once the last button is off screen the menu is hidden; a close only clears popups,
			// and a touch also runs the selected command.
			if (menuTemY[menuTemY.length - 1] >= GameCanvas.h) {
				tDelay = 0;
				isClose = false;
				showMenu = false;
				InfoDlg.hide();
				Command cmd;
				if (close) {
					GameCanvas.panel.CP = null;
					Char.chatPopup = null;
					if (GameCanvas.panel2 != null && GameCanvas.panel2.CP != null)
						GameCanvas.panel2.CP = null;

				} else if (touch) {
					GameCanvas.panel.CP = null;
					if (GameCanvas.panel2 != null && GameCanvas.panel2.CP != null)
						GameCanvas.panel2.CP = null;

					if (menuSelectedItem >= 0) {
						cmd = (Command) menuItems.elementAt(menuSelectedItem);
						if (cmd != null) {
							SoundMn.gI();
							cmd.performAction();
						}
					}
				}
			}
		}

		if (xc != 0) {
			xc >>= 1;
			if (xc < 0)
				xc = 0;
		}

		if (!isScrolling()) {
			// When the countdown ends, an item not marked in isNotClose starts the slide-out and
			// runs later; a marked item runs now and the menu stays open.
			if (waitToPerform > 0) {
				waitToPerform--;
				if (waitToPerform == 0) {
					if (menuSelectedItem >= 0 && !isNotClose[menuSelectedItem]) {
						isClose = true;
						touch = true;
						GameCanvas.panel.CP = null;
						return;
					}
					InfoDlg.hide();
					Command cmd;
					if (menuSelectedItem >= 0) {
						cmd = (Command) menuItems.elementAt(menuSelectedItem);
						if (cmd != null)
							cmd.performAction();
					}
				}
			}
		}
	}
}
