/*
 * Drives an on-screen analog joystick that turns touch drags into direction keys 2, 4, 6 and 8 in
 * GameCanvas.keyHold and keyPressed. The constructor sizes a touch zone from the canvas width, and
 * paint later overwrites that zone every frame while analog is on. Each update anchors the base
 * where a drag first touched inside the zone, keeps the knob within radius harf, and sets keys
 * from the drag angle. On release it parks the pad at the bottom left and clears the keys.
 * isGamePad and disableClickMove let callers see whether the pointer belongs to the pad.
 */
package main;

import nro.Char;
import nro.GameScr;
import nro.Res;
import nro.StaticObj;
import nro.mGraphics;
import nro.mSystem;

public final class GamePad {
	/**
	 * harf is the pad radius in pixels; x,y is the base centre and xMove,yMove the knob;
	 * xMLast,yMLast hold the last accepted knob position, reused when a new one falls outside the
	 * pad square.
	 */
	private int x, y, xMLast, yMLast, deltaX, deltaY, delta, harf = 28, distance, xTemp, yTemp, xMove, yMove, angle, xZone, yZone;
	public int wZone;
	private int hZone;
	public boolean isSmallGamePad, isMediumGamePad, isLargeGamePad;

	/**
	 * Widths under 300 give small, 300 to 380 medium and above 380 large; with hw 240 a large pad
	 * gets wZone 60*3-20 = 160.
	 */
	public GamePad() {
		if(GameCanvas.w < 300){
			isSmallGamePad = true;
			isMediumGamePad = false;
			isLargeGamePad = false;
		}
		if(GameCanvas.w >= 300 && GameCanvas.w <= 380){
			isSmallGamePad = false;
			isMediumGamePad = true;
			isLargeGamePad = false;
		}
		if(GameCanvas.w > 380){
			isSmallGamePad = false;
			isMediumGamePad = false;
			isLargeGamePad = true;
		}
		if(!isLargeGamePad){
			xZone = 0;
			wZone = GameCanvas.hw;
			yZone = GameCanvas.hh >> 1;
			hZone = GameCanvas.h - 80;
		} else {
			xZone = 0;
			wZone = ((GameCanvas.hw/4) * 3) - 20;
			yZone = GameCanvas.hh >> 1;
			hZone = GameCanvas.h;
			// Client type 2 moves the zone top down to h/2+40 and narrows it by a further 20.
			if(mSystem.clientTypec == 2){
				xZone = 0;
				yZone = (GameCanvas.h >> 1) + 40;
				wZone = ((GameCanvas.hw/4) * 3) - 40;
				hZone = GameCanvas.h;
			}
		}
	}
	
