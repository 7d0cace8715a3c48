/*
 * Moves a point each tick by v horizontally and vMax vertically, and draws it as an arrow frame.
 * The frame comes from the direction index vx, the frame count of the given FrameImage and a tick
 * counter kept in color.
 */
package nro;

public final class Point {

    public byte type;
    public int id;
    public boolean isRemove = false, isSmall = false, isPaint = false;
    public int x, y;
    public int g, v, vMax;
    public int w, h;
    public FrameImage fraImgEff, fraImgEff_2;
    public int color;
    public int limitY;
    public int vx;

    private byte[] mpaintone_Arrow = new byte[]{12, 11, 10, 9, 8, 7, 6, 5, 4, 3,
        2, 1, 0, 23, 22, 21, 20, 19, 18, 17, 16, 15, 14, 13};

    public byte[] mImageArrow = {0, 0, 2, 1, 1, 2, 0, 0, 2, 1, 1, 2, 0, 0, 2, 1, 1, 2, 0, 0, 2, 1, 1, 2};

    public byte[] mXoayArrow = {2, 2, 3, 3, 3, 4, 5, 5, 5, 5, 5, 1, 0, 0, 0, 0, 0, 7, 6, 6, 6, 6, 6, 2};

    public final void update() {
        color++;
        x += v;
        y += vMax;
    }

    /**
     * Maps an angle in degrees to a table entry. Angles up to 15 and above 345 give 12; otherwise
     * each 15-degree band steps one index. For example, i=100 gives n=6, which returns 6.
     */
    public final int setFrameAngle(int i) {
        if (i <= 15 || i > 345) {
            return 12;
        }
        int n = ((i - 15) / 15 + 1);
        if (n > (this.mpaintone_Arrow.length - 1)) {
            n = (this.mpaintone_Arrow.length - 1);
        }
        return this.mpaintone_Arrow[n];
    }

    public final void paint_Arrow(mGraphics g, FrameImage frameImage, int vY, boolean isFire) {
        if (frameImage == null) {
            return;
        }

        //tinh toan
        int i;
        int color_2;
        int chan;
        // i is the number of frames per direction group and is at least 1; with nFrame=6, i=2.
        if ((frameImage.nFrame / 3) <= 0) {
            i = 1;
        } else {
            i = frameImage.nFrame / 3;
        }
        //tinh mau
        if (frameImage.nFrame > 3) {
            color_2 = (this.color / 3) % 2;
            if (color_2 == 0) {
                color_2 = 0;
            } else {
                color_2 = 1;
            }
        } else {
            color_2 = this.color % i;
        }
        //tinh khung hinh
        chan = color_2 + (this.mImageArrow[vx] * i);
        // With fewer than 3 frames, the frames simply cycle, advancing every 3 ticks.
        if (frameImage.nFrame < 3) {
            chan = (this.color / 3) % frameImage.nFrame;
        }
        //paint
        frameImage.drawFrame(chan, this.x, this.y, mXoayArrow[vx], StaticObj.VCENTER_HCENTER, g);
    }
}
