/*
 * Runs the side panel as a slide driven by cmx and cmtoX: show starts it off screen and aims at 0,
 * hide aims back at W, and update moves it each tick and clears isShow once it is fully out. The
 * row texts are rebuilt from the player's task, bag or enemy list on every call, so key handling,
 * the Scroll and paint always agree with the current data. While tabIcon is shown it takes over
 * keys and painting, and update also runs its slide.
 */
package nro;

import javax.microedition.lcdui.Image;

import main.GameCanvas;

/**
 * The side panel that slides in from the left: the task and bag tabs, the enemy list, and the
 * clan icon picker (tabIcon).
 */
public final class Panel implements IActionListener {

	public static final int TYPE_MAIN = 0, TYPE_ENEMY = 1;
	private static final int ROW_H = 24, TAB_H = 26;

	public static int WIDTH_PANEL = 176;
	/**
	 * The graphics level kept in RMS.
	 */
	public static int graphics;
	public static Image imgNew = mSystem.loadImage1("/mainImage/myTexture2dnew.png");
	public static Image imgBantay = mSystem.loadImage1("/mainImage/myTexture2dbantay.png");

	public int X, W, H;
	public int cmx, cmtoX;
	public boolean isShow;
	public int type;
	public int currentTabIndex;
	public int selected;
	public int startTabPos;
	public int xScroll, yScroll, wScroll, hScroll;
	public Command cmdClose;
	public ChatPopup CP;
	public ChatTextField chatTField;
	public TabClanIcon tabIcon;
	public MyVector vItemCombine = new MyVector("vItemCombine");
	/**
	 * True once the panel has slid fully in.
	 */
	public boolean isDoneCombine;
	private Scroll scroll = new Scroll();

	public Panel() {
		cmdClose = new Command(mResources.CLOSE, this, 1, null);
	}

	private void layout() {
		// The panel fills the left of the screen at full height. The row box sits under the tabs
		// and above the command bar, and the close command goes at the bottom right.
		W = WIDTH_PANEL;
		H = GameCanvas.h;
		X = 0;
		startTabPos = X + 4;
		xScroll = X + 2;
		yScroll = TAB_H + 4;
		wScroll = W - 4;
		hScroll = H - yScroll - mScreen.cmdH - 4;
		cmdClose.x = X + W - cmdClose.w - 2;
		cmdClose.y = H - mScreen.cmdH + 1;
	}

	public void show() {
		layout();
		isShow = true;
		isDoneCombine = false;
		cmx = W;
		cmtoX = 0;
		// On touch screens no row is highlighted until one is tapped; with keys the highlight
		// starts on the first row.
		selected = GameCanvas.isTouch ? -1 : 0;
		// The scroll is sized to the row count of the tab being opened and starts at the top.
		scroll.setStyle(rows().length, ROW_H, xScroll, yScroll, wScroll, hScroll, true, 1);
		scroll.cmy = 0;
	}

	public void hide() {
		cmtoX = W;
	}

	/**
	 * The task and bag tabs, on the task tab.
	 */
	public void setTabTop() {
		type = TYPE_MAIN;
		currentTabIndex = 0;
		scroll.cmy = 0;
	}

	public void setTabEnemy() {
		type = TYPE_ENEMY;
		currentTabIndex = 0;
	}

	/**
	 * Opens the bag tab.
	 */
	public void openWowInventory() {
		type = TYPE_MAIN;
		currentTabIndex = 1;
		show();
	}

	private String[] tabNames() {
		if (type == TYPE_ENEMY)
			return new String[] { mResources.enemy };
		return new String[] { mResources.mainTab1[0][0], mResources.mainTab1[1][0] + mResources.mainTab1[1][1] };
	}

	private String[] rows() {
		// The task and enemy tabs always have at least one row, because a "none" text fills an
		// empty list; the bag tab has no row when it holds no item.
		Char me = Char.myCharz();
		MyVector v = new MyVector("rows");
		if (type == TYPE_ENEMY) {
			for (int i = 0; i < GameScr.vEnemies.size(); i++)
				v.addElement(((Char) GameScr.vEnemies.elementAt(i)).cName);
			if (v.size() == 0)
				v.addElement(mResources.no_enemy);
		} else if (currentTabIndex == 0) {
			if (me.taskMaint == null)
				v.addElement(mResources.no_mission);
			else
				v.addElement(mResources.quest_place + ": " + me.taskMaint.taskId + "." + me.taskMaint.index);
		} else {
			for (int i = 0; me.arrItemBag != null && i < me.arrItemBag.length; i++) {
				Item it = me.arrItemBag[i];
				// Empty bag slots and items without a template are left out, so a row index is not
				// the same as a bag slot index.
				if (it != null && it.template != null)
					v.addElement(it.template.name + " x" + it.quantity);
			}
		}
		String[] out = new String[v.size()];
		v.copyInto(out);
		return out;
	}

	/**
	 * Slides the panel, and the clan icon picker, towards where they are going.
	 */
	public void update() {
		if (cmx != cmtoX)
			cmx += (cmtoX - cmx) / 2 + (cmtoX > cmx ? 1 : -1);
		if (Res.abs(cmx - cmtoX) <= 1)
			cmx = cmtoX;
		// This goes false again as soon as hide starts the slide out.
		isDoneCombine = cmx == 0 && cmtoX == 0;
		if (cmtoX == W && cmx == W)
			isShow = false;
		if (tabIcon != null && tabIcon.isShow) {
			// The picker moves half the distance without the extra pixel, so the snap within 1 px
			// is what ends its slide.
			tabIcon.cmx += (tabIcon.cmtoX - tabIcon.cmx) / 2;
			if (Res.abs(tabIcon.cmtoX - tabIcon.cmx) <= 1)
				tabIcon.cmx = tabIcon.cmtoX;
			// Once the picker has slid out to x + w, it closes and takes the panel with it.
			if (tabIcon.cmx == tabIcon.x + tabIcon.w && tabIcon.cmtoX == tabIcon.cmx) {
				tabIcon.isShow = false;
				hide();
			}
		}
	}

