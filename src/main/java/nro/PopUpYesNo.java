/*
 * Shows a timed prompt near the top-right corner with one message and a yes command. setPopUp must
 * run before update or paint, since both use cmdYes. Each frame, update repositions the box, puts
 * the yes button to its left and counts down once per second, removing the popup from GameScr at
 * zero. paint draws the countdown under the button on touch screens, or as a key hint otherwise.
 */
package nro;

import main.GameCanvas;

public final class PopUpYesNo implements IActionListener {

    public Command cmdYes;
    private Command cmdNo;

    private String info[];

    private int X, Y, W = 120, H, dem;
    private long last, curr;

    public final void setPopUp(String infos, Command cmdYes, Command cmdNo) {
        info = new String[]{infos};
        H = 29;

        this.cmdYes = cmdYes;
        this.cmdNo = cmdNo;
        this.cmdYes.img = this.cmdNo.img = GameScr.imgNut;
        this.cmdYes.imgFocus = this.cmdNo.imgFocus = GameScr.imgNutF;
        // cmdNo was given the same image, so its size is read from cmdYes.img.
        this.cmdYes.w = mGraphics.getImageWidth(cmdYes.img);
        this.cmdNo.w = mGraphics.getImageWidth(cmdYes.img);
        this.cmdYes.h = mGraphics.getImageHeight(cmdYes.img);
        this.cmdNo.h = mGraphics.getImageHeight(cmdYes.img);

        this.last = System.currentTimeMillis();
        // The countdown is in seconds: one per three characters, at least 15. A 60-character
        // message gives 20; a 30-character one is raised to 15.
        this.dem = info[0].length() / 3;
        if (dem < 15) {
            dem = 15;
        }
        TextInfo.reset();
    }

    public final void paint(mGraphics gi) {
        // Non-touch screens get 10 extra pixels to fit the key hint line.
        PopUp.paintPopUp(gi, X, Y, W, H + (GameCanvas.isTouch ? 0 : 10), 0xffffff, false);
        if (info != null) {
            TextInfo.paint(gi, info[0], X + 5, Y + H / 2 - (GameCanvas.isTouch ? 4 : 6), W - 10, H, mFont.tahoma_7);
            if (GameCanvas.isTouch) {
                //paint command
                cmdYes.paint(gi);
                mFont.tahoma_7_yellow.drawString(gi, String.valueOf(dem), cmdYes.x + cmdYes.w / 2, cmdYes.y + cmdYes.h + 5, mFont.CENTER, mFont.tahoma_7_grey);
            } else {
                if (TField.isQwerty) {
                    mFont.tahoma_7b_blue.drawString(gi, mResources.do_accept_qwerty + dem + ")", X + W / 2, Y + H, mFont.CENTER);
                } else {
                    mFont.tahoma_7b_blue.drawString(gi, mResources.do_accept + dem + ")", X + W / 2, Y + H, mFont.CENTER);
                }
            }
        }
    }

    public final void update() {
        if (info != null) {
            X = GameCanvas.w - 5 - W;
            // On wide screens the box shifts 50 pixels left and sits at Y=5; at w=400, X=225,
            // while at w=300, X=175 and Y=45.
            if (GameCanvas.w - 50 > 150 + W + 5) {
                X = GameCanvas.w - 5 - W - 50;
                Y = 5;
            } else {
                Y = 45;
            }
            cmdYes.x = X - 35;
            cmdYes.y = Y;
            curr = System.currentTimeMillis();
            Res.outz("curr - last= " + (curr - last));
            if (curr - last >= 1000) {
                last = System.currentTimeMillis();
                dem--;
            }
            // dem drops by one per elapsed second, so the popup is cleared when it reaches 0.
            if (dem == 0) {
                GameScr.gI().popUpYesNo = null;
            }
        }
    }

    public final void perform(int idAction, Object p) {
    }

}
