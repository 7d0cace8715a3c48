/*
 * Represents a rectangular map exit spanning minX..maxX by minY..maxY. Its constructor may attach
 * a clickable popup label and add the exit to TileMap.vGO, and the exit is also the listener for
 * that popup's command. Action 1 walks the player's character to a point inside the rectangle.
 * Action 2 asks for a map change if the character already stands in an enter point; otherwise it
 * walks there and queues action 2 again to run on arrival.
 */
package nro;

import main.GameCanvas;

public final class Waypoint implements IActionListener {
	public short minX;
	public short minY;
	public short maxX;
	public short maxY;
	public PopUp popup;
	public boolean isEnter;
	public boolean isOffline;
	/**
	 * The name goes through Res.changeString before it becomes the popup text.
	 */
	public Waypoint(short minX, short minY, short maxX, short maxY, boolean isEnter, boolean isOffline, String name) {
		this.minX = minX;
		this.minY = minY;
		this.maxX = maxX;
		this.maxY = maxY;
		name = Res.changeString(name);
		this.isEnter = isEnter;
		this.isOffline = isOffline;
		// On these maps, an exit that starts within the first 24 pixels gets no popup and is not
		// added to vGO.
		if ((TileMap.mapID == 21 || TileMap.mapID == 22 || TileMap.mapID == 23) && (this.minX >= 0 && this.minX <= 24)) {
			return;
		}
		// Offline exits on maps 0, 7 and 14 appear only when the character's gender is 0, 1 or 2
		// respectively.
		if (((TileMap.mapID == 0 && Char.myCharz().cgender != 0)
				|| (TileMap.mapID == 7 && Char.myCharz().cgender != 1)
				|| (TileMap.mapID == 14 && Char.myCharz().cgender != 2)) && isOffline) {
			return;
		}

		if (!TileMap.isInAirMap() && TileMap.mapID != 47) {
            if (isEnter || isOffline) {
				if (TileMap.isTrainingMap()) {
					popup = new PopUp(name, minX, minY - 16);
				} else {
					// Centred label: with minX 100, maxX 160 and minY 200 it sits at (130, 184);
					// with minY 0 it sits at (130, 32).
					popup = new PopUp(name, (short) (minX + ((maxX - minX) / 2)),
							minY - (minY != 0 ? 16 : -32));
				}
				popup.command = new Command(null, this, 2, this);
				popup.isWayPoint = true;
				popup.isPaint = false;
				PopUp.addPopUp(popup);
            } else {
				popup = new PopUp(name, minX, minY - 24);
				popup.command = new Command(null, this, 1, this);
				popup.isWayPoint = true;
				popup.isPaint = false;
				PopUp.addPopUp(popup);
			}
			TileMap.vGO.addElement(this);
		} else {
			// In air maps, exits with minY above 150 are dropped. Otherwise the label sits 24
			// pixels above maxY when minX is over 100, and 48 pixels above it when not.
			if ((minY > 150) && TileMap.isInAirMap()) {
				return;
			}
			popup = new PopUp(name, minX + ((maxX - minX) / 2), maxY - (minX > 100 ? 24 : 48));
			popup.command = new Command(null, this, 1, this);
			popup.isWayPoint = true;
			popup.isPaint = false;
			PopUp.addPopUp(popup);
			TileMap.vGO.addElement(this);
		}
	}
	@Override
	public final void perform(int idAction, Object p) {
		switch (idAction) {
			case 1:
				int xEnd = (this.minX + this.maxX) / 2;
				int yEnd = this.maxY;
				// The target is the bottom edge unless the box is taller than 24 pixels; then it
				// is the middle: minY 100 and maxY 160 give 130.
				if (this.maxY > this.minY + 24) {
					yEnd = (this.minY + this.maxY) / 2;
				}
				GameScr.gI().auto = 0;
				Char.myCharz().currentMovePoint = new MovePoint(xEnd, yEnd);
				// -1 turns the character left, toward a target on its left.
				Char.myCharz().cdir = Char.myCharz().cx - Char.myCharz().currentMovePoint.xEnd > 0 ? -1
						: 1;
				Service.gI().charMove();
				break;
			case 2:
				GameScr.gI().auto = 0;
				// The offline check runs first and asks the server for the offline map instead of
				// a normal map change.
				if (Char.myCharz().isInEnterOfflinePoint() != null) {
					Service.gI().charMove();
					InfoDlg.showWait();
					Service.gI().getMapOffline();
					Char.isChangingMap = true;
					return;
				}
				if (Char.myCharz().isInEnterOnlinePoint() != null) {
					Service.gI().charMove();
					Service.gI().requestChangeMap();
					// Locking keys and clearing held and pressed keys stops further input during
					// the change.
					Char.isLockKey = true;
					Char.isChangingMap = true;
					GameCanvas.clearKeyHold();
					GameCanvas.clearKeyPressed();
					InfoDlg.showWait();
				} else {
					int x = (this.minX + this.maxX) / 2;
					int y = this.maxY;
					Char.myCharz().currentMovePoint = new MovePoint(x, y);
					Char.myCharz().cdir = Char.myCharz().cx
							- Char.myCharz().currentMovePoint.xEnd > 0 ? -1 : 1;
					// The character is not yet inside the exit, so it walks to the bottom centre
					// and action 2 runs again on arrival.
					Char.myCharz().endMovePointCommand = new Command(null, this, 2, null);
				}
				break;
		}
	}
}
