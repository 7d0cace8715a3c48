/*
 * Popup message dialog drawn near the bottom of the screen. Its text is wrapped to fit the popup,
 * and it can hold up to three commands. The time field sets an auto-close deadline: pleasewait
 * sets it 5 s ahead so that update calls GameCanvas.endDlg, while show and setInfo set it to -1,
 * which means no timeout.
 */
package nro;

import main.GameCanvas;

public final class MsgDlg extends Dialog {

    private String[] info;
    private int dlgHeight;
    private long time;
    /**
     * The side margin is 35 by default, 10 on screens 176 px wide or less, and 80 on screens wider
     * than 320 px.
     */
    private int padLeft = 35;

    public MsgDlg() {
        time = -1;
        if (GameCanvas.w <= 176) {
            padLeft = 10;
        }
        if (GameCanvas.w > 320) {
            padLeft = 80;
        }
    }

    public boolean isWait;

    public final void pleasewait() {
        // This must run before time is set, because setInfo resets time to -1.
        setInfo(mResources.PLEASEWAIT, null, null, null);
        GameCanvas.currentDialog = this;
        time = mSystem.currentTimeMillis() + 5000;
    }

    public final void show() {
        GameCanvas.currentDialog = this;
        time = -1;
    }

    public final void setInfo(String info) {
        // The wrap width leaves both margins and 20 px free; a 240 px screen gives 240 - 70 - 20 =
        // 150.
        this.info = mFont.tahoma_8b.splitFontArray(info, GameCanvas.w
                - (padLeft << 1) - 20);
        dlgHeight = 80;
        // Up to four lines fit in the fixed 80 px height; five or more lines need 20 px plus one
        // font height per line.
        if (this.info.length >= 5) {
            dlgHeight = 20 + this.info.length * mFont.tahoma_8b.getHeight();
        }
    }

    public final void setInfo(String info, Command left, Command center, Command right) {
        this.info = mFont.tahoma_8b.splitFontArray(info, GameCanvas.w
                - (padLeft << 1) - 20);
        this.left = left;
        this.center = center;
        this.right = right;
        dlgHeight = 80;
        if (this.info.length >= 5) {
            dlgHeight = 20 + this.info.length * mFont.tahoma_8b.getHeight();
        }
        // On touch screens all commands sit 50 px above the bottom: left at w/2 - 73, center at
        // w/2 - 35, right at w/2 + 5.
        if (GameCanvas.isTouch) {
            if (this.left != null) {
                this.left.x = GameCanvas.w / 2 - 80 + 12 - 5;
                this.left.y = GameCanvas.h - 50;
            }
            if (this.right != null) {
                this.right.x = GameCanvas.w / 2 + 5;
                this.right.y = GameCanvas.h - 50;
            }
            if (this.center != null) {
                this.center.x = GameCanvas.w / 2 - 35;
                this.center.y = GameCanvas.h - 50;
            }
        }
        this.isWait = false;
        time = -1;
    }

    public final void paint(mGraphics g) {
        g.setClip(0, 0, GameCanvas.w, GameCanvas.h);
        // The clip is reset before this early return, so nothing is drawn while the
        // continue-to-login state is on.
        if (LoginScr.isContinueToLogin) {
            return;
        }
        // The popup's bottom edge ends 38 px above the screen bottom.
        int dy = GameCanvas.h - this.dlgHeight - 38;
        int dx = padLeft;
        int dw = GameCanvas.w - (dx << 1);
        Paint.paintPopUp(dx, dy, dw, this.dlgHeight, g);
        // Centers the text block vertically: half of the height left over, less 2 px.
        dy += (this.dlgHeight - this.info.length * mFont.tahoma_8b.getHeight()) / 2 - 2;
        if (this.isWait) {
            // In wait mode the text moves down 8 px to make room for the indicator drawn above it.
            dy += 8;
            GameCanvas.paintShukiren(GameCanvas.hw, dy - 12, g);
        }
        for (int i = 0; i < this.info.length; i++) {
            mFont.tahoma_7b_dark.drawString(g, this.info[i], GameCanvas.hw, dy, mFont.CENTER);
            dy += mFont.tahoma_8b.getHeight();
        }

        super.paint(g);
    }

    public final void update() {
        super.update();
        // The deadline is checked only when it is set, that is, when time is not -1.
        if (time != -1 && mSystem.currentTimeMillis() > time) {
            GameCanvas.endDlg();
        }
    }
}