	/**
	 * Opens the clan icon picker over the panel.
	 */
	public void showClanIcon(boolean isGetName) {
		if (tabIcon == null)
			tabIcon = new TabClanIcon();
		show();
		tabIcon.show(isGetName);
	}

	public void updateKey() {
		// While the picker shows, only its keys are handled.
		if (tabIcon != null && tabIcon.isShow) {
			updateKeyClanIcon();
			return;
		}
		String[] rows = rows();
		if (type == TYPE_MAIN && (GameCanvas.keyPressed[4] || GameCanvas.keyPressed[6])) {
			// Left or right flips between the two main tabs and puts the highlight back on the
			// first row.
			currentTabIndex = 1 - currentTabIndex;
			selected = 0;
		}
		if (GameCanvas.keyPressed[2])
			selected = Math.max(0, selected - 1);
		// With no rows, a down press leaves selected at -1.
		if (GameCanvas.keyPressed[8])
			selected = Math.min(rows.length - 1, selected + 1);
		if (selected >= 0 && (GameCanvas.keyPressed[2] || GameCanvas.keyPressed[8]))
			scroll.moveTo(selected);
		String[] tabs = tabNames();
		if (GameCanvas.isPointerJustRelease && GameCanvas.isPointerHoldIn(X, 0, W, TAB_H)) {
			// Tabs split W evenly. With W 176 and two tabs each is 88 px wide, so a tap at px 100
			// gives (100 - 4) / 88 = 1; the result is capped at the last tab.
			currentTabIndex = Math.min(tabs.length - 1, (GameCanvas.px - startTabPos) / (W / tabs.length));
			GameCanvas.clearAllPointerEvent();
		}
		// Sizing the scroll again on every call keeps its limit right when the row count changes.
		scroll.setStyle(rows.length, ROW_H, xScroll, yScroll, wScroll, hScroll, true, 1);
		int row = scroll.updateKey();
		if (row >= 0)
			selected = row;
		if (GameCanvas.keyPressed[13] || mScreen.getCmdPointerLast(cmdClose))
			hide();
		// Keys are cleared so that nothing under the panel acts on them in this tick.
		GameCanvas.clearKeyPressed();
	}

	private void updateKeyClanIcon() {
		TabClanIcon t = tabIcon;
		if (GameCanvas.keyPressed[2])
			t.select = Math.max(0, t.select - 1);
		if (GameCanvas.keyPressed[8])
			t.select = Math.min(t.nItem - 1, t.select + 1);
		// The picker's list scrolls only when its shared Scroll exists.
		if (TabClanIcon.scrMain != null) {
			if (t.select >= 0 && (GameCanvas.keyPressed[2] || GameCanvas.keyPressed[8]))
				TabClanIcon.scrMain.moveTo(t.select);
			int row = TabClanIcon.scrMain.updateKey();
			if (row >= 0)
				t.select = row;
		}
		// Runs whichever of the picker's commands the key or tap chose.
		Command cmd = mScreen.pressed(t.left, t.left, t.right);
		if (cmd != null)
			cmd.performAction();
	}

	/**
	 * Keys for the chat field of a panel that has one.
	 */
	public void chatTFUpdateKey() {
		Command cmd = mScreen.pressed(chatTField.left, chatTField.left, chatTField.right);
		if (cmd != null)
			cmd.performAction();
	}

	public void paint(mGraphics g) {
		GameCanvas.resetTrans(g);
		if (tabIcon != null && tabIcon.isShow) {
			tabIcon.paint(g);
			GameCanvas.resetTrans(g);
			return;
		}
		// Shifting left by cmx draws the panel partly or wholly off screen during the slide.
		g.translate(-cmx, 0);
		g.setColor(0x2a1a0c);
		g.fillRect(X, 0, W, H);
		String[] tabs = tabNames();
		int tw = W / tabs.length;
		for (int i = 0; i < tabs.length; i++) {
			g.setColor(i == currentTabIndex ? 0xd79a32 : 0x6b4420);
			g.fillRect(startTabPos + i * tw, 2, tw - 4, TAB_H - 4);
			mFont.tahoma_7b_white.drawString(g, tabs[i], startTabPos + i * tw + tw / 2 - 2, 8, mFont.CENTER);
		}
		String[] rows = rows();
		// Clipping keeps scrolled rows from drawing over the tabs or the close command.
		g.setClip(xScroll, yScroll, wScroll, hScroll);
		for (int i = 0; i < rows.length; i++) {
			// Row y subtracts the scroll offset: row 3 at cmy 40 sits at yScroll + 72 - 40.
			int y = yScroll + i * ROW_H - scroll.cmy;
			g.setColor(i == selected ? 0xf7e6b5 : 0xe0c890);
			g.fillRect(xScroll, y, wScroll, ROW_H - 2);
			mFont.tahoma_7b_dark.drawString(g, rows[i], xScroll + 6, y + 6, mFont.LEFT);
		}
		// The full-screen clip is restored before the close command is drawn below the row box.
		g.setClip(0, 0, GameCanvas.w, GameCanvas.h);
		cmdClose.paint(g);
		GameCanvas.resetTrans(g);
	}

	public void perform(int idAction, Object p) {
		// 1 is the id that the constructor gave to cmdClose.
		if (idAction == 1)
			hide();
	}
}
