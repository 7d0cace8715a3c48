/*
 * Draws a sprite, using only static state, that trails the player's character and shows the
 * GameScr keyInput text in a popup above it. While isAttack is set it flies to the given point
 * instead. Each paint call both draws it and moves it, so it moves only while it is being painted.
 */
package nro;

import javax.microedition.lcdui.Image;

import main.GameCanvas;

public final class MobCapcha {

	private static Image imgMob;
	private static int cmtoY;
	private static int cmy;
	private static int cmdy;
	private static int cmvy;
	private static int cmtoX;
	
	private static int cmx;
	private static int cmdx;
	private static int cmvx;
	public static boolean explode;
	
	private static int delay = 0;
	private static int frameTick, frame, dir;
	public static boolean isAttack;
	static {
		imgMob = mSystem.loadImage1("/mainImage/myTexture2dmobCapcha.png");
	}
	
	public static void paint(mGraphics g, int x, int y) {
		if (!isAttack) {
			// The horizontal target is refreshed every third tick, 20 px behind the direction the
			// character faces.
			if (GameCanvas.gameTick % 3 == 0) {
				if (Char.myCharz().cdir == 1)
					cmtoX = x - 20 - GameScr.cmx;
				if (Char.myCharz().cdir == -1)
					cmtoX = x + 20 - GameScr.cmx;
			}
			cmtoY = Char.myCharz().cy - 40 - GameScr.cmy;
		} else {
			// An attack lasts 5 paint calls and then the sprite goes back to following.
			delay ++;
			if (delay == 5) {
				isAttack = false;
				delay = 0;
			}
			cmtoX = x - GameScr.cmx;
			cmtoY = y - GameScr.cmy;
		}
		if (cmx > x - GameScr.cmx) 
			dir = -1;
		else dir = 1;
		g.drawImage(GameScr.imgCapcha, cmx, cmy - 40, StaticObj.VCENTER_HCENTER);
		PopUp.paintPopUp(g, cmx - 25, cmy - 70, 50, 20, 0xffffff, false);
		
		int ss = cmy - 65;
		mFont.tahoma_7b_dark.drawString(g,GameScr.gI().keyInput, cmx,ss,mFont.CENTER);
		// The explosion happens once: it adds an effect, clears GameScr's mobCapcha, and sends the
		// target to the world origin.
		if (explode) {
			explode = false;
			EffecMn.addEff(new Effect(18, cmx + GameScr.cmx, cmy + GameScr.cmy, 2, 10, -1));
			GameScr.gI().mobCapcha = null;
			cmtoX = -GameScr.cmx;
			cmtoY = -GameScr.cmy;
		}
		// Each animation frame is a 40 px row in the sheet, and the sprite bobs 1 px on a 10-tick
		// cycle.
		g.drawRegion(imgMob, 0, frame * 40, 40, 40, (dir == 1) ? 0 : 2, cmx, cmy + 3 + (((GameCanvas.gameTick % 10) > 5) ? 1 : 0), StaticObj.VCENTER_HCENTER);
		// Eases a quarter of the way each step, with a 4-bit fractional remainder.
		if (cmy != cmtoY) {
			cmvy = (cmtoY - cmy) << 2;
			cmdy += cmvy;
			cmy += cmdy >> 4;
			cmdy &= 0xf;
		}
		
		// The same easing on x.
		if (cmx != cmtoX) {
			cmvx = (cmtoX - cmx)  << 2;
			cmdx += cmvx;
			cmx += cmdx >> 4;
			cmdx &= 0xf;
		}
		// The frame advances every 5 calls and cycles through 0 to 2.
		frameTick ++;
		if (frameTick == 5) {
			frameTick = 0;
			frame++;
			if (frame > 2)
				frame = 0;
		}
	}
}
