/*
 * Holds position, movement and animation fields; SetImg swaps the image and frame sequence, and
 * remove spawns server effect 60 at the current position.
 */
package nro;

import main.GameCanvas;

public final class PetFollow {

    public short smallID;
    
    public int cmx;
    public int cmy;
    public int dir;

    public int state;
    public int moveStep;

    public int cmtoY;

    public int speed;

    public int fimg;
    public int wimg, himg;

    int[] frame;
    public int startFrame;

    public final void SetImg(int idimg, int[] f, int w, int h) {
        // Non-positive ids are ignored, keeping the previous image, size and frame sequence.
        if (idimg > 0) {
            fimg = idimg;
            frame = f;
            wimg = w;
            himg = h;
        }
    }

    int count;
    public int offsetX;
    public int offsetY;

    public PetFollow() {
        fimg = -1;
        wimg = 0;
        himg = 0;
        frame = new int[]{0, 1, 2, 1};
        startFrame = Res.random(0, 3);
    }

    public final void remove() {

        int addxY = 0;
        // Game ticks with remainder 6 to 9 shift the effect one pixel lower than the others.
        if (GameCanvas.gameTick % 10 > 5) {
            addxY = 1;
        }

        ServerEffect.addServerEffect(60, cmx, cmy + 3 + addxY, 1);
    }
}