	public final void update() {
		try {
			if(GameScr.isAnalog != 0){
				if (GameCanvas.isPointerDown && !GameCanvas.isPointerJustRelease) {
						// The zone test uses the first touch point, so a drag that began inside
						// keeps steering after the finger leaves the zone.
						xTemp = GameCanvas.pxFirst;
						yTemp = GameCanvas.pyFirst;
						if (xTemp >= 0 && xTemp <= wZone && yTemp >= yZone && yTemp <= hZone) {
							// The base is anchored only on the first frame of a drag; isGamePad
							// then stays true until release.
							if(!isGamePad)
							{
								x = xMove = xTemp;
								y = yMove = yTemp; 
							}
							isGamePad = true;
							deltaX = GameCanvas.px - x;
							deltaY = GameCanvas.py - y;
							// Example: deltaX 30 and deltaY 40 give delta 2500 and distance 50.
							delta = Res.pow(deltaX, 2) + Res.pow(deltaY, 2);
							distance = Res.sqrt(delta);
							// Moves of 4 pixels or less on both axes change nothing, so keys held
							// from the previous frame stay held.
							if (Res.abs(deltaX) > 4 || Res.abs(deltaY) > 4) {
							angle = Res.angle(deltaX, deltaY);
							// While the pointer is still inside the square around the base, the
							// knob simply follows it.
							if (!GameCanvas.isPointerHoldIn(x - harf, y - harf, 2 * harf, 2 * harf)) {
								if (distance != 0) {
									// clamp the knob to the pad radius along the drag direction
									yMove = deltaY * harf / distance;
									xMove = deltaX * harf / distance;
									xMove += x;
									yMove += y;
									if (!Res.inRect(x - harf, y - harf, 2 * harf, 2 * harf, xMove, yMove)) {
										xMove = xMLast;
										yMove = yMLast;
									} else {
										xMLast = xMove;
										yMLast = yMove;
									}
								}
								else
								{
									xMove = xMLast;
									yMove = yMLast;
								}
							} else {
								xMove = GameCanvas.px;
								yMove = GameCanvas.py;
							}
							// Earlier directions are cleared before new ones are set, so changing
							// direction does not leave old keys held.
							GameCanvas.clearKeyHold();
	
							// only steer when the recent pointer positions did not jump diagonally
							boolean onSameTile = false;
							if (GameScr.isAnalog==0) {
								onSameTile = false;
							}else {
								if (Char.myCharz().statusMe == Char.A_FLY) 
									onSameTile = true;
								else 
								{
									// Checks sample pairs (2,1) and (1,0); a jump of more than 2
									// pixels on both axes in either pair blocks steering for this
									// frame.
									for (int i = 2; i > 0; i--) {
										int xCur = GameCanvas.arrPos[i].x - GameCanvas.arrPos[i - 1].x;
										int yCur = GameCanvas.arrPos[i].y - GameCanvas.arrPos[i - 1].y;
										if (Res.abs(xCur) > 2 && Res.abs(yCur) > 2) {
											onSameTile = false;
											break;
										}
										onSameTile = true;
									}
								}
							}
							if (!onSameTile)
								GameCanvas.clearKeyHold();
							else {
								// Angle in degrees. 340 to 20 and 21 to 69 give key 6, 70 to 110
								// key 8, 111 to 200 key 4, 201 to 249 keys 2 and 4, 250 to 290 key
								// 2, 291 to 339 keys 2 and 6.
								if ((angle <= 360 && angle >= 340) || (angle >= 0 && angle <= 20)) {
									GameCanvas.keyHold[6] = true;
									GameCanvas.keyPressed[6] = true;
								} else if (angle > 20 && angle < 70) {
									GameCanvas.keyHold[6] = true;
									GameCanvas.keyPressed[6] = true;
								} 
								else if (angle >= 70 && angle <= 110) {
									GameCanvas.keyHold[8] = true;
									GameCanvas.keyPressed[8] = true;
								} 
								else if (angle > 110 && angle < 120) {
									GameCanvas.keyHold[4] = true;
									GameCanvas.keyPressed[4] = true;
								} 
								else if (angle >= 120 && angle <= 200) {
									GameCanvas.keyHold[4] = true;
									GameCanvas.keyPressed[4] = true;
								} 
								else if (angle > 200 && angle < 250) {
									GameCanvas.keyHold[2] = true;
									GameCanvas.keyPressed[2] = true;
									GameCanvas.keyHold[4] = true;
									GameCanvas.keyPressed[4] = true;
								} 
								else if (angle >= 250 && angle <= 290) {
									GameCanvas.keyHold[2] = true;
									GameCanvas.keyPressed[2] = true;
								} 
								else if (angle > 290 && angle < 340) {
									GameCanvas.keyHold[2] = true;
									GameCanvas.keyPressed[2] = true;
									GameCanvas.keyHold[6] = true;
									GameCanvas.keyPressed[6] = true;
								}
							}
						}
					}
				} else {
						// Parks the base and knob together at x 45, and at h-90 or, for a large
						// pad, h-45.
						x = 45;
						xMove = 45;
						if(!isLargeGamePad){
							yMove = y = GameCanvas.h - 90;
						} 
						else yMove = y = GameCanvas.h - 45;
						isGamePad = false;
						GameCanvas.clearKeyHold();
				}
		}
		} catch (Exception e) {

		}
	}

	private boolean isGamePad = false;
	public final void paint(mGraphics g) {
		if(GameScr.isAnalog != 0)
		{
			// These values replace the constructor's zone for every later update and
			// disableClickMove call.
			xZone = 0;
			yZone = (GameCanvas.h >> 1) + 40;
			wZone = ((GameCanvas.hw/4) * 3) - 40;
			hZone = GameCanvas.h;
			g.drawImage(GameScr.imgAnalog1,x,y,StaticObj.VCENTER_HCENTER);
			g.drawImage(GameScr.imgAnalog2,xMove,yMove,StaticObj.VCENTER_HCENTER);
		}
	}

	public final boolean isGamePad() {
		if(GameScr.isAnalog != 0)
		{
			if(isGamePad)
			{
				return true;
			}
			return false;
		}
		return false;
	}
	
	/**
	 * Kiểm tra xem nó đc thuộc phạm vi của game có phải bấm vào menu hình tròn 
	 * @return true nếu thuộc phạm vi
	 */
	public final boolean disableClickMove() {
		try {
		if(GameScr.isAnalog != 0)
		{	
			boolean result = false;
			// The pointer belongs to the pad anywhere across the screen between yZone and
			// yZone+hZone, or anywhere in the rightmost 50 pixels; any exception gives false.
			if(GameCanvas.px >= 0 && GameCanvas.px <= wZone && GameCanvas.py >=yZone && GameCanvas.py <= yZone+hZone)
				result = true;
			else if(GameCanvas.px >= 0 && GameCanvas.px <= GameCanvas.w && GameCanvas.py >= yZone && GameCanvas.py <= yZone+hZone)
				result = true;
			else if(GameCanvas.px >= GameCanvas.w - 50)
				result = true;
			return result;
		}
		return false;
		} catch (Exception e) {
			return false;
		}
	}
}
