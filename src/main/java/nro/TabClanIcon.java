/*
 * A popup for choosing a clan icon from the shared ClanImage.idImages list. show() sizes and
 * centres the box, places the touch buttons and builds a scroll with one row per image, so it must
 * run before paint() draws any rows. paint() draws the popup, the player's character wearing the
 * selected icon's bag, and the rows still in view after the scroll offset. perform() handles the
 * Select and Close commands, and Select sends a clan request for the chosen icon.
 */
package nro;

import main.GameCanvas;

public final class TabClanIcon implements IActionListener
{
    int x,y,w,h;
    Command left, right;
    /**
     * Height in pixels of each list row, used as the vertical step between rows.
     */
    private int WIDTH = 24;
    public int nItem = 0;
    /**
     * Vertical offset from the popup top to the list area; the space above it holds the character
     * preview.
     */
    private int disStart = 50;
    public static Scroll scrMain;
    public int cmtoX, cmx;
    public boolean isShow;
    public String text;
    public boolean isGetName;
    private MyVector vItems = new MyVector("vItems");
    public int i, j;
    /**
     * Index of the highlighted row; it defaults to 0, so the first image is preselected.
     */
    int msgID, select;

    public final void show(boolean isGetName)
    {
        Char.myCharz();
        this.isShow = true;        
        this.isGetName = isGetName;
        // Name-entry mode uses a shorter 118-pixel box; for example, on a 240-wide screen x = 120
        // - 85 = 35.
        if (this.isGetName) {
            this.w = 170;
            this.h = 118;
            this.x = GameCanvas.w / 2 - this.w / 2;
            this.y = GameCanvas.h / 2 - this.h / 2;
        } else {
            this.w = 170;
            this.h = 170;
            this.x = GameCanvas.w / 2 - this.w / 2;
            this.y = GameCanvas.h / 2 - this.h / 2;
            // On screens shorter than 240 the taller box is raised 10 pixels.
            if (GameCanvas.h < 240) {
                y -= 10;
            }            
        }
        this.cmx = this.x;
        this.cmtoX = 0;
        this.nItem = ClanImage.idImages.size();
        // On touch screens both buttons sit 5 pixels below the box, the right one 68 pixels in
        // from its right edge.
        if (GameCanvas.isTouch) {
            left.x = x;
            left.y = y + h + 5;
            right.x = x + w - 68;
            right.y = y + h + 5;
        }
        scrMain = new Scroll();
        // One scroll row of WIDTH pixels per image, over the list area below disStart.
        scrMain.setStyle(this.nItem, WIDTH, x, y + disStart, w, h - disStart, true, 1);
    }

    private void hide() {
        this.cmtoX = this.x + this.w;
    }

    public TabClanIcon()
    {
        this.left = new Command(mResources.SELECT, this, 1, null);
        this.right = new Command(mResources.CLOSE, this, 2, null);
    }

    public final void paint(mGraphics g)
    {
        g.translate(-this.cmx, 0);
        // popup background and title
        PopUp.paintPopUp(g, x, y - 17, w , h + 17, -1, true);
        mFont.tahoma_7b_dark.drawString(g, mResources.select_clan_icon, x + w/2, y - 7, mFont.CENTER);        
        // The range check skips the bag preview when select is outside the list.
        if (select >= 0 && select <= ClanImage.idImages.size() - 1) {
            ClanImage ci = (ClanImage) ClanImage.idImages.elementAt(select);
            if (ci.idImage != null) Char.myCharz().paintBag(g, ci.idImage, GameCanvas.w / 2, y + 45, 1, false);
        }
        Char.myCharz().paintCharBody(g, GameCanvas.w / 2, y + 45, 1, Char.myCharz().cf, false);        
        // Clip to the list area, 10 pixels shorter than its nominal height.
        g.setClip(this.x, y + disStart, this.w, this.h - disStart - 10);   
        if (scrMain != null) {
            g.translate(0, -scrMain.cmy);
        }
        for (int j = 0; j < this.nItem; j++)
        {
            int xx = this.x + 10;
            int yy = this.y + j*WIDTH + disStart;

            // Rows entirely above the list top are skipped; for example, row 3 at scroll offset
            // 100 ends at y + 46, above y + 50.
            if (yy + WIDTH - (scrMain != null ? scrMain.cmy : 0) < y + disStart
                    || yy - (scrMain != null ? scrMain.cmy : 0) > y + disStart + h)
            {
                continue;
            }
            ClanImage ci = (ClanImage) ClanImage.idImages.elementAt(j);
            mFont f = mFont.tahoma_7_grey;
            if (j == select) f = mFont.tahoma_7_blue;
            if (ci.name != null) f.drawString(g, ci.name, xx + 20, yy, mFont.LEFT);
            // Shows the gold price when positive, else the xu price; nothing is shown when both
            // are 0.
            if (ci.luong > 0) {
                f.drawString(g, ci.luong + " " + mResources.LUONG, xx + this.w - 20, yy, mFont.RIGHT);
            } else if (ci.xu > 0) {
                f.drawString(g, ci.xu + " " + mResources.XU, xx + this.w - 20, yy, mFont.RIGHT);
            }

            //draw image
            if (ci.idImage != null) {
               SmallImage.drawSmallImage(g, ci.idImage[0], xx, yy, 0, 0);
            }
        }
        // Cancels the vertical scroll translation before the command bar is drawn.
        g.translate(0, -g.getTranslateY());
        g.setClip(0, 0, GameCanvas.w, GameCanvas.h);

        Paint.paintCmdBar(g, left, null, right);
    }

    public final void perform(int idAction, Object p)
    {
        if (idAction == 2) this.hide();
        // In name-entry mode Select does nothing here.
        if (idAction == 1 && !this.isGetName && select >= 0)
        {            
            this.hide();
            // Without a clan, request type 2 carries the entered text; with one, type 4 sends an
            // empty string. Image IDs above 127 wrap negative in the byte cast.
            if (Char.myCharz().clan == null) {
                Service.gI().getClan((byte) 2, (byte) ((ClanImage) ClanImage.idImages.elementAt(select)).ID, text);
            } else {
                Service.gI().getClan((byte) 4, (byte) ((ClanImage) ClanImage.idImages.elementAt(select)).ID, "");
            }
        }
    }
}
