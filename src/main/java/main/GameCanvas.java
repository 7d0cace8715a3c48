/*
 * Drives the game client's single drawing surface: it builds the shared UI objects, loads images
 * and stored settings, then runs one update and one paint for each frame of the current screen.
 * update sends input to whichever layer sits on top (server chat popup, chat popup, dialog, menu,
 * side panels) and then to the current screen. It also moves the tutorial hand and arrow for the
 * player's current task. paint draws the screen first and then each overlay in a fixed order, so
 * later layers cover earlier ones. The scrolling sky is set up by loadBG, placed by getYBackground
 * and drawn by paintBGGameScr. Key and pointer callbacks write static flags and arrays that
 * screens read, and perform handles the command ids raised by dialogs and menus.
 */
package main;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import nro.BackgroudEffect;
import nro.Char;
import nro.ChatPopup;
import nro.ChatTextField;
import nro.ClanMessage;
import nro.Command;
import nro.Controller;
import nro.CrackBallScr;
import nro.Dialog;
import nro.EffecMn;
import nro.Effect;
import nro.Effect2;
import nro.Firework;
import nro.GameScr;
import nro.Hint;
import nro.IActionListener;
import nro.InfoDlg;
import nro.InputDlg;
import nro.Item;
import nro.ItemMap;
import nro.LoginScr;
import nro.Menu;
import nro.MotherCanvas;
import nro.MsgDlg;
import nro.MyHashTable;
import nro.MyVector;
import nro.Paint;
import nro.Panel;
import nro.PopUp;
import nro.Position;
import nro.RegisterScreen;
import nro.Res;
import nro.Rms;
import nro.SelectCharScr;
import nro.ServerListScreen;
import nro.ServerScr;
import nro.Service;
import nro.Session_ME;
import nro.Small;
import nro.SmallImage;
import nro.SoundMn;
import nro.SplashScr;
import nro.StaticObj;
import nro.TileMap;
import nro.Waypoint;
import nro.mFont;
import nro.mGraphics;
import nro.mResources;
import nro.mScreen;
import nro.mSystem;

/**
 * The one canvas object the platform calls for paint and input. Commands built with instance as
 * their listener come back into perform with their id.
 */
public final class GameCanvas extends MotherCanvas
    implements IActionListener
{

    /**
     * Screen size must be read before hw, hh and the touch flags are set. Stored settings and the
     * login-related screens are set up last, after the images they draw are loaded.
     */
    public GameCanvas()
    {
        g = new mGraphics();
        w = getW();
        h = getH();
        mScreen.ITEM_HEIGHT = mFont.tahoma_8b.getHeight() + 8;
        menu = new Menu();
        panel = new Panel();
        hw = w / 2;
        hh = h / 2;
           // Touch setup depends on width: a screen 240 wide gets isTouch, isTouchControl and
           // isTouchControlSmallScreen; one 200 wide gets isTouch and the small-screen flag but no
           // touch control; one 320 or wider gets the first two only.
           if (hasPointerEvents())
            {
                isTouch = true;

                if (w >= 240)
                    isTouchControl = true;

                if (w < 320)
                    isTouchControlSmallScreen = true;

            }
        msgdlg = new MsgDlg();
        inputDlg = new InputDlg();

        // Screens 160 pixels tall or less get a shorter panel tab (15) and a shorter command bar
        // (17).
        if (h <= 160)
        {
            Paint.hTab = 15;
            mScreen.cmdH = 17;
        }
        // gI returns this field, so it stays null until this constructor has run.
        instance = this;

System.gc();//goi GC co ban

        paintz = new Paint();
        // lowGraphic is read here before the stored setting is loaded further down, so this check
        // sees the field's value as it stands at that point.
        if(!lowGraphic){
        if (imgDust == null)
        {
            // Two rows of five dust frames, named by row then frame; for example, row 1 frame 3
            // loads "/x1/e/d13.png".
            imgDust = new Image[2][5];
            for (int i = 0; i < 2; i++)
            {
                for (int a = 0; a < 5; a++)
                {
                    imgDust[i][a] = mSystem.loadImage1("/x1/e/d" + i + a + ".png");
                }
            }
        }

        dustX = new int[2];
        dustY = new int[2];
        dustState = new int[2];
        // -1 marks a dust slot as idle; startDust only claims a slot that holds -1.
        dustState[0] = -1;
        dustState[1] = -1;
}
        loadWaterSplash();
        imgShuriken = mSystem.loadImage1("/x1/mainImage/myTexture2df.png");
        // A stored value of -1 leaves clientTypec alone. A stored value above 7 is overwritten
        // with the current clientTypec, and any other value up to 7 replaces clientTypec.
        int levelclientRMS = Rms.loadRMSInt("clienttype");
        if (levelclientRMS != -1)
        {
            if (levelclientRMS > 7)
            {
                Rms.saveRMSInt("clienttype", mSystem.clientTypec);
            } else
            {
                mSystem.clientTypec = levelclientRMS;
            }
        }
        // On client type 7, with the "fake" string absent or empty, the spinner sheet is swapped;
        // paintShukiren then cycles 8 frames instead of 9.
        if ((mSystem.clientTypec == 7) &&
                ((Rms.loadRMSString("fake") == null)|| Rms.loadRMSString("fake").equals(""))) 
        {
            imgShuriken = mSystem.loadImage1("/x1/mainImage/wait.png");//hinh vong tron
        }
        debugUpdate = new MyVector("vDebugUpdate");
        debugPaint = new MyVector("vDeBugPait");
        debugSession = new MyVector("vDebugSesion");

        // Three border images, indexed 0 to 2 to match their file suffix.
        for (int i = 0; i < 3; i++)
        {
            imgBorder[i] = mSystem.loadImage1("/x1/mainImage/myTexture2dbd" + i + ".png");
            Res.outz("LOAD BORDER " + i + " = " + imgBorder[i]);
        }
   



        // Both fields read the same "lowGraphic" key: Panel.graphics keeps the raw number, while
        // lowGraphic is true only when it is 1. Chat VIP painting is on unless "serverchat" is
        // stored as 1, and each aura flag is on only when stored as 1.
        Panel.graphics = Rms.loadRMSInt("lowGraphic");
        lowGraphic = Rms.loadRMSInt("lowGraphic") == 1;
        GameScr.isPaintChatVip = Rms.loadRMSInt("serverchat") != 1;
        Char.isPaintAura = Rms.loadRMSInt("isPaintAura") == 1;
        Char.isPaintAura2 = Rms.loadRMSInt("isPaintAura2") == 1;
        Res.init();
        SmallImage.freeBig();
        PopUp.loadBg();
        // The panel is 176 wide but is capped at the screen width; on a 160-wide screen it becomes
        // 160.
        Panel.WIDTH_PANEL = 176;
        if (Panel.WIDTH_PANEL > w)
        {
            Panel.WIDTH_PANEL = w;
        }

        serverScreen = new ServerListScreen();
        img18 = mSystem.loadImage1("/x1/mainImage/12+png");
        // Seven frames each of the blue and violet effects, loaded by index.
        for (int i = 0; i < 7; i++){
        imgBlue[i] = mSystem.loadImage1("/x1/effectdata/blue/" + i + ".png");
        imgViolet[i] = mSystem.loadImage1("/x1/effectdata/violet/" + i + ".png");
        }
        serverScr = new ServerScr();
        loginScr = new LoginScr();
    }

    /**
     * Returns the canvas stored by the constructor.
     */
    public static GameCanvas gI()
    {
        return instance;
    }

    /**
     * Opens the GI2 session to GameMidlet.IP and PORT, only if it is not already connected, so
     * repeat calls do not reconnect.
     */
    public static void connect()
    {
        if (!Session_ME.GI2().isConnected())
        {
           Session_ME.GI2().connect(GameMidlet.IP, GameMidlet.PORT);//active socket 
        }
    }

    /**
     * Same as connect() but with the address given by the caller.
     */
    public static void connect(String ip, short port)
    {
        if (!Session_ME.GI2().isConnected())
        {
            Session_ME.GI2().connect(ip, port);
        }
    }

    /**
     * Uses the other session (gI) and the second address pair, again only if that session is not
     * connected.
     */
    public static void connect2()
    {
        if (!Session_ME.gI().isConnected())
        {
            Res.outz("IP2= " + GameMidlet.IP2 + " PORT 2= " + GameMidlet.PORT2);
            Session_ME.gI().connect(GameMidlet.IP2, GameMidlet.PORT2);
        }
    }

    /**
     * Undoes any translation by translating by the negative of the current offset, then clips to
     * the full screen. For example, an offset of (30, -12) becomes translate(-30, 12), which
     * returns to (0, 0).
     */
    public static void resetTrans(mGraphics g)//xoa k gian ve  0,0
    {
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, w, h);
    }

    /**
     * Called once per frame. Order matters: timers and tickers first, then input for the top
     * overlay, then the screen's own update, then hint placement and animation, then deferred
     * resets and info boxes. isPointerMove is cleared last so a tap is seen for exactly one frame.
     */
    public final void update()
    {
        // While a map change request is in state 2 and its wait has passed, this runs on even
        // ticks only. On the game screen it clears the loading flags, and it requests at most one
        // queued icon per pass, so a queue of ten icons takes twenty ticks.
        if (isRequestMapID == 2 && waitingTimeChangeMap < mSystem.currentTimeMillis() && gameTick%2==0 && currentScreen != null)
        {
         if (currentScreen == GameScr.gI())
         {
             if (Char.isLoadingMap)
                 Char.isLoadingMap = false;

             if (ServerListScreen.lY)
                 ServerListScreen.lY = false;
         }

            if (SmallImage.vt_images_watingDowload.size() > 0)
            {
                Small imIcon = (Small)SmallImage.vt_images_watingDowload.elementAt(0);
                Service.gI().requestIcon(imIcon.id);
                SmallImage.vt_images_watingDowload.removeElementAt(0);
            }
        }



        // timefps moves forward by exactly one second each time it is passed, and fps then counts
        // updates from zero. After a long stall it catches up by one second per frame.
        if (mSystem.currentTimeMillis() > timefps)
        {
            timefps += 1000L;
            fps = 0;
        }
        fps++;

        // Server messages feed the ticker one at a time: the next is taken only when none is
        // showing. It starts at w - 60 and moves left.
        if ((messageServer.size() > 0) && (thongBaoTest == null))
        {
            thongBaoTest = (String)messageServer.elementAt(0);
            xThongBaoTranslate = w - 60;
            thongBaoDir = -1;
            messageServer.removeElementAt(0);
        }

        // timeNow is refreshed only on every fifth tick, so readers may see a value up to four
        // ticks old.
        GameCanvas.timeNow = (gameTick%5==0) ? mSystem.currentTimeMillis() : timeNow;

        if (mSystem.currentTimeMillis() > timeup)
        {
            timeup += 1000L;
            GameCanvas.upCount = 0;
        }
        upCount++;
        // The per-frame debug list is emptied before anything can add to it this frame.
        debugUpdate.removeAllElements();
        long now = System.currentTimeMillis();

        if (GameScr.isPing)
        {
            Res.updateOnScreenDebug();
        }

        // isEff1 is true for one frame only: once 780 ms have passed it is set and the time is
        // stored, and on the next frame the else branch clears it. isEff2 works the same way with
        // 7800 ms.
        if ((now - timeTickEff1 >= 780L) && !isEff1)
        {
            timeTickEff1 = now;
            isEff1 = true;
        }
        else
        {
            isEff1 = false;
        }

        if ((now - timeTickEff2 >= 7800L) && !isEff2)
        {
            timeTickEff2 = now;
            isEff2 = true;
        }
        else
        {
            isEff2 = false;
        }

        if (taskTick > 0)
        {
            taskTick--;
        }
        // gameTick goes back to 0 after passing 10000. Only at that moment is the idle check made:
        // on the login screen, with no key or touch for more than 20 s, the midlet is destroyed.
        if (++gameTick > 10000)
        {
            if ((System.currentTimeMillis() - lastTimePress > 20000L) && currentScreen == loginScr)
            {
                GameMidlet.instance.destroy();
            }
            gameTick = 0;
        }
        // Input priority runs from the server chat popup, to the current chat popup, to the
        // dialog, the menu and then the panel. Only the first one present is updated here.
        if (currentScreen != null)
        {
            if (ChatPopup.serverChatPopUp != null)//tin nhắn rơi từ máy chủ
            {
                ChatPopup.serverChatPopUp.update();
                ChatPopup.serverChatPopUp.updateKey();
            }
            else if (ChatPopup.currChatPopup != null)//tin nhắn rơi
            {
                ChatPopup.currChatPopup.update();
                ChatPopup.currChatPopup.updateKey();
            }
            else
            {
                if (currentDialog != null)
                {
                    currentDialog.update();
                } else if (menu.showMenu)//-----MENU
                {
                    menu.updateMenu();
                    menu.updateMenuKey();
                } else if (panel.isShow)// PANEL
                {
                    panel.update();
                    // A pointer inside the main panel's rectangle gives focus back to it. The
                    // panel2 test comes after it, so where the two overlap panel2 wins.
                    if (isPointer(panel.X, 0, panel.W, panel.H))
                    {
                        isFocusPanel2 = false;
                    }

                    if ((panel2 != null) && panel2.isShow)//panel 2
                    {
                        panel2.update();
                        if (isPointer(panel2.X, 0, panel2.W, panel2.H))
                        {
                            isFocusPanel2 = true;//chọn panel2
                        }
                    }

                    // With a second panel present, only the focused panel gets updateKey here;
                    // without one, the main panel always gets it.
                    if (panel2 != null)
                    {
                        if (isFocusPanel2)
                        {
                            panel2.updateKey();
                        }
                        else
                        {
                            panel.updateKey();
                        }

                    }
                    else
                    {
                        panel.updateKey();
                    }

                    // Text input comes first: an open chat field on either panel takes the keys.
                    // Otherwise keys go to the panel under the pointer, or to the main panel when
                    // there is no panel2.
                    if ((panel.chatTField != null) && panel.chatTField.isShow)
                    {
                        panel.chatTFUpdateKey();
                    }
                    else if ((panel2 != null) && (panel2.chatTField != null) && panel2.chatTField.isShow)
                    {
                        panel2.chatTFUpdateKey();
                    }
                    else if (((isPointer(panel.X, 0, panel.W, panel.H) ) && (panel2 != null)) || (panel2 == null))
                    {
                        panel.updateKey();
                    }
                    else if ((panel2 != null) && panel2.isShow && isPointer(panel2.X, 0, panel2.W, panel2.H))
                    {
                        panel2.updateKey();
                    }


                    // Releasing the pointer in the strip right of the panel closes it, but only
                    // once isDoneCombine is set. With w = 480 and panel.W = 176 the strip runs
                    // from x 176 to 304.
                    if (isPointer(panel.X + panel.W, 0, w - (panel.W << 1), panel.H) && isPointerJustRelease && panel.isDoneCombine)
                    {
                        panel.hide();
                    }
                }
            }

            // While isLoading, the screen's own update is skipped. Its key handling below still
            // runs unless the panel is shown or a server chat popup is open.
            if (!isLoading)
            {
                currentScreen.update();
            }

            if ((!panel.isShow) && (ChatPopup.serverChatPopUp == null))
            {
                currentScreen.updateKey();
            }

            // Hints apply only on the game screen with an active task; anywhere else both hint
            // views are switched off.
            if ((Char.myCharz().taskMaint == null) || (currentScreen != GameScr.instance))
            {
                Hint.isViewPotential = false;
                Hint.isViewArrow = false;
            }
            else
            {
                short id = Char.myCharz().taskMaint.taskId;
                int index = Char.myCharz().taskMaint.index;
                // Every frame starts from the same state (not painted, unflipped, animation type
                // 0, both views on), and the task cases below then change only what they need.
                Hint.isPaint = false;
                Hint.trans = 0;
                Hint.type = 0;
                Hint.isViewPotential = true;
                Hint.isViewArrow = true;
                // An open menu hides the hand for every task except task 0.
                if (menu.showMenu && id > 0)
                {
                    Hint.isViewPotential = false;
                }
                // The label lets the popup search leave the whole switch, which keeps
                // Hint.isViewArrow on and skips the reset below it.
                hintSwitch:
                switch (id)
                {
                    // Covers task ids other than 0 to 3. Only step 2 of task 9 gets a hint: it
                    // points at the first popup whose cy is 24 or less, centred on its text and 30
                    // pixels below.
                    default:
                        if ((Char.myCharz().taskMaint.taskId == 9) && (Char.myCharz().taskMaint.index == 2))
                        {
                            for (int i = 0; i < PopUp.vPopups.size(); i++)
                            {
                                PopUp popup = (PopUp)PopUp.vPopups.elementAt(i);
                                if (popup.cy <= 24)
                                {
                                    Hint.x = popup.cx + popup.sayWidth / 2;
                                    Hint.y = popup.cy + 30;
                                    Hint.isPaint = true;
                                    Hint.isViewPotential = false;
                                    Hint.isViewArrow = true;
                                    break hintSwitch;
                                }
                            }
                        }
                        Hint.isViewPotential = false;
                        Hint.isViewArrow = false;
                        break;
                    // Task 0 steps are tested one by one with separate ifs; index picks at most
                    // one. While a chat popup is open or the player is dead, the hint waits at
                    // bottom centre instead.
                    case 0:

                        if ((ChatPopup.currChatPopup != null) || (Char.myCharz().statusMe == Char.A_DEAD))
                        {
                            Hint.x = w / 2;
                            Hint.y = h - 15;
                        }
                        else
                        {
                            if (index == 0)
                            {
                                // Step 0 points 100 pixels left of and 40 below the first
                                // waypoint's minimum corner, and only when the map has a waypoint.
                                if (TileMap.vGO.size() != 0)
                                {
                                    Hint.x = ((Waypoint)(TileMap.vGO.elementAt(0))).minX - 100;
                                    Hint.y = ((Waypoint)TileMap.vGO.elementAt(0)).minY + 40;
                                    Hint.isPaint = true;
                                }
                            }
                            if (index == 1)
                            {
                                Hint.nextMap(0);

                            }
                            if (index == 2)
                            {
                                Hint.clickNpc();
                            }
                            if (index == 3)
                            {
                                if (!panel.isShow)
                                {
                                    Hint.clickNpc();
                                }
                                else
                                {
                                    // On tab 0 with no CP, the hand sits at the scroll area's
                                    // centre, 20 pixels down. With CP set, it moves near the first
                                    // row only while the menu delay is running. On tab 1 it points
                                    // at the tab strip.
                                    if (panel.currentTabIndex == 0)
                                    {
                                        if (panel.CP == null)
                                        {
                                            Hint.x = panel.xScroll + panel.wScroll / 2;
                                            Hint.y = panel.yScroll + 20;
                                        }
                                        else if (menu.tDelay != 0)
                                        {
                                            Hint.x = panel.xScroll + 25;
                                            Hint.y = panel.yScroll + 60;
                                        }
                                    }
                                    else if (panel.currentTabIndex == 1)
                                    {
                                        Hint.x = panel.startTabPos + 10;
                                        Hint.y = 65;
                                    }
                                }
                            }
                            if (index == 4)
                            {
                                // Step 4 points at the panel's close button if the panel is open,
                                // otherwise at the menu area if the menu is open, otherwise at the
                                // NPC.
                                if (panel.isShow)
                                {
                                    Hint.x = panel.cmdClose.x + 5;
                                    Hint.y = panel.cmdClose.y + 5;
                                }
                                else if (menu.showMenu)
                                {
                                    Hint.x = w / 2;
                                    Hint.y = h - 20;
                                }
                                else
                                {
                                    Hint.clickNpc();
                                }
                            }
                            if (index == 5)
                            {
                                Hint.clickNpc();
                            }
                        }
                        break;
                    // On a map that is not offline, task 1 goes to a mob and then to next map 1.
                    // On an offline map it goes to next map 0 and then to the NPC.
                    case 1:
                        if ((ChatPopup.currChatPopup != null) || (Char.myCharz().statusMe == Char.A_DEAD))
                        {
                            Hint.x = w / 2;
                            Hint.y = h - 15;
                        }
                        else
                        {
                            if (index == 0)
                            {
                                if (!TileMap.isOfflineMap())
                                {
                                    Hint.clickMob();
                                }
                                else
                                {
                                    Hint.nextMap(0);
                                }
                            }
                            if (index == 1)
                            {
                                if (!TileMap.isOfflineMap())
                                {
                                    Hint.nextMap(1);
                                }
                                else
                                {
                                    Hint.clickNpc();
                                }
                            }
                        }
                        break;
                    case 2:
                        if ((ChatPopup.currChatPopup != null) || (Char.myCharz().statusMe == Char.A_DEAD))
                        {
                            Hint.x = w / 2;
                            Hint.y = h - 15;
                        }
                        else
                        {
                            // activeClick is turned on by being on a map that is not offline, and
                            // nothing in this block turns it off. Until it is on, the hand points
                            // at the menu command, flipped with trans 1.
                            if (index == 0)
                            {
                                if (!TileMap.isOfflineMap())
                                {
                                    Hint.activeClick = true;
                                }

                                if (!panel.isShow)
                                {
                                    if (!Hint.activeClick)
                                    {
                                        Hint.x = GameScr.gI().cmdMenu.x;
                                        Hint.y = GameScr.gI().cmdMenu.y + 13;
                                        Hint.trans = 1;
                                    }
                                    else
                                    {
                                        // On the task's own map the hint goes to a mob unless the
                                        // needed item is already held; on any other map it points
                                        // to the next map.
                                        if (GameScr.getTaskMapId() == TileMap.mapID)
                                        {
                                            if (!Hint.isHaveItem())
                                            {
                                                Hint.clickMob();
                                            }
                                        }
                                        else
                                        {
                                            Hint.nextMap(0);
                                        }
                                        if (Hint.activeClick)
                                        {
                                            Hint.isViewMap = true;
                                        }
                                    }
                                }
                                else
                                {
                                    if (!Hint.activeClick)
                                    {
                                        if (panel.currentTabIndex == 0)
                                        {

                                            // The hand sits this far above the scroll area's
                                            // bottom: 15 on screens taller than 300, otherwise 10.
                                            // For example, with h = 320 it is 15 pixels up.
                                            int gW = h > 300 ? 15 : 10;
                                            Hint.x = panel.xScroll + panel.wScroll / 2;
                                            Hint.y = panel.yScroll + panel.hScroll - gW;

                                        }
                                        else
                                        {
                                            Hint.x = panel.startTabPos + 10;
                                            Hint.y = 65;


                                        }
                                    }
                                    else
                                    {
                                        if (!Hint.isViewMap)
                                        {
                                            Hint.x = panel.cmdClose.x + 5;
                                            Hint.y = panel.cmdClose.y + 5;
                                        }
                                        else
                                        {
                                            Hint.isViewPotential = false;
                                        }
                                    }
                                }
                                // With MP at 0 or below, the hint moves to the HP bar. Clearing
                                // isPaint makes paint draw it in screen coordinates rather than
                                // map coordinates.
                                if (Char.myCharz().cMP <= 0)
                                {
                                    Hint.x = GameScr.xHP + 5;
                                    Hint.y = GameScr.yHP + 13;
                                    Hint.isPaint = false;
                                }
                            }
                            if (index == 1)
                            {
                                Hint.isViewPotential = false;
                                Hint.isViewArrow = false;
                            }
                        }
                        break;
                    case 3:
                        if ((ChatPopup.currChatPopup != null) || (Char.myCharz().statusMe == Char.A_DEAD))
                        {
                            Hint.x = w / 2;
                            Hint.y = h - 15;
                        }
                        else
                        {
                            if (index == 0)
                            {
                                if (!panel.isShow)
                                {
                                    // Task 3 step 0 follows the same pattern as task 2, but keyed
                                    // on isCloseMap. Inside the panel the hand points 100 pixels
                                    // right of xScroll, at y 65.
                                    if (!Hint.isCloseMap)
                                    {
                                        Hint.x = GameScr.gI().cmdMenu.x;
                                        Hint.y = GameScr.gI().cmdMenu.y + 13;
                                        Hint.trans = 1;
                                    }
                                    else
                                    {
                                        if (GameScr.getTaskMapId() == TileMap.mapID)
                                        {
                                            if (!Hint.isHaveItem())
                                            {
                                                Hint.clickMob();
                                            }
                                        }
                                        else
                                        {
                                            Hint.nextMap(0);
                                        }
                                        if (Hint.activeClick)
                                        {
                                            Hint.isViewMap = true;
                                        }
                                    }
                                }
                                else
                                {
                                    if (!Hint.isCloseMap)
                                    {
                                        Hint.x = panel.xScroll + 10 + 108 - 18;
                                        Hint.y = 65;
                                    }
                                    else
                                    {
                                        if (!Hint.isViewMap)
                                        {
                                            Hint.x = panel.cmdClose.x + 5;
                                            Hint.y = panel.cmdClose.y + 5;
                                        }
                                        else
                                        {
                                            Hint.isViewPotential = false;
                                        }
                                    }
                                }
                                if (Char.myCharz().cMP <= 0)
                                {
                                    Hint.x = GameScr.xHP + 5;
                                    Hint.y = GameScr.yHP + 13;
                                    Hint.isPaint = false;
                                }
                            }
                            else
                            {
                                Hint.isViewPotential = false;
                                Hint.isViewArrow = false;
                            }
                        }
                        break;
                }
            }
            // The hand's nudge follows the way it faces: +2 per unit when unflipped, -2 when
            // flipped with trans 1.
            int transPlus = Hint.trans == 0 ? 2 : -2;
            // While hidden, the hand waits 50 ticks and then shows. In type 0 it moves 4 pixels
            // along its facing and 4 up at tick 2, and back at tick 4, where it hides and restarts
            // the count.
            if (!Hint.isShow)
            {
                Hint.paintFlare = false;
                Hint.t++;
                if (Hint.t == 50)
                {
                    Hint.t = 0;
                    Hint.isShow = true;
                }
            }
            else
            {
                Hint.t++;
                if (Hint.type == 0)
                {
                    if (Hint.t == 2)
                    {
                        Hint.x += transPlus * 2;
                        Hint.y -= 4;
                        Hint.paintFlare = true;
                    }
                    if (Hint.t == 4)
                    {
                        Hint.x -= transPlus * 2;
                        Hint.y += 4;
                        Hint.isShow = false;
                        Hint.paintFlare = false;
                        Hint.t = 0;
                    }
                    if (Hint.t > 4)
                    {
                        Hint.isShow = false;
                    }
                }
                // In type 1 the moves are +4/-4, then -2/+2, +2/-2, -2/+2 and -2/+2 at ticks 2, 4,
                // 6, 8 and 10, which add up to zero. Touch devices also get a "press twice" fly
                // text at tick 2.
                if (Hint.type == 1)
                {
                    if (Hint.t == 2)
                    {
                        if (GameCanvas.isTouch)
                        {
                            GameScr.startFlyText(mResources.press_twice, Hint.x, Hint.y + 10, 0, 20, 7);
                        }
                        Hint.paintFlare = true;
                        Hint.x += transPlus * 2;
                        Hint.y -= 4;
                    }
                    if (Hint.t == 4)
                    {
                        Hint.paintFlare = false;
                        Hint.x -= transPlus * 1;
                        Hint.y += 2;
                    }
                    if (Hint.t == 6)
                    {
                        Hint.paintFlare = true;
                        Hint.x += transPlus * 1;
                        Hint.y -= 2;
                    }
                    if (Hint.t == 8)
                    {
                        Hint.paintFlare = false;
                        Hint.x -= transPlus * 1;
                        Hint.y += 2;
                    }
                    if (Hint.t == 10)
                    {
                        Hint.x -= transPlus * 1;
                        Hint.y += 2;
                        Hint.isShow = false;
                        Hint.t = 0;
                    }
                }
            }

            SoundMn.gI();
        }

        InfoDlg.update();

        // The flag is set by resetToLoginScrz and acted on here, inside the update pass. It is
        // cleared first, so the reset runs once per request.
        if (resetToLoginScr)
        {
            resetToLoginScr = false;
            doResetToLoginScr(loginScr);
        }

        // The ticker moves 2 pixels left per frame (direction -1 shifted left by one). Once its x
        // minus the width of Panel.imgNew reaches 60 or less, it stops, waits 150 frames, and then
        // clears so the next message can be taken.
        if ((currentScreen != null) && (currentScreen instanceof GameScr))//thanh tin nhắn
        {
            xThongBaoTranslate += (thongBaoDir << 1);
            if (xThongBaoTranslate - Panel.imgNew.getWidth() <= 60)//thanh tin nhắn
            {
                thongBaoDir = 0;
                tickWaitThongBao++;
                if (tickWaitThongBao > 150)
                {
                    tickWaitThongBao = 0;
                    thongBaoTest = null;
                }
            }
        }

        if ((currentScreen != null) && currentScreen.equals(GameScr.gI()))
        {
            if (GameScr.info1 != null)
            {
                GameScr.info1.update();
            }
            if (GameScr.info2 != null)
            {
                GameScr.info2.update();
            }
        }

            // A tap flag set on release lives for one frame only.
            isPointerMove = false;
 
    }

    /**
     * Clears the player, game screen lists, popups, panel and effects, closes both sessions and
     * switches to the given screen. If any step throws, the rest of the block is skipped, but the
     * four ServerListScreen flags below are still set.
     */
    public static void doResetToLoginScr(mScreen screen)
    {
        try
        {
            Char.isLoadingMap = false;
            Char.isChangingMap = false;
            SoundMn.gI();
            LoginScr.isContinueToLogin = false;
            TileMap.bgType = 0;
            TileMap.lastType = 0;
            Char.clearMyChar();
            GameScr.clearGameScr();
          GameScr.resetAllvector();
            InfoDlg.hide();
            GameScr.info1.info.hide();
            GameScr.info2.info.hide();
            GameScr.info2.cmdChat = null;
            ChatPopup.currChatPopup = null;
            Controller.isStopReadMessage = false;
            GameScr.setClick(-1, -1);
            GameScr.textTime.removeAllElements();
            GameScr.cmx = 100;
            panel.currentTabIndex = 0;
            // On touch devices no row is highlighted (-1); with keys, the first row is.
            panel.selected = (isTouch ? -1 : 0);
            panel.setTabTop();
            panel2 = null;
            GameScr.isPaint = true;
            ClanMessage.vMessage.removeAllElements();
            GameScr.vClan.removeAllElements();
            GameScr.vFriend.removeAllElements();
            GameScr.vEnemies.removeAllElements();
            TileMap.vCurrItem.removeAllElements();
            BackgroudEffect.vBgEffect.removeAllElements();
            EffecMn.effId.removeAllElements();
            Effect.vNewEff.removeAllElements();
            menu.showMenu = false;
            panel.isShow = false;
            panel.vItemCombine.removeAllElements();
            if (panel.tabIcon != null)
            {
                panel.tabIcon.isShow = false;
            }
            Session_ME.GI2().close();
            Session_ME.gI().close();
            screen.switchToMe();
        }
        catch (Exception e)
        {
        }

        ServerListScreen.isAutoConect = true;
        ServerListScreen.waitToLogin = 0;
        ServerListScreen.testConnect = -1;
        ServerListScreen.loadScreen = true;
    }

    /**
     * Fills full rows starting at x 0. When dis is not 0, the top is raised by cmy2 >> dis and the
     * height grows by the same amount, so the bottom edge stays put. For example, cmy 200 and dis
     * 3 raise y 100 to 75 and h 50 to 75.
     */
    private static void fillRect(mGraphics g, int c, int x, int y, int w, int h, int dis)//dis dịch chuyển kết xuất
    {

        g.setColor(c);
        int cmy2 = (GameScr.cmy) > (GameCanvas.h) ? (GameCanvas.h) : (GameScr.cmy);
        g.fillRect(0, y - (dis != 0 ? cmy2 >> dis : 0), w, h + (dis != 0 ? cmy2 >> dis : 0));//kẽ lấp đầy màu từ từ
    }

    /**
     * id is 1-based and is made 0-based first. While a dragon or fireworks is shown, the farthest
     * layer is replaced by a flat sky colour, the suns (types 2, 4, 7) and fireworks, and the
     * layer image is not drawn.
     */
    private static void paintBackgroundtLayer(mGraphics g, int id, int dis, int topColor, int bottomColor)//dis dịch chuyển kết xuất
    {
        try
        {
            id--;
            if ((id == imgBG.length - 1) && (GameScr.gI().isRongThanXuatHien || GameScr.gI().isFireWorks))
            {

                g.setColor(GameScr.gI().mautroi);
                g.fillRect(0, 0, w, h);
                if (typeBg == 2 || typeBg == 4 || typeBg == 7)
                {
                    drawSun1(g);
                    drawSun2(g);
                }
                if (GameScr.gI().isFireWorks && !lowGraphic)
                {
                    Firework.paint(g);
                }
                return;
            }

            if ((imgBG == null) || (imgBG[id] == null)	) return;

            // Only layers seeded with a non-zero moveX by loadBG drift; each paint adds moveXSpeed
            // to them.
            if (moveX[id] != 0)
            {
                moveX[id] += moveXSpeed[id];
            }
            // Camera y is capped at the screen height, so vertical parallax never goes further
            // than h >> dis.
            int cmy2 = GameScr.cmy > (h) ? (h) : GameScr.cmy;

            // Tiles start at minus the scrolled offset modulo the image width. For example, cmx
            // 500, shift 2 and bgW 96 give 125 % 96 = 29, so tiles are drawn at -29, 67, 163 and
            // so on up to gW. A speed of 0 tiles from x 0 with no scrolling.
            if (layerSpeed[id] != 0)
            {
                for (int i = -((GameScr.cmx + moveX[id] >> layerSpeed[id]) % bgW[id]); i < GameScr.gW; i += bgW[id])
                {
                    g.drawImage(imgBG[id], i, layerY[id] - (dis > 0 ? cmy2 >> dis : 0), 0); 
                }
            }
            else
            {
                for (int i = 0; i < GameScr.gW; i += bgW[id])
                {
                    g.drawImage(imgBG[id], i, layerY[id] - (dis > 0 ? cmy2 >> dis : 0), 0);
                }
            }

            // The top colour fills above this layer. For the farthest layer it fills from above
            // the screen down to its top; for any other layer it fills from the bottom edge of
            // layer id - 1 with a height of layerY[id] minus that edge.
            if (topColor != -1)
            {
                if (id == layerCount - 1)
                {
                    fillRect(g, topColor, 0, -(cmy2 >> dis), GameScr.gW, layerY[id], dis);
                }
                else
                {
                    fillRect(g, topColor, 0, (layerY[id - 1] + bgH[id - 1]), GameScr.gW, layerY[id] - (layerY[id - 1] + bgH[id - 1]), dis);
                }
            }
            // The bottom colour fills below the layer: for layer 0 down to gH, for other layers to
            // 80 pixels past the top of layer id - 1.
            if (bottomColor != -1)
            {
                if (id == 0)
                {
                    fillRect(g, bottomColor, 0, layerY[id] + bgH[id], GameScr.gW, GameScr.gH - (layerY[id] + bgH[id]), dis);
                }
                else
                {
                    fillRect(g, bottomColor, 0, layerY[id] + bgH[id], GameScr.gW, layerY[id - 1] - (layerY[id] + bgH[id]) + 80, dis);
                }
            }

            if ((currentScreen == GameScr.instance))
            {
                // id was decremented above, so 0 is the first layer and 2 the third
                if (id == 0 && typeBg == 11 && TileMap.bgType == 0)
                {
                    // For type 11 with bgType 0, the second sun image scrolls with the nearest
                    // layer, 400 pixels right of its origin and lifted by cmy2 >> 2.
                    g.drawImage(imgSun2, -(GameScr.cmx >> layerSpeed[0]) + 400, layerY[0] + 30 - (cmy2 >> 2), StaticObj.BOTTOM_HCENTER);                    
                }
                if (id == 0 && typeBg == 13)
                {
                    // Type 13 draws layer image 1 with the nearest layer, plus a copy drawn with
                    // transform 2 right after it at one image width further right.
                    g.drawImage(imgBG[1], -(GameScr.cmx >> layerSpeed[0]) + 200, layerY[0] - (cmy2 >> 3) + 30, 0);
                    g.drawRegion(imgBG[1], 0, 0, bgW[1], bgH[1], 2, -(GameScr.cmx >> layerSpeed[0]) + 200 + bgW[1], layerY[0] - (cmy2 >> 3) + 30, 0);
                }
                if (id == 2 && TileMap.mapID == 1)
                {
                    // The map 1 column is stacked down the map's pixel height. Integer division
                    // drops a final partial image; for example, pxh 500 with a 96-pixel image
                    // draws 5 copies.
                    for (int i = 0; i < TileMap.pxh / mGraphics.getImageHeight(imgCaycot); i++)
                    {
                        g.drawImage(imgCaycot, -(GameScr.cmx >> layerSpeed[2]) + 300, i * mGraphics.getImageHeight(imgCaycot) - (cmy2 >> 3), 0);
                    }
                }
            }
            // Background effects are drawn at this layer's scrolled x and at its bottom edge, so
            // they move with it.
            EffecMn.paintBackGroundUnderLayer(g, -(GameScr.cmx + moveX[id] >> layerSpeed[id]), layerY[id] + bgH[id] - (cmy2 >> dis), id);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * With lightning on, every 200th tick starts a flash. boltFrame counts up and the screen is
     * filled white on even counts (2, 4, 6, 8, and 10, which resets to 0), which gives five white
     * frames.
     */
    private static void drawSun1(mGraphics g)
    {
        if (imgSun != null)
        {
            g.drawImage(imgSun, sunX, sunY, 0);
        }
        if (isBoltEff)
        {
            if (gameTick % 200 == 0)
            {
                boltActive = true;
            }
            if (boltActive)
            {
                boltFrame++;
                if (boltFrame == 10)
                {
                    boltFrame = 0;
                    boltActive = false;
                }
                if (boltFrame % 2 == 0)
                {
                    g.setColor(0xffffff);
                    g.fillRect(0, 0, w, h);
                }
            }
        }
    }

    private static void drawSun2(mGraphics g)
    {
        if (imgSun2 != null)
        {
            g.drawImage(imgSun2, sunX2, sunY2, 0);
        }
    }

    /**
     * Only for client type 5. The first call picks the image by TileMap.bgID parity (even gives 2,
     * odd gives 1) and draws nothing that frame. Later calls fill black and draw three copies
     * centred at x 0, one width and two widths, at half height.
     */
    public static void paintBgIOs(mGraphics g)
    {
        if (mSystem.clientTypec == 5)
        {
            if (imgIOsBg != null)
            {
                g.setColor(0);
                g.fillRect(0, 0, w, h);
                for (int i = 0; i < 3; i++)
                {
                    g.drawImage(imgIOsBg, imgIOsBg.getWidth() * i, h / 2, StaticObj.VCENTER_HCENTER);
                }
                return;
            }
            int bgIndex = 1;
            if ((TileMap.bgID % 2 == 0))
            {
                bgIndex = 2;
            }

            imgIOsBg = mSystem.loadImage1("/x1/bg/bg_ios_" + bgIndex + ".png");
        }
    }

    /**
     * Called each frame for the game screen. If the background did not load it fills black; it
     * does nothing more while a map is loading. The layers are painted from farthest to nearest,
     * each with its own vertical shift. Without paintBG, or with lowGraphic, a single tiled image
     * is drawn instead.
     */
    public static void paintBGGameScr(mGraphics g)
    {

        if (!isLoadBGok)
        {
            g.setColor(0);
            g.fillRect(0, 0, w, h);
        }

        if (Char.isLoadingMap)
        {
            return;
        }

        int gW = GameScr.gW;

        g.translate(-g.getTranslateX(), -g.getTranslateY());
        try
        {
            if (paintBG && !lowGraphic)
            {
                if (currentScreen == GameScr.gI())
                {
                    // These map ids, except 172, and any double map get a plain black sky with no
                    // layers.
                    if ((TileMap.mapID != 172) && ((TileMap.mapID == 137) || (TileMap.mapID == 115) || (TileMap.mapID == 117) || (TileMap.mapID == 118) || (TileMap.mapID == 120) || TileMap.isMapDouble))
                    {
                        g.setColor(0);
                        g.fillRect(0, 0, w, h);
                        return;
                    }
                    if ((TileMap.mapID == 138))
                    {
                        g.setColor(6776679);
                        g.fillRect(0, 0, w, h);
                        return;
                    }
                }

                // Higher layer ids are farther away and get a larger dis, so they move less with
                // the camera. For example, layer 4 shifts by cmy2 >> 6 while layer 1 shifts by
                // cmy2 >> 2.
                if (typeBg == 0)
                {
                    paintBackgroundtLayer(g, 4, 6, colorTop[3], colorBotton[3]);
                    paintBackgroundtLayer(g, 3, 4, -1, colorBotton[2]);
                    paintBackgroundtLayer(g, 2, 3, -1, colorBotton[1]);
                    paintBackgroundtLayer(g, 1, 2, -1, colorBotton[0]);
                }
                else if (typeBg == 1)
                {
                    paintBackgroundtLayer(g, 4, 6, -1, -1);
                    paintBackgroundtLayer(g, 3, 3, -1, -1);
                    fillRect(g, colorTop[2], 0, -(GameScr.cmy >> 5), gW, layerY[2], 5);
                    fillRect(g, colorBotton[2], 0, layerY[2] + bgH[2] - (GameScr.cmy >> 3), gW, 70, 3);
                    paintBackgroundtLayer(g, 2, 2, -1, -1);
                    paintBackgroundtLayer(g, 1, 1, -1, colorBotton[0]);
                }
                else if (typeBg == 2)
                {
                    paintBackgroundtLayer(g, 5, 10, colorTop[4], colorBotton[4]);
                    paintBackgroundtLayer(g, 4, 8, -1, colorTop[2]);
                    paintBackgroundtLayer(g, 3, 5, -1, colorBotton[2]);
                    paintBackgroundtLayer(g, 2, 2, -1, colorBotton[1]);
                    paintBackgroundtLayer(g, 1, 1, -1, colorBotton[0]);
                }
                else if (typeBg == 3)
                {
                    // Types 3 and 10 pin the scene to the camera: dy is how far cmy is past 325 -
                    // gH23 (380 for type 10). The whole scene is moved up by dy, and the y
                    // translation is undone afterwards.
                    int dy = GameScr.cmy - (325 - GameScr.gH23);
                    g.translate(0, -dy);
                    fillRect(g, (GameScr.gI().isRongThanXuatHien || GameScr.gI().isFireWorks) ? GameScr.gI().mautroi : colorTop[2], 0, dy - (GameScr.cmy >> 3), gW, layerY[2] - dy + (GameScr.cmy >> 3) + 100, 2);
                    paintBackgroundtLayer(g, 3, 2, -1, colorBotton[2]);
                    paintBackgroundtLayer(g, 2, 0, -1, -1);
                    paintBackgroundtLayer(g, 1, 0, -1, colorBotton[0]);
                    
                    g.translate(0, -g.getTranslateY());
                }
                else if (typeBg == 4)
                {
                    paintBackgroundtLayer(g, 4, 7, colorTop[3], -1);
                    paintBackgroundtLayer(g, 3, 3, -1, (mGraphics.zoomLevel > 1) ? colorBotton[2] : colorTop[1]);
                    paintBackgroundtLayer(g, 2, 2, colorTop[1], colorBotton[1]);
                    paintBackgroundtLayer(g, 1, 1, -1, colorBotton[0]);
                }
                else if (typeBg == 5)
                {
                    // The first sun is drawn twice, the second copy 100 right and 10 down. The
                    // nearest layer is drawn three times, at 0, 27 and 47 pixels down, and the
                    // final translate returns to the origin.
                    paintBackgroundtLayer(g, 4, 15, colorTop[3], -1);
                    drawSun1(g);
                    g.translate(100, 10);
                    drawSun1(g);
                    g.translate(-100, -10);
                    drawSun2(g);

                    paintBackgroundtLayer(g, 3, 10, -1, -1);
                    paintBackgroundtLayer(g, 2, 6, -1, -1);
                    paintBackgroundtLayer(g, 1, 4, -1, -1);
                    g.translate(0, 27);
                    paintBackgroundtLayer(g, 1, 2, -1, -1);
                    g.translate(0, 20);
                    paintBackgroundtLayer(g, 1, 2, -1, colorBotton[0]);
                    g.translate(-g.getTranslateX(), -g.getTranslateY());


                }
                else if (typeBg == 6)
                {
                    paintBackgroundtLayer(g, 5, 10, colorTop[4], colorBotton[4]);
                    drawSun1(g);
                    drawSun2(g);
                    g.translate(60, 40);
                    drawSun2(g);
                    g.translate(-60, -40);
                    paintBackgroundtLayer(g, 4, 7, -1, colorBotton[3]);
                    BackgroudEffect.paintFar(g);
                    paintBackgroundtLayer(g, 3, 4, -1, -1);
                    paintBackgroundtLayer(g, 2, 3, -1, colorBotton[1]);
                    paintBackgroundtLayer(g, 1, 2, -1, colorBotton[0]);

                }
                else if (typeBg == 7)
                {
                    paintBackgroundtLayer(g, 4, 6, colorTop[3], colorBotton[3]);
                    paintBackgroundtLayer(g, 3, 5, -1, -1);
                    paintBackgroundtLayer(g, 2, 4, -1, -1);
                    paintBackgroundtLayer(g, 1, 3, -1, colorBotton[0]);
                }
                else if (typeBg == 8)
                {
                    paintBackgroundtLayer(g, 4, 8, colorTop[3], colorBotton[3]);
                    drawSun1(g);
                    drawSun2(g);
                    paintBackgroundtLayer(g, 3, 4, -1, colorBotton[2]);
                    paintBackgroundtLayer(g, 2, 2, -1, colorBotton[1]);
                    // On maps 92 to 96, 51 and 52, outside the login screen, the nearest layer is
                    // left out.
                    if ((((TileMap.mapID >= 92) && (TileMap.mapID <= 96)) || (TileMap.mapID == 51) || (TileMap.mapID == 52)) && !(currentScreen == loginScr))
                    {
                        return;
                    }
                    paintBackgroundtLayer(g, 1, 1, -1, colorBotton[0]);


                }
                else if (typeBg == 9)
                {
                    paintBackgroundtLayer(g, 4, 8, colorTop[3], colorBotton[3]);
                    drawSun1(g);
                    drawSun2(g);
                    g.translate(-80, 20);
                    drawSun2(g);
                    g.translate(80, -20);

                    BackgroudEffect.paintFar(g);
                    paintBackgroundtLayer(g, 3, 5, -1, -1);
                    paintBackgroundtLayer(g, 2, 3, -1, -1);
                    paintBackgroundtLayer(g, 1, 2, -1, colorBotton[0]);
                }
                else if (typeBg == 10)
                {
                    int dy = GameScr.cmy - (380 - GameScr.gH23);
                    g.translate(0, -dy);
                    fillRect(g, GameScr.gI().isRongThanXuatHien ? GameScr.gI().mautroi : colorTop[1], 0, dy - (GameScr.cmy >> 2), gW, layerY[1] - dy + (GameScr.cmy >> 2) + 100, 2);
                    paintBackgroundtLayer(g, 2, 2, -1, colorBotton[1]);
                    drawSun1(g);
                    drawSun2(g);
                    paintBackgroundtLayer(g, 1, 0, -1, -1);
                    g.translate(0, -g.getTranslateY());

                    
                }
                else if (typeBg == 11)
                {

                    paintBackgroundtLayer(g, 3, 6, colorTop[2], colorBotton[2]);

                    drawSun1(g);
                    paintBackgroundtLayer(g, 2, 3, -1, colorBotton[1]);
                    paintBackgroundtLayer(g, 1, 2, -1, colorBotton[0]);
                }
                else if (typeBg == 12)
                {

                    g.setColor(9161471);
                    g.fillRect(0, 0, w, h);


                    paintBackgroundtLayer(g, 3, 4, -1, 14417919);
                    paintBackgroundtLayer(g, 2, 3, -1, 14417919);
                    paintBackgroundtLayer(g, 1, 2, -1, 14417919);
                }

                else if (typeBg == 13)
                {
                    g.setColor(15268088);
                    g.fillRect(0, 0, w, h);
                    paintBackgroundtLayer(g, 1, 5, -1, 15268088);
                }

                else if (typeBg == 15)
                {
                    g.setColor(2631752);
                    g.fillRect(0, 0, w, h);
                    paintBackgroundtLayer(g, 2, 3, -1, colorBotton[1]);
                    paintBackgroundtLayer(g, 1, 2, -1, colorBotton[0]);
                }

                else if (typeBg == 16)
                {
                    paintBackgroundtLayer(g, 4, 6, colorTop[3], colorBotton[3]);

                  // imgSunSpec and the seven-entry cloudX and cloudY exist only after a type 16
                  // load.
                  for (int i = 0; i < imgSunSpec.length; i++){
                    		
                          g.drawImage(imgSunSpec[i],cloudX[i],cloudY[i],StaticObj.BOTTOM_HCENTER);

                           }

                    paintBackgroundtLayer(g, 3, 4, -1, colorBotton[2]);
                    paintBackgroundtLayer(g, 2, 3, -1, colorBotton[1]);
                    paintBackgroundtLayer(g, 1, 2, -1, colorBotton[0]);
                }
                
                else if (typeBg == 19)
                {
                    paintBackgroundtLayer(g, 5, 10, colorTop[4], colorBotton[4]);
                    paintBackgroundtLayer(g, 4, 8, -1, colorTop[2]);
                    paintBackgroundtLayer(g, 3, 5, -1, colorBotton[2]);
                    paintBackgroundtLayer(g, 2, 2, -1, colorBotton[1]);
                    paintBackgroundtLayer(g, 1, 1, -1, colorBotton[0]);
                }
                else
                {
                    // Any other type first fills the band below layer 4 with its bottom colour,
                    // then draws four layers and a sun.
                    fillRect(g, colorBotton[3], 0, layerY[3] + bgH[3], GameScr.gW, layerY[2] + bgH[2], 6);
                    paintBackgroundtLayer(g, 4, 6, colorTop[3], colorBotton[3]);
                   
                    drawSun1(g);
                    paintBackgroundtLayer(g, 3, 4, -1, colorBotton[2]);
                    paintBackgroundtLayer(g, 2, 3, -1, colorBotton[1]);
                    paintBackgroundtLayer(g, 1, 2, -1, colorBotton[0]);
                }
                return;
            }

            // Plain fallback: a fixed fill, imgTam tiled at a quarter of the camera's x speed and
            // an eighth of its y, and a second colour filling everything below the image.
            g.setColor(2315859);
            g.fillRect(0, 0, w, h);
            if (imgTam != null)
            {
                for (int i = -((GameScr.cmx >> 2) % mGraphics.getImageWidth(imgTam)); i < GameScr.gW; i += mGraphics.getImageWidth(imgTam))
                {
                    g.drawImage(imgTam, i, (GameScr.cmy >> 3) + h / 2 - 50, 0);
                }
                g.setColor(5084791);
                g.fillRect(0, (GameScr.cmy >> 3) + h / 2 - 50 + mGraphics.getImageHeight(imgTam), gW, h);
            }
        }
        catch (Exception e)
        {
            // Any failure while drawing the background leaves a black screen for this frame.
            g.setColor(0);//toi
            g.fillRect(0, 0, w, h);
        }
    }

    /**
     * Stacks the layer tops upward from GameScr.gH23; each layer sits about its own height above
     * the previous one, with a per-type overlap. For example, type 0 with gH23 200 and heights
     * 100, 80, 60, 40 gives 170, 110, 80, 90. If anything throws, such as a short bgH, every layer
     * y becomes 1.
     */
    private static void getYBackground(int backgroundType)
    {
        try
        {
            int gH2 = GameScr.gH23;
            switch (backgroundType)
            {
                case 0:
                    layerY[0] = gH2 - bgH[0] + 70;
                    layerY[1] = layerY[0] - bgH[1] + 20;
                    layerY[2] = layerY[1] - bgH[2] + 30;
                    layerY[3] = layerY[2] - bgH[3] + 50;
                    return;
                case 1:
                    layerY[0] = gH2 - bgH[0] + 120;
                    layerY[1] = layerY[0] - bgH[1] + 40;
                    layerY[2] = layerY[1] - 90;
                    layerY[3] = layerY[2] - 25;
                    return;
                case 2:
                    layerY[0] = gH2 - bgH[0] + 150;
                    layerY[1] = layerY[0] - bgH[1] - 60;
                    layerY[2] = layerY[1] - bgH[2] - 40;
                    layerY[3] = layerY[2] - bgH[3] - 10;
                    layerY[4] = layerY[3] - bgH[4];
                    return;
                case 3:
                    layerY[0] = gH2 - bgH[0] + 10;
                    layerY[1] = layerY[0] + 80;
                    layerY[2] = layerY[1] - bgH[2] - 10;
                    return;
                case 4:
                    layerY[0] = gH2 - bgH[0] + 130;
                    layerY[1] = layerY[0] - bgH[1];
                    layerY[2] = layerY[1] - bgH[2] - 20;
                    layerY[3] = layerY[1] - bgH[2] - 80;
                    return;
                case 5:
                    layerY[0] = gH2 - bgH[0] + 40;
                    layerY[1] = layerY[0] - bgH[1] + 10;
                    layerY[2] = layerY[1] - bgH[2] + 15;
                    layerY[3] = layerY[2] - bgH[3] + 50;
                    return;
                case 6:
                    layerY[0] = gH2 - bgH[0] + 100;
                    layerY[1] = layerY[0] - bgH[1] - 30;
                    layerY[2] = layerY[1] - bgH[2] + 10;
                    layerY[3] = layerY[2] - bgH[3] + 15;
                    layerY[4] = layerY[3] - bgH[4] + 15;
                    return;
                case 7:
                    layerY[0] = gH2 - bgH[0] + 20;
                    layerY[1] = layerY[0] - bgH[1] + 15;
                    layerY[2] = layerY[1] - bgH[2] + 20;
                    layerY[3] = layerY[1] - bgH[2] - 10;
                    return;
                case 8:
                    // Type 8 uses a fixed 103 in place of the first layer height, and map 103
                    // lifts the stack a further 100.
                    layerY[0] = gH2 - 103 + 150;
                    if (TileMap.mapID == 103)
                    {
                        layerY[0] -= 100;
                    }
                    layerY[1] = layerY[0] - bgH[1] - 10;
                    layerY[2] = layerY[1] - bgH[2] + 40;
                    layerY[3] = layerY[2] - bgH[3] + 10;
                    return;
                case 9:
                    layerY[0] = gH2 - bgH[0] + 100;
                    layerY[1] = layerY[0] - bgH[1] + 22;
                    layerY[2] = layerY[1] - bgH[2] + 50;
                    layerY[3] = layerY[2] - bgH[3];
                    return;
                case 10:
                    layerY[0] = gH2 - bgH[0] - 45;
                    layerY[1] = layerY[0] - bgH[1] - 10;
                    return;
                case 11:
                    layerY[0] = gH2 - bgH[0] + 60;
                    layerY[1] = layerY[0] - bgH[1] + 5;
                    layerY[2] = layerY[1] - bgH[2] - 15;
                    return;
                case 12:
                    // Types 12, 13 and 15 place layers at fixed steps from gH23, without using
                    // image heights.
                    layerY[0] = gH2 + 40;
                    layerY[1] = layerY[0] - 40;
                    layerY[2] = layerY[1] - 40;
                    return;
                case 13:
                    layerY[0] = gH2 - 80;
                    layerY[1] = layerY[0];
                    return;
                case 15:
                    layerY[0] = gH2 - 20;
                    layerY[1] = layerY[0] - 80;
                    return;
                case 16:
                    layerY[0] = gH2 - bgH[0] + 75;
                    layerY[1] = layerY[0] - bgH[1] + 50;
                    layerY[2] = layerY[1] - bgH[2] + 50;
                    layerY[3] = layerY[2] - bgH[3] + 90;
                    return;
                case 19:
                    layerY[0] = gH2 - bgH[0] + 150;
                    layerY[1] = layerY[0] - bgH[1] - 60;
                    layerY[2] = layerY[1] - bgH[2] - 40;
                    layerY[3] = layerY[2] - bgH[3] - 10;
                    layerY[4] = layerY[3] - bgH[4];
                    return;
                default:
                    layerY[0] = gH2 - bgH[0] + 75;
                    layerY[1] = layerY[0] - bgH[1] + 50;
                    layerY[2] = layerY[1] - bgH[2] + 50;
                    layerY[3] = layerY[2] - bgH[3] + 90;
                    return;
                }

        }
        catch (Exception e)
        {
            for (int i = 0; i < layerY.length; i++)
            {
                layerY[i] = 1;
            }
        }
    }

    /**
     * Fog height, the effect reset and the rain roll run on every call. The rest is skipped when
     * the same background id and bgType were loaded last time, or when the id is -1. A load that
     * throws leaves isLoadBGok false and paintBG unchanged.
     */
    public static void loadBG(int typeBg1)
    {
        try
        {
            isLoadBGok = true;
            if (typeBg1 == 12)
            {
                BackgroudEffect.yfog = TileMap.pxh - 100;
            }
            else
            {
                BackgroudEffect.yfog = TileMap.pxh - 160;
            }
            Res.outz("load bg id= " + typeBg1 + "map ID= " + TileMap.mapID);
            BackgroudEffect.reset();

            // The rain roll happens before the early return, so calling again for the same
            // background can still add rain.
            addRainEffect(typeBg1);
                 if ((TileMap.lastBgID == typeBg1) && (TileMap.lastType == TileMap.bgType) || (typeBg1 == -1))
                {
                    return;
                }

            transY = 12;
            TileMap.lastBgID = (byte)typeBg1;
            TileMap.lastType = (byte)TileMap.bgType;

            // These are right-shift amounts for horizontal parallax: speed 1 scrolls at half the
            // camera's speed, 3 at an eighth. Types 0 and the default use 1, 3, 5, 7.
            layerSpeed = new int[]
            {
                1, 2, 3, 7, 8
            };
            moveX = new int[5];
            moveXSpeed = new int[5];

            typeBg = typeBg1;

             isBoltEff = false;
            imgBG = null;
            imgSun = null;
            imgCaycot = null;

            switch (typeBg)
            {
                case 0:
                    imgCaycot = mSystem.loadImageRMS("/x1/bg/caycot.png");
                    layerSpeed = new int[] { 1, 3, 5, 7 };
                    layerCount = 4;
                    if (TileMap.bgType == 2)
                    {
                        transY = 8;

                    }
                    break;
                case 1:
                    transY = 7;
                    layerCount = 4;

                    break;
                case 2:
                    moveX = new int[5];
                    moveX[2] = 1;
                    moveXSpeed = new int[5];
                    moveXSpeed[2] = 2;
                    layerCount = 5;

                    break;
                case 3:
                    layerCount = 3;

                    break;
                case 4:
                    BackgroudEffect.addEffect(3);

                    moveX = new int[5];
                    moveX[1] = 1;
                    moveXSpeed = new int[5];
                    moveXSpeed[1] = 1;
                    layerCount = 4;


                    break;
                case 5:
                    layerCount = 4;

                    break;
                case 6:
                    moveX = new int[5];
                    moveX[0] = 1;
                    moveXSpeed = new int[5];
                    moveXSpeed[0] = 2;
                    layerCount = 5;

                    break;
                case 7:
                    layerCount = 4;

                    break;
                case 8:
                    transY = 8;
                    layerCount = 4;

                    break;
                case 9:
                    BackgroudEffect.addEffect(9);
                    layerCount = 4;

                    break;
                case 10:
                    layerCount = 2;

                    break;
                case 11:
                    transY = 7;
                    // Speed 0 makes layer 2 of type 11 static; paintBackgroundtLayer then tiles it
                    // from x 0 with no scrolling.
                    layerSpeed[2] = 0;
                    layerCount = 3;

                    break;

                case 12:
                    moveX = new int[5];
                    moveX[0] = 1;
                    moveX[1] = 1;
                    moveXSpeed = new int[5];
                    moveXSpeed[0] = 2;
                    moveXSpeed[1] = 1;
                    layerCount = 3;

                    break;

                case 13:
                    layerCount = 2;

                    break;

                case 15:
                    Res.outz("HELL");
                    layerCount = 2;

                    break;
                    
                    case 19:
                         moveX = new int[5];
                    moveX[1] = 2;
                    moveX[2] = 1;
                    moveXSpeed = new int[5];
                    moveXSpeed[1] = 2;
                    moveXSpeed[2] = 1;
                    layerCount = 5;

                    break;

                default:
                    layerSpeed = new int[] { 1, 3, 5, 7 };
                    layerCount = 4;

                    break;
            }
            // Types up to 16 take the sky colour from the table. Higher types sample the
            // top-centre pixel of their layer-3 image; the path is built by string joining, so
            // type 19 reads "/x1/bg/b193.png". The table's last entry is the fallback.
            if (typeBg <= 16)
            {
                skyColor = StaticObj.SKYCOLOR[typeBg];
            }
            else
            {
                try
                {
                    String path = "/x1/bg/b" + typeBg + 3 + ".png";
                    if (TileMap.bgType != 0)
                    {
                        path = "/x1/bg/b" + typeBg + 3 + "-" + TileMap.bgType + ".png";
                    }

                    Image img = mSystem.loadImageRMS(path);
                    int[] a = new int[1];
                    img.getRGB(a, 0, 1, mGraphics.getRealImageWidth(img) / 2, 0, 1, 1);//lay mau phan tren
                    skyColor = a[0];
                }
                catch (Exception e)
                {
                    skyColor = StaticObj.SKYCOLOR[StaticObj.SKYCOLOR.length - 1];
                }

            }
   
            // These copies of the sky table survive only in low-graphics mode; otherwise both
            // arrays are rebuilt below with one entry per layer.
            colorTop = new int[StaticObj.SKYCOLOR.length];
            colorBotton = new int[StaticObj.SKYCOLOR.length];
            for (int i = 0; i < StaticObj.SKYCOLOR.length; i++)
            {

                colorTop[i] = StaticObj.SKYCOLOR[i];
                colorBotton[i] = StaticObj.SKYCOLOR[i];

            }

            // Low-graphics mode loads only the fallback image and skips layers, positions, clouds
            // and suns; paintBG keeps its previous value.
            if (lowGraphic)
            {
                imgTam = mSystem.loadImageRMS("/x1/bg/b63.png");
                return;
            }

            imgBG = new Image[layerCount];
            bgW = new int[layerCount];
            bgH = new int[layerCount];

            colorBotton = new int[layerCount];
            colorTop = new int[layerCount];

            // bgType 100 uses four fixed images whatever the type, so it needs layerCount to be at
            // least 4. With fewer, the assignment throws and the catch marks the load as failed.
            if (TileMap.bgType == 100)
            {
                imgBG[0] = mSystem.loadImageRMS("/x1/bg/b100.png");
                imgBG[1] = mSystem.loadImageRMS("/x1/bg/b100.png");
                imgBG[2] = mSystem.loadImageRMS("/x1/bg/b82-1.png");
                imgBG[3] = mSystem.loadImageRMS("/x1/bg/b93.png");

                for (int i = 0; i < layerCount; i++)
                {
                    if (imgBG[i] != null)
                    {
                        int[] a = new int[1];
                        // One pixel from the centre of the top row and one from the bottom row
                        // give the fill colours, so the colour bands meet the image edges without
                        // a seam.
                        imgBG[i].getRGB(a, 0, 1, mGraphics.getRealImageWidth(imgBG[i]) / 2, 0, 1, 1);//lay mau phan tren
                        colorTop[i] = a[0];

                        int[] b = new int[1];
                        imgBG[i].getRGB(b, 0, 1, mGraphics.getRealImageWidth(imgBG[i]) / 2, mGraphics.getRealImageHeight(imgBG[i]) - 1, 1, 1);//phan duoi
                        colorBotton[i] = b[0];

                        bgW[i] = mGraphics.getImageWidth(imgBG[i]);
                        bgH[i] = mGraphics.getImageHeight(imgBG[i]);
                    }
                    else
                    {
                        // A missing layer falls back to the type's layer-0 image without the
                        // bgType suffix. For example, type 7 uses "/x1/bg/b70.png". Its colours
                        // stay 0.
                        if (layerCount > 1)
                        {
                            imgBG[i] = mSystem.loadImageRMS("/x1/bg/b" + typeBg + "0" + ".png");
                            bgW[i] = mGraphics.getImageWidth(imgBG[i]);
                            bgH[i] = mGraphics.getImageHeight(imgBG[i]);
                        }
                    }
                }
            }
            else
            {
                for (int i = 0; i < layerCount; i++)
                {
                    // A layer's path is type then index. For example, type 2, layer 1 with bgType
                    // 1 gives "/x1/bg/b21-1.png".
                    String path = "/x1/bg/b" + typeBg + i + ".png";
                    if (TileMap.bgType != 0)
                    {
                        path = "/x1/bg/b" + typeBg + i + "-" + TileMap.bgType + ".png";
                    }

                    imgBG[i] = mSystem.loadImageRMS(path);

                    if (imgBG[i] != null)
                    {
                        int[] a = new int[1];
                        imgBG[i].getRGB(a, 0, 1, mGraphics.getRealImageWidth(imgBG[i]) / 2, 0, 1, 1);//lay mau phan tren
                        colorTop[i] = a[0];

                        int[] b = new int[1];
                        imgBG[i].getRGB(b, 0, 1, mGraphics.getRealImageWidth(imgBG[i]) / 2, mGraphics.getRealImageHeight(imgBG[i]) - 1, 1, 1);//phan duoi
                        colorBotton[i] = b[0];

                        bgW[i] = mGraphics.getImageWidth(imgBG[i]);
                        bgH[i] = mGraphics.getImageHeight(imgBG[i]);
                    }
                    else
                    {
                        if (layerCount > 1)
                        {
                            imgBG[i] = mSystem.loadImageRMS("/x1/bg/b" + typeBg + "0" + ".png");
                            bgW[i] = mGraphics.getImageWidth(imgBG[i]);
                            bgH[i] = mGraphics.getImageHeight(imgBG[i]);
                        }
                    }
                }
            }

            // Layer y values must exist before the sun positions below, which are taken from them.
            getYBackground(typeBg);
            Res.outz("5");
            // Five default cloud spots around the screen centre. Type 12 lowers them, and type 16
            // replaces them with seven fixed spots under layer 2.
            cloudX = new int[] { GameScr.gW / 2 - 40, GameScr.gW / 2 + 40, GameScr.gW / 2 - 100, GameScr.gW / 2 - 80, GameScr.gW / 2 - 120 };
            cloudY = new int[] { 130, 100, 150, 140, 80 };
            imgSunSpec = null;
            if (typeBg != 0)
            {
                if (typeBg == 2)
                {
                    // Type 2 hangs the sun above the farthest of its five layers and also loads
                    // the waterfall image for this background.
                    imgSun = mSystem.loadImageRMS("/x1/bg/sun0.png");
                    sunX = GameScr.gW / 2 + 50;
                    sunY = layerY[4] - 40;
                    TileMap.imgWaterfall = mSystem.loadImageRMS("/tWater/wts");
                }

                else if (typeBg == 19)
                {
                    TileMap.imgWaterfall = mSystem.loadImageRMS("/tWater/water_flow_32");
                }

                else if (typeBg == 4)
                {
                    imgSun = mSystem.loadImageRMS("/x1/bg/sun2.png");
                    sunX = GameScr.gW / 2 + 30;
                    sunY = layerY[3];
                }
                else if (typeBg == 7)
                {
                    // The sun image names get "-bgType" when a bgType is set. For example, bgType
                    // 2 loads "/x1/bg/sun3-2.png".
                    imgSun = mSystem.loadImageRMS("/x1/bg/sun3" + (TileMap.bgType == 0 ? "" : "-" + TileMap.bgType) + ".png");
                    imgSun2 = mSystem.loadImageRMS("/x1/bg/sun4" + (TileMap.bgType == 0 ? "" : "-" + TileMap.bgType) + ".png");
                    sunX = GameScr.gW - GameScr.gW / 3;
                    sunY = layerY[3] - 80;
                    
                    sunX2 = sunX - 100;//mat trang
                    sunY2 = layerY[3] - 30;

                }
                else if (typeBg == 6)
                {
                    imgSun = mSystem.loadImageRMS("/x1/bg/sun5" + (TileMap.bgType == 0 ? "" : "-" + TileMap.bgType) + ".png");
                    imgSun2 = mSystem.loadImageRMS("/x1/bg/sun6" + (TileMap.bgType == 0 ? "" : "-" + TileMap.bgType) + ".png");
                    sunX = GameScr.gW - GameScr.gW / 3;
                    sunY = layerY[4];
                    sunX2 = sunX - 100;
                    sunY2 = layerY[4] + 20;
                }
                else if (typeBg == 5)
                {
                        imgSun = mSystem.loadImageRMS("/x1/bg/sun8" + (TileMap.bgType == 0 ? "" : "-" + TileMap.bgType) + ".png");
                    imgSun2 = mSystem.loadImageRMS("/x1/bg/sun7" + (TileMap.bgType == 0 ? "" : "-" + TileMap.bgType) + ".png");
                  
                    sunX = GameScr.gW / 2 - 50;
                    sunY = layerY[3] + 20;

                    sunX2 = GameScr.gW / 2 + 20;
                    sunY2 = layerY[3] - 30;
                }
                else if ((typeBg == 8) && (TileMap.mapID < 90))
                {
                        imgSun = mSystem.loadImageRMS("/x1/bg/sun9" + (TileMap.bgType == 0 ? "" : "-" + TileMap.bgType) + ".png");
                    imgSun2 = mSystem.loadImageRMS("/x1/bg/sun10" + (TileMap.bgType == 0 ? "" : "-" + TileMap.bgType) + ".png");
                    sunX = GameScr.gW / 2 - 30;
                    sunY = layerY[3] + 60;

                    sunX2 = GameScr.gW / 2 + 20;
                    sunY2 = layerY[3] + 10;
                }

                else if (typeBg == 9)
                {
                        imgSun = mSystem.loadImageRMS("/x1/bg/sun11" + (TileMap.bgType == 0 ? "" : "-" + TileMap.bgType) + ".png");
                    imgSun2 = mSystem.loadImageRMS("/x1/bg/sun12" + (TileMap.bgType == 0 ? "" : "-" + TileMap.bgType) + ".png");
                    sunX = GameScr.gW - GameScr.gW / 3;//mat trang...
                    sunY = layerY[4] + 20;

                    sunX2 = sunX - 80;
                    sunY2 = layerY[4] + 40;

                }

                else if (typeBg == 10)
                {

                        imgSun = mSystem.loadImageRMS("/x1/bg/sun13" + (TileMap.bgType == 0 ? "" : "-" + TileMap.bgType) + ".png");
                    imgSun2 = mSystem.loadImageRMS("/x1/bg/sun14" + (TileMap.bgType == 0 ? "" : "-" + TileMap.bgType) + ".png");
                    sunX = GameScr.gW - GameScr.gW / 3;//mat trang...
                    sunY = layerY[1] - 30;

                    sunX2 = sunX - 80;
                    sunY2 = layerY[1];
                }

                else if (typeBg == 11)
                {
                 
                        imgSun = mSystem.loadImageRMS("/x1/bg/sun15" + (TileMap.bgType == 0 ? "" : "-" + TileMap.bgType) + ".png");
                    imgSun2 = mSystem.loadImageRMS("/x1/bg/b113" + (TileMap.bgType == 0 ? "" : "-" + TileMap.bgType) + ".png");
                    sunX = GameScr.gW / 2 - 30;//mat trang...
                    sunY = layerY[2] - 30;

                }

                else if (typeBg == 12)
                {
                    cloudY = new int[] { 200, 170, 220, 150, 250 };

                }
                else if (typeBg == 16)
                {
                    cloudX = new int[] { 90, 170, 250, 320, 400, 450, 500 };
                    cloudY = new int[] {  layerY[2] + 5, layerY[2] - 20, layerY[2] - 50, layerY[2] - 30, layerY[2] - 50, layerY[2], layerY[2] - 40 };
                    imgSunSpec = new Image[7];
                    for (int i = 0; i < imgSunSpec.length; i++)
                    {
  						// Entries 1 and 3 use the second special sun image, the rest the first.
  						int idplus = 160;
                          if (i == 1 || i == 3) idplus = 161;
                        imgSunSpec[i] = mSystem.loadImageRMS("/x1/bg/sun" + idplus + ".png");
                    }

                }

                else if (typeBg == 19)
                {
                                       
                                             // Type 19 sets the same drift values as in the switch
                                             // above.
                                             moveX = new int[5];
                    moveX[1] = 2;
                    moveX[2] = 1;
                    moveXSpeed = new int[5];
                    moveXSpeed[1] = 2;
                    moveXSpeed[2] = 1;
                    layerCount = 5;
                    
                }
                else
                {
                    // Every other type uses a sun named after the type. For example, type 3 with
                    // bgType 0 loads "/x1/bg/sun3.png", placed a third of the width from the
                    // right, above layer 2.
                    imgSun = null;
                    imgSun2 = null;
                    imgSun = mSystem.loadImageRMS("/x1/bg/sun" + typeBg + (TileMap.bgType == 0 ? "" : "-" + TileMap.bgType) + ".png");
                    sunX = GameScr.gW - GameScr.gW / 3;
                    sunY = layerY[2] - 30;
                }
            }             

            paintBG = true;

        }
        catch (Exception e)
        {
            isLoadBGok = false;
        }
    }

    /**
     * Only background ids 1, 4 and 11 can rain, and then only when Res.random(0, 2) returns 0. At
     * most one rain effect is added per call.
     */
    private static void addRainEffect(int bgIdAdd)
    {
        for (int i = 0; i < bgRain.length; i++)
        {
            if (bgIdAdd == bgRain[i])
            {
                if (Res.random(0, 2) == 0)
                    BackgroudEffect.addEffect(0);

                return;
            }
        }
    }

    /**
     * Records the press time used by the idle exit. Digit codes 48 to 57, the codes from 65 to
     * 122, and a few control codes are kept as keyAsciiPress. With no dialog open, the key goes to
     * the screen and is mapped to a slot in keyHold and keyPressed; with a dialog open, only the
     * dialog gets it.
     */
    public final void keyPressed(int keyCode)//khi nhan phim
    {
        lastTimePress = System.currentTimeMillis();

        if (((keyCode >= 48) && (keyCode <= 57)) || ((keyCode >= 65) && (keyCode <= 122)) || (keyCode == 10) || (keyCode == 8) || (keyCode == 13) || (keyCode == 32) || (keyCode == 31))
        {

            GameCanvas.keyAsciiPress = keyCode;
        }

        if (currentDialog == null)
        {
            currentScreen.keyPress(keyCode);
            // Slot indexes follow the keypad: digits use their own number, '*' (42) uses 10 and
            // '#' (35) uses 11. The soft-key pairs -6/-21 and -7/-22 use 12 and 13. The directions
            // -1/-38, -2/-39, -3 and -4 use 2, 8, 4 and 6, and -5 and 10 use 5.
            switch (keyCode)
            {
                case -3:
                    if (currentScreen instanceof GameScr || currentScreen instanceof CrackBallScr)
                    {
                        Char.myCharz();
                    }
                    keyHold[4] = true;
                    keyPressed[4] = true;
                    return;
                case -4:
                    if (currentScreen instanceof GameScr || currentScreen instanceof CrackBallScr)
                    {
                        Char.myCharz();
                    }
                    keyHold[6] = true;
                    keyPressed[6] = true;
                    return;
                case -22:
                case -7:
                    keyHold[13] = true;
                    keyPressed[13] = true;
                    return;
                case -21:
                case -6:
                    keyHold[12] = true;
                    keyPressed[12] = true;
                    return;
                case -39:

                case -2:
                    if (currentScreen instanceof GameScr || currentScreen instanceof CrackBallScr)
                    {
                        Char.myCharz();
                    }
                    keyHold[8] = true;
                    keyPressed[8] = true;
                    return;
                case -38:

                case -1:
                    if (currentScreen instanceof GameScr || currentScreen instanceof CrackBallScr)
                    {
                        Char.myCharz();
                    }
                    keyHold[2] = true;
                    keyPressed[2] = true;
                    return;
                case -5:

                case 10:
                    if (currentScreen instanceof GameScr || currentScreen instanceof CrackBallScr)
                    {
                        Char.myCharz();
                    }
                    keyHold[5] = true;
                    keyPressed[5] = true;
                    return;
                case 53:
                    // Digits 1 to 6 and 8 count as movement only on the crack-ball screen, or on
                    // the game screen with number-pad movement on and the chat field closed.
                    // Otherwise they just reach the screen as text. Keys 0, 7, 9, '*' and '#'
                    // always set their slot.
                    if ((currentScreen != CrackBallScr.instance) && ((currentScreen != GameScr.instance) || !isMoveNumberPad || ChatTextField.gI().isShow))    break;
                    keyHold[5] = true;
                    keyPressed[5] = true;
                    return;
                case 48:
                    keyHold[0] = true;
                    keyPressed[0] = true;
                    return;
                case 49:
                    if ((currentScreen != CrackBallScr.instance) && ((currentScreen != GameScr.instance) || !isMoveNumberPad || ChatTextField.gI().isShow))
                    {
                        return;
                    }
                    keyHold[1] = true;
                    keyPressed[1] = true;
                    return;
                case 50:
                    if ((currentScreen != CrackBallScr.instance) && ((currentScreen != GameScr.instance) || !isMoveNumberPad || ChatTextField.gI().isShow))
                    {
                        return;
                    }

                    keyHold[2] = true;
                    keyPressed[2] = true;
                    return;
                case 51:
                    if ((currentScreen != CrackBallScr.instance) && ((currentScreen != GameScr.instance) || !isMoveNumberPad || ChatTextField.gI().isShow))
                    {
                        return;
                    }

                    keyHold[3] = true;
                    keyPressed[3] = true;
                    return;
                case 52:
                    if ((currentScreen != CrackBallScr.instance) && ((currentScreen != GameScr.instance) || !isMoveNumberPad || ChatTextField.gI().isShow))
                    {
                        return;
                    }
                    keyHold[4] = true;
                    keyPressed[4] = true;
                    return;
                case 54:
                    if ((currentScreen != CrackBallScr.instance) && ((currentScreen != GameScr.instance) || !isMoveNumberPad || ChatTextField.gI().isShow))
                    {
                        return;
                    }
                    keyHold[6] = true;
                    keyPressed[6] = true;
                    return;
                case 55:
                    keyHold[7] = true;
                    keyPressed[7] = true;
                    return;
                case 56:
                    if ((currentScreen != CrackBallScr.instance) && ((currentScreen != GameScr.instance) || !isMoveNumberPad || ChatTextField.gI().isShow))
                    {
                        return;
                    }
                    keyHold[8] = true;
                    keyPressed[8] = true;
                    return;
                case 57:
                    keyHold[9] = true;
                    keyPressed[9] = true;
                    return;
                case 35:
                    keyHold[11] = true;
                    keyPressed[11] = true;
                    return;
                case 42:
                    keyHold[10] = true;
                    keyPressed[10] = true;
                    return;
                default:
                    return;
            }
            return;
        }

        currentDialog.keyPress(keyCode);
        // The dialog has used the key, so the ASCII value is cleared and screens do not also read
        // it.
        keyAsciiPress = 0;
    }

    /**
     * Clears the hold slot. Most keys also set keyReleased for one consumer pass, but the
     * direction codes -1, -38, -2, -39, -3 and -4 only clear keyHold.
     */
    public final void keyReleased(int keyCode)//khi nhả phím
    {
        GameCanvas.keyAsciiPress = 0;
        switch (keyCode)
        {
            case -2:
            case -39:
                keyHold[8] = false;
                return;

            case 49:
                // Here the digit gate requires the game screen with number-pad movement on and the
                // chat closed; it has no crack-ball screen case.
                if ((currentScreen != GameScr.instance) || !isMoveNumberPad || ChatTextField.gI().isShow)
                {
                    return;
                }

                keyHold[1] = false;
                keyReleased[1] = true;
                return;
            case 50:
                if ((currentScreen != GameScr.instance) || !isMoveNumberPad || ChatTextField.gI().isShow)
                {
                    return;
                }

                keyHold[2] = false;
                keyReleased[2] = true;
                return;
            case 51:
                if ((currentScreen != GameScr.instance) || !isMoveNumberPad || ChatTextField.gI().isShow)
                {
                    return;
                }

                keyHold[3] = false;
                keyReleased[3] = true;
                return;
            case 52:
                if ((currentScreen != GameScr.instance) || !isMoveNumberPad || ChatTextField.gI().isShow)
                {
                    return;
                }

                keyHold[4] = false;
                keyReleased[4] = true;
                return;
            case 53:
                if ((currentScreen != GameScr.instance) || !isMoveNumberPad || ChatTextField.gI().isShow)
                {
                    return;
                }

                keyHold[5] = false;
                keyReleased[5] = true;
                return;
            case 54:
                if ((currentScreen != GameScr.instance) || !isMoveNumberPad || ChatTextField.gI().isShow)
                {
                    return;
                }

                keyHold[6] = false;
                keyReleased[6] = true;
                return;
            case 55:
                keyHold[7] = false;
                keyReleased[7] = true;
                return;
            case 56:
                if ((currentScreen != GameScr.instance) || !isMoveNumberPad || ChatTextField.gI().isShow)
                {
                    return;
                }

                keyHold[8] = false;
                keyReleased[8] = true;
                return;
            case 57:
                keyHold[9] = false;
                keyReleased[9] = true;
                return;
            case 35:
                keyHold[11] = false;
                keyReleased[11] = true;
                return;
            case 42:
                keyHold[10] = false;
                keyReleased[10] = true;
                return;
            case 48:
                keyHold[0] = false;
                keyReleased[0] = true;
                return;
            case -1:
                keyHold[2] = false;
                return;
            case -38:
                keyHold[2] = false;
                return;
            case -4:
                keyHold[6] = false;
                return;
            case -5:
            case 10:
                keyHold[5] = false;
                keyReleased[5] = true;
                return;
            case -3:
                keyHold[4] = false;
                return;
            case -22:
            case -7:
                keyHold[13] = false;
                keyReleased[13] = true;
                return;
            case -21:
            case -6:
                keyHold[12] = false;
                keyReleased[12] = true;
                return;
        }
    }

    /**
     * Distance is measured from pxLast, which only changes on press, so this tests the distance
     * from the press point. For example, a press at (100, 100) dragged to (108, 112) moves 12 in
     * y, which counts as a drag and clears the click.
     */
    public final void onPointerDragged(int x, int y)
    {
        isPointerMove = false;
        if (Res.abs(x - pxLast) >= 10 || Res.abs(y - pyLast) >= 10)
        {
            isPointerClick = false;
            isPointerDown = true;
            isPointerSelect = true;
        }

        px = x;
        py = y;

        // arrPos is a ring of the last four drag points. curPos goes 1, 2, 3, 0 and so on, so the
        // first drag after start-up fills slot 1.
        curPos++;
        if (curPos > 3)
        {
            curPos = 0;
        }
        arrPos[curPos] = new Position(x, y);
    }

    /**
     * Resets every pointer flag for a new touch and records the press point used by the drag test
     * in onPointerDragged.
     */
    public final void onPointerPressed(int x, int y)//tọa độ đầu
    {
        isPointerMove = false;
        isPointerJustRelease = false;
        isPointerJustDown = true;
        isPointerDown = true;
        isPointerClick = false;
        isPointerSelect = false;

        lastTimePress = System.currentTimeMillis();

        pxFirst = x;
        pyFirst = y;

        // pxLast is set to the press point here and is used by the drag test.
        pxLast = pxFirst;
        pyLast = pyFirst;

        px = x;
        py = y;

    }

    /**
     * A release with no drag sets isPointerMove, which update clears at the end of the frame and
     * which isPointerMoveIn reads as a tap.
     */
    public final void onPointerReleased(int x, int y)//tọa độ cuối
    {
        if (!isPointerSelect)
        {
            isPointerMove = true;
        }
        isPointerDown = false;
        isPointerJustRelease = true;
        isPointerSelect = false;
        isPointerClick = true;

        mScreen.keyTouch = -1;
        px = x;
        py = y;
    }


    /**
     * Both edges count, so the area is pw + 1 by ph + 1 pixels. For example, px0 10 and pw 20
     * accept x from 10 to 30. It is true only while the pointer is down or in the frame of its
     * release.
     */
    public static boolean isPointerHoldIn(int px0, int py0, int pw, int ph)//TOA DO CHUOT KHI NHAN GIU
    {
        if (!isPointerDown && !isPointerJustRelease)
        {
            return false;
        }
        if ((px < px0) || (px > px0 + pw) || (py < py0) || (py > py0 + ph))
        {
            return false;
        }
        return true;
    }

    /**
     * Uses the same bounds, but only for the one-frame tap flag set on release.
     */
    public static boolean isPointerMoveIn(int px0, int py0, int pw, int ph)
    {
        if (!isPointerMove)
        {
            return false;
        }
        if ((px < px0) || (px > px0 + pw) || (py < py0) || (py > py0 + ph))
        {
            return false;
        }
        return true;
    }

    /**
     * Also clears isPointerJustRelease, so a release stays visible until the next call here.
     */
    public static void clearKeyPressed()
    {
        for (int i = 0; i < keyPressed.length; i++)
        {
            keyPressed[i] = false;
        }
        isPointerJustRelease = false;
    }

    public static void clearKeyHold()
    {
        for (int i = 0; i < keyHold.length; i++)
        {
            keyHold[i] = false;
        }
    }

    /**
     * Paints the current screen, then everything else in screen coordinates in this order: panels,
     * debug, info box, dialog or menu, info bars, yes/no popup, chat popup, hint arrow and hand,
     * server popup, other chat popups, the dialog again on top, the loading overlay, layer-4
     * effects, the age badge, fly texts and the ticker.
     */
    public final void paint(Graphics graphics)
    {
        this.g.graphics = graphics;
        debugPaint.removeAllElements();

        if (currentScreen != null)
        {
            currentScreen.paint(this.g);
        }


        this.g.translate(-this.g.getTranslateX(), -this.g.getTranslateY());
        this.g.setClip(0, 0, w, h);


        if (panel.isShow)
        {
            panel.paint(this.g);
            if ((panel2 != null) && panel2.isShow)
            {
                panel2.paint(this.g);
            }

            if ((panel.chatTField != null) && panel.chatTField.isShow)
            {
                panel.chatTField.paint(this.g);
            }

            if ((panel2 != null) && (panel2.chatTField != null) && panel2.chatTField.isShow)
            {
                panel2.chatTField.paint(this.g);
            }
        }

        if (GameScr.isPing)
        {
            Res.paintOnScreenDebug(this.g);
        }
        InfoDlg.paint(this.g);
        if (currentDialog != null)
        {
            currentDialog.paint(this.g);
        }
        else if (menu.showMenu)
        {
            resetTrans(this.g);
            menu.paintMenu(this.g);
        }

        GameScr.info1.paint(this.g);
        GameScr.info2.paint(this.g);

        if (GameScr.gI().popUpYesNo != null)
        {
            GameScr.gI().popUpYesNo.paint(this.g);
        }

        if (ChatPopup.currChatPopup != null)
        {
            ChatPopup.currChatPopup.paint(this.g);
        }

       if ((ChatPopup.serverChatPopUp == null) && !Char.myCharz().isTeleport1 && !Char.myCharz().isTeleport)
        {

            try
            {
                // arrow at the screen edge pointing to a hint target that is off screen
                if (((Hint.isViewArrow && ((Hint.x <= GameScr.cmx) || (Hint.x >= (GameScr.cmx + GameScr.gW)) || (Hint.y <= GameScr.cmy) || (Hint.y >= (GameScr.cmy + GameScr.gH)))) && (gameTick % 10 >= 5)) && (ChatPopup.currChatPopup == null) && (ChatPopup.serverChatPopUp == null) && !panel.isShow && Hint.isPaint)
                {
                    // The arrow goes on the screen edge in the main direction from the player to
                    // the hint. If the horizontal gap is at least the vertical one, it sits at the
                    // left or right edge near mid-height (+30, or +10 on touch); otherwise it sits
                    // at the top or bottom centre. For example, a hint 200 right and 50 below puts
                    // it at gW - 10 with transform 0.
                    int xn = Hint.x - Char.myCharz().cx;
                    int yn = Hint.y - Char.myCharz().cy;
                    int xd = 0;
                    int yd = 0;
                    int fA = 0;

                    if ((xn > 0) && (yn >= 0))
                    {
                        if (Res.abs(xn) >= Res.abs(yn))
                        {
                            xd = GameScr.gW - 10;
                            yd = GameScr.gH / 2 + 30;
                            if (isTouch)
                            {
                                yd = GameScr.gH / 2 + 10;
                            }
                            fA = 0;
                        }
                        else
                        {
                            xd = GameScr.gW / 2;
                            yd = GameScr.gH - 10;
                            fA = 5;
                        }
                    }
                    else if ((xn >= 0) && (yn < 0))
                    {
                        if (Res.abs(xn) >= Res.abs(yn))
                        {
                            xd = GameScr.gW - 10;
                            yd = GameScr.gH / 2 + 30;
                            if (isTouch)
                            {
                                yd = GameScr.gH / 2 + 10;
                            }
                            fA = 0;
                        }
                        else
                        {
                            xd = GameScr.gW / 2;
                            yd = 10;
                            fA = 6;
                        }
                    }

                    // This second chain runs after the first. When xn is 0 and yn is negative,
                    // both chains match, and this one's values are the ones drawn.
                    if ((xn < 0) && (yn >= 0))
                    {
                        if (Res.abs(xn) >= Res.abs(yn))
                        {
                            xd = 10;
                            yd = GameScr.gH / 2 + 30;
                            if (isTouch)
                            {
                                yd = GameScr.gH / 2 + 10;
                            }
                            fA = 3;
                        }
                        else
                        {
                            xd = GameScr.gW / 2;
                            yd = GameScr.gH - 10;
                            fA = 5;
                        }
                    }
                    else if ((xn <= 0) && (yn < 0))
                    {
                        if (Res.abs(xn) >= Res.abs(yn))
                        {
                            xd = 10;
                            yd = GameScr.gH / 2 + 30;
                            if (isTouch)
                            {
							yd = GameScr.gH / 2 + 10;
                            }
                            fA = 3;
                        }
                        else
                        {
                            xd = GameScr.gW / 2;
                            yd = 10;
                            fA = 6;
                        }
                    }
                    GameScr.resetTranslate(g);

                    g.drawRegion(GameScr.arrow, 0, 0, 13, 16, fA, xd, yd, StaticObj.VCENTER_HCENTER);
                }
            }
            catch (Exception e)
            {
            }



            // The hand is drawn only when the menu is not delaying, hints are on, no script popup
            // is running, the map is not changing, the game screen is current, and the panel is
            // closed or scrolled to 0. With isPaint, the camera offset turns map coordinates into
            // screen ones.
            if ((menu.tDelay == 0) && Hint.isViewPotential && (ChatPopup.scr == null) && !Char.isChangingMap && (currentScreen == GameScr.gI()) && (!panel.isShow || (panel.cmx == 0)))
            {
                if (Hint.isPaint)
                {
                    g.translate(-GameScr.cmx, -GameScr.cmy);
                }
                if (Hint.trans == 0)
                {
                    g.drawImage(Panel.imgBantay, Hint.x - 15, Hint.y, 0);
                }
                if (Hint.trans == 1)
                {
                    // The flipped hand is cut from the sheet with transform 2 and anchored by its
                    // top-right corner 15 pixels right of the hint; the unflipped one starts 15
                    // pixels left.
                    g.drawRegion(Panel.imgBantay, 0, 0, 14, 16, 2, Hint.x + 15, Hint.y, StaticObj.TOP_RIGHT);
                }
                if (Hint.paintFlare)
                {
                    g.drawImage(ItemMap.imageFlare, Hint.x, Hint.y, StaticObj.VCENTER_HCENTER);
                }
                g.translate(-g.getTranslateX(), -g.getTranslateY());
            }
        }

        if (ChatPopup.serverChatPopUp != null)
        {
            ChatPopup.serverChatPopUp.paint(this.g);
        }

        // Other chat popups in the effect list are drawn here. The current and server popups are
        // skipped so they are not drawn twice.
        for (int i = 0; i < Effect2.vEffect3.size(); i++)
        {
            Effect2 eff3 = (Effect2)Effect2.vEffect3.elementAt(i);
            if (eff3 instanceof ChatPopup)
            {
                if (!eff3.equals(ChatPopup.currChatPopup) && !eff3.equals(ChatPopup.serverChatPopUp))
                {
                    eff3.paint(this.g);
                }
            }
        }

        if (currentDialog != null)
        {
            currentDialog.paint(this.g);
        }

        // A full-screen wait overlay for map loading, continued login or ServerListScreen.lY. It
        // shows the title, the spinner and "please wait", with the remaining login seconds added
        // when timeLogin is positive.
        if (Char.isLoadingMap || LoginScr.isContinueToLogin || ServerListScreen.lY)
        {
            int y = h / 2;
            resetTrans(this.g);
            g.setColor(0);
            g.fillRect(0, 0, w, h);

            g.drawImage(LoginScr.imgTitle, w / 2, h / 2 - 24, StaticObj.BOTTOM_HCENTER);

            paintShukiren(hw, y + 24, g);
            mFont.tahoma_7b_white.drawString(g, mResources.PLEASEWAIT + (LoginScr.timeLogin > 0 ? (" " + LoginScr.timeLogin + "s") : ""), w / 2, h / 2, mFont.CENTER);
            // timeLoading starts at 15, drops once a second and goes back to 15 on reaching 0. So
            // on every overlay frame where timeLogin is 0 or below, this branch sets
            // Char.isLoadingMap.
            if ((timeLoading > 0) && (LoginScr.timeLogin <= 0))
            {
                Char.isLoadingMap = true;
                if (mSystem.currentTimeMillis() - lastLoadingTick >= 1000)
                {
                    timeLoading--;
                    if (timeLoading == 0)
                    {
                        timeLoading = 15;
                    }
                    lastLoadingTick = mSystem.currentTimeMillis();
                }
            }

            // Once passed, the deadline is moved to 30 seconds after the current time.
            if (mSystem.currentTimeMillis() > loadingTimeoutAt)
            {
                loadingTimeoutAt = mSystem.currentTimeMillis() + 30000L;
            }
        }
        resetTrans(this.g);
        EffecMn.paintLayer4(this.g);
        // The badge goes at (5, 5) on the login and server screens and at (5, 20) on character
        // select, only when open3Hour is set and nothing is loading.
        if (open3Hour && !isLoading)
        {
            if ((currentScreen == loginScr) || (currentScreen == serverScreen) || (currentScreen == serverScr))
            {
                this.g.drawImage(img18, 5, 5, 0);
            }

            if (currentScreen == SelectCharScr.instance)
            {
                this.g.drawImage(img18, 5, 20, 0);
            }
        }

        // Fly texts stack upward from the bottom-right, 12 pixels apart: index 0 at h - 12, index
        // 1 at h - 24. Each is drawn in red and then in white one pixel up and left, so the red
        // shows as a shadow.
        for (int i = 0; i < flyTexts.size(); i++)
		{
			String text = (String)flyTexts.elementAt(i);
			mFont.tahoma_7b_red.drawString(this.g, text, w , h - flyTextSpacing - i * flyTextSpacing,mFont.RIGHT);
			mFont.tahoma_7b_white.drawString(this.g,text, w - 1, h - flyTextSpacing - i * flyTextSpacing - 1, mFont.RIGHT);
		}

        resetTrans(this.g);

		// The ticker is clipped to a band from x 60 to w - 60 at a quarter of the height, so the
		// scrolling text is cut at both sides. A grey copy one pixel lower gives a shadow. The
		// full clip is restored afterwards.
		int y = h / 4;
        if ((currentScreen != null) && (currentScreen instanceof GameScr))
        {
            if (thongBaoTest != null)
            {
                this.g.setClip(60, y, w - 120, mFont.tahoma_7_white.getHeight() + 2);
                mFont.tahoma_7_grey.drawString(this.g, thongBaoTest, xThongBaoTranslate, y + 1, mFont.LEFT);
                mFont.tahoma_7_yellow.drawString(this.g, thongBaoTest, xThongBaoTranslate, y, mFont.LEFT);
                this.g.setClip(0, 0, w, h);
            }
        }
    }

    /**
     * Closes the current dialog and hides the info box; the shared msgdlg object is kept for
     * reuse.
     */
    public static void endDlg()
    {
        currentDialog = null;
        InfoDlg.hide();
    }

    /**
     * All message dialogs reuse the single msgdlg, so a new call replaces the text shown. Id 8882
     * closes the dialog and turns off server auto-connect in perform.
     */
    public static void startOKDlg(String mss)
    {
        msgdlg.setInfo(mss, null, new Command(mResources.OK, instance, 8882, null), null);
        currentDialog = msgdlg;
    }

    /**
     * A wait dialog: Cancel runs 8882, and isWait marks it as waiting.
     */
    public static void startWaitDlg(String mss)
    {
        msgdlg.setInfo(mss, null, new Command(mResources.CANCEL, instance, 8882, null), null);
        currentDialog = msgdlg;
        msgdlg.isWait = true;
    }

    /**
     * Sets up the dialog exactly as startWaitDlg(String) does.
     */
    public static void startOKDlg1(String mss)
    {
        msgdlg.setInfo(mss, null, new Command(mResources.CANCEL, instance, 8882, null), null);
        currentDialog = msgdlg;
        msgdlg.isWait = true;
    }

    /**
     * Only sets the map-loading flag, which makes paint show the full-screen wait overlay.
     */
    public static void startWaitDlg()
    {
        Char.isLoadingMap = true;
    }

    /**
     * The command carries the given action id with a null payload; p is not passed on. Display
     * goes through msgdlg.show() rather than setting currentDialog here.
     */
    public static void startOK(String mss, int acction, Object p)
    {
        msgdlg.setInfo(mss, null, new Command(mResources.OK, instance, acction, null), null);
        msgdlg.show();
    }

    /**
     * The middle command slot is left empty, so the dialog offers only yes and no.
     */
    public static void startYesNoDlg(String mss, Command cmdYes, Command cmdNo)
    {
        msgdlg.setInfo(mss, cmdYes, null, cmdNo);
        msgdlg.show();
    }

    public final void sizeChanged(int width, int height)
    {
    }

    /**
     * Type 1 uses slot 0 and every other type uses slot 1. It returns false, leaving the puff
     * unstarted, when graphics are low or the slot is already running; a new puff never replaces a
     * running one.
     */
    public final boolean startDust(int type, int px0, int py0)
    {
        if (lowGraphic)
        {
            return false;
        }
        int slot;
        if (type == 1)
        {
            slot = 0;
        }
        else
        {
            slot = 1;
        }

        if (dustState[slot] != -1)
        {
            return false;
        }

        dustState[slot] = 0;
        dustX[slot] = px0;
        dustY[slot] = py0;

        return true;
    }

    /**
     * Three splash frames with two idle slots; nothing is loaded in low-graphics mode.
     */
    private static void loadWaterSplash()
    {
        if (lowGraphic)
        {
            return;
        }

        imgWS = new Image[3];
        for (int i = 0; i < 3; i++)
        {
            imgWS[i] = mSystem.loadImage1("/x1/e/w" + i + ".png");
        }
        wsState = new int[2];
        wsState[0] = -1;
        wsState[1] = -1;
    }

    /**
     * A running slot counts 1 to 5 and turns idle at 5. Slot 0 drifts left and slot 1 right, both
     * 1 pixel up per call. For example, a puff started at (50, 80) in slot 0 ends at (45, 75).
     */
    public final void updateDust()
    {
        if (lowGraphic)
        {
            return;
        }

        try
        {
            for (int i = 0; i < 2; i++)
            {
                if (dustState[i] != -1)
                {
                    dustState[i]++;
                    if (dustState[i] >= 5)
                    {
                        dustState[i] = -1;
                    }
                    if (i == 0)
                    {
                        dustX[i]--;
                    }
                    else
                    {   
                        dustX[i]++;
                    }
                    dustY[i]--;
                }
            }
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Visibility test in map coordinates against the camera view, with 30 extra pixels below. For
     * example, cmy 100 and gH 200 accept y up to 330.
     */
    public static boolean isPaint(int xx, int yy)
    {
        if (xx < GameScr.cmx)
        {
            return false;
        }
        if (xx > (GameScr.cmx + GameScr.gW))
        {
            return false;
        }
        if (yy < GameScr.cmy)
        {
            return false;
        }
        if (yy > (GameScr.cmy + GameScr.gH + 30))
        {
            return false;
        }

        return true;
    }

    /**
     * The spinner is a vertical strip of 16x16 frames: 8 frames on client type 7, 9 otherwise. A
     * count of 20 with 9 frames shows frame 2, read from y 32. The count wraps at 1000.
     */
    public static void paintShukiren(int x, int y, mGraphics g)
    {
   
        int type = mSystem.clientTypec == 7 ? 8 :9;
        int index = shurikenFrame % type;
        shurikenFrame++;
        if (shurikenFrame == 1000)
        {
            shurikenFrame = 0;
        }
        g.drawRegion(imgShuriken, 0, index * 16, 16, 16, 0, x, y, StaticObj.VCENTER_HCENTER);
 
    }

    /**
     * Only requests the reset; update carries it out on its next pass.
     */
    public final void resetToLoginScrz()
    {
        resetToLoginScr = true;
    }

    /**
     * Same test as isPointerHoldIn: true while down or in the release frame, with both edges
     * included.
     */
    public static boolean isPointer(int px0, int py0, int pw, int ph)
    {
        if (!isPointerDown && !isPointerJustRelease)
        {
            return false;
        }
        if ((px < px0) || (px > px0 + pw) || (py < py0) || (py > py0 + ph))
        {
            return false;
        }
        return true;
    }

    /**
     * Handles the command ids from dialogs and menus. The type of p depends on the id (String,
     * Integer, Short, Item[] or String[]), and a wrong type fails the cast. Ids not listed do
     * nothing.
     */
    public final void perform(int idAction, Object p)
    {
        switch (idAction)
        {
            // Parses the password that case 88839 has already checked and sends it to clear
            // account protection.
            case 888391:
                // p is the text that case 88839 has already parsed as a number.
                String pass = (String)p;

                currentDialog = null;
                InfoDlg.hide();
                Service.gI().clearAccProtect(Integer.parseInt(pass));
                break;
            case 888392:
                Service.gI().menu(4, menu.menuSelectedItem, 0);
                break;
            case 8888:
             
                int playerId = (Integer)p;
                Service.gI().addPartyCancel(playerId);
                currentDialog = null;
                InfoDlg.hide();
                break;
            // Returns to the server list with server index 17; setting lY makes paint cover the
            // screen with the wait overlay.
            case 100016:
                ServerListScreen.ipSelect = 17;
                doResetToLoginScr(serverScreen);
                ServerListScreen.lY = true;
                currentDialog = null;
                InfoDlg.hide();
                break;
            // Frees the splash logo before loading the large image set, then prepares the game
            // screen. It switches to the server list only when the login screen is not current.
            case 9000:
                currentDialog = null;
                InfoDlg.hide();
              SplashScr.imgLogo = null;
                SmallImage.loadBigRMS();
                System.gc();
                ServerListScreen.bigOk = true;
                ServerListScreen.loadScreen = true;
                GameScr.gI().loadGameScr();
                if (currentScreen != loginScr)
                {
                    serverScreen.switchToMe2();
                }
                break;
            case 888393:
                loginScr.doLogin();
                break;
            case 8885:
                GameMidlet.instance.destroy();
                break;
            case 100006:
                mSystem.onDisconnected(true);
                break;
            case 101026:
                mSystem.onDisconnected(true);
                break;
            // Asks the platform to open the URL in p. A failure is printed, and the dialog is
            // closed either way.
            case 8881:
                String url = (String)p;
                try
                {
                    GameMidlet.instance.platformRequest(url);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                currentDialog =null;
                break;
            case 8886:
                currentDialog = null;
                InfoDlg.hide();
                String friendName = (String)p;
                Service.gI().addFriend(friendName);
                break;
            case 888394:
                currentDialog = null;
                InfoDlg.hide();
                break;
            case 8889:
                String charName = (String)p;
                currentDialog = null;
                InfoDlg.hide();
                Service.gI().acceptPleaseParty(charName);
                break;
            case 100005:
                if (Char.myCharz().statusMe != Char.A_DEAD)
                {
					Service.gI().openUIZone();
                }
                else
                {
                    startOKDlg(mResources.can_not_do_when_die);
                }
                break;
            case 8884:
                currentDialog = null;
                InfoDlg.hide();
                loginScr.switchToMe();
               
                break;
            case 100001:
                Service.gI().getFlag((byte)0, (byte)-1);
                InfoDlg.showWait();
                break;
			case 888397:
				currentDialog = null;
				InfoDlg.hide();
				break;
            case 888396:
                currentDialog = null;
                InfoDlg.hide();
          
                break;
            // The connection is opened before the client type and login messages are sent over it.
            case 9999:
                currentDialog = null;
                InfoDlg.hide();
                connect();
               Service.gI().setClientType();
                loginScr.doLogin();
                break;
			case 100002:
				if (loginScr == null)
				{
					loginScr = new LoginScr();
				}
				LoginScr.backToRegister();
				break;
            // From the splash or the server list it goes to the server list; from anywhere else it
            // goes to the login screen.
            case 888395:
                if (currentScreen.equals(SplashScr.instance)||currentScreen.equals(serverScreen))
                {
                    serverScreen.switchToMe();
                }
                else
                {
                    loginScr.switchToMe();
                }
                currentDialog = null;
                InfoDlg.hide();
                break;
            // Text under 6 characters gets the first alert. Text that is not a number fails
            // parseInt and gets the second; for example, "12ab56" gets the second alert. The same
            // alert also covers any exception from the send.
            case 888361:
                String newPass = inputDlg.tfInput.getText();
                currentDialog = null;
                InfoDlg.hide();
                if (newPass.length() < 6 || newPass.equals(""))
                {
                    startOKDlg(mResources.ALERT_PRIVATE_PASS_1);
                }
                else
                {
                    try
                    {
                        Service.gI().activeAccProtect(Integer.parseInt(newPass));
                    }
                    catch (Exception e)
                    {
                        startOKDlg(mResources.ALERT_PRIVATE_PASS_2);
                    }
                }
                break;
            case 100003:
                break;
            case 100004:
                break;
            
           
            case 8882:
                InfoDlg.hide();
                currentDialog = null;
                ServerListScreen.isAutoConect = false;
                ServerListScreen.waitToLogin = 0;
                break;

             case 8887:
				currentDialog = null;
				InfoDlg.hide();
				int partyPlayerId = (Integer) p;
				Service.gI().addPartyAccept(partyPlayerId);
				break;
			case 88810:
				int tradePlayerId = (Integer) p;
				currentDialog = null;
				InfoDlg.hide();
				Service.gI().acceptInviteTrade(tradePlayerId);
				break;
            case 88811:
                currentDialog = null;
                InfoDlg.hide();
               Service.gI().cancelInviteTrade();
                break;

            case 88814:
                Item[] items = (Item[])p;
                currentDialog = null;
                InfoDlg.hide();
               Service.gI().crystalCollectLock(items);
                break;
            case 88815:
                break;
            case 88817:
                ChatPopup.addChatPopup("", 1, Char.myCharz().npcFocus);
                Service.gI().menu(Char.myCharz().npcFocus.template.npcTemplateId, menu.menuSelectedItem, 0);
                break;

            case 88818:
                short idTextBox = (Short)p;
                String text = inputDlg.tfInput.getText();
                Service.gI().textBoxId(idTextBox, text);
                currentDialog = null;
                InfoDlg.hide();
                break;
            case 88819:
                short idMenu = (Short)p;
                Service.gI().menuId(idMenu);
                break;
            case 88820:
                String[] subMenu = (String[])p;
                if (Char.myCharz().npcFocus == null)
                {
                    break;
                }
                // The top-level index is saved before menu.startAt replaces the menu, because
                // menuSelectedItem will then refer to the sub-menu.
                Integer idx = new Integer(menu.menuSelectedItem);

           
                // The first label is the top entry itself. With no more labels the choice is sent
                // at once; otherwise each remaining label becomes a sub-command holding the top
                // index. For example, {"Shop", "Buy", "Sell"} opens Buy and Sell, and picking Sell
                // sends menu(npc, idx, 1).
                if (subMenu.length <= 1)
                {
                    ChatPopup.addChatPopup("", 1, Char.myCharz().npcFocus);
                    Service.gI().menu(Char.myCharz().npcFocus.template.npcTemplateId, idx, 0);
                }
                else
                {
                    MyVector vSub = new MyVector("vSub");
                    for (int i = 0; i < subMenu.length - 1; i++)
                    {
                        vSub.addElement(new Command(subMenu[i + 1], instance, 88821, idx));
                    }
                    menu.startAt(vSub);
                }
                break;

            // Sends the saved top-level index together with the sub-menu row just chosen.
            case 88821:
                int topIndex = (Integer)p;
                ChatPopup.addChatPopup("", 1, Char.myCharz().npcFocus);
                Service.gI().menu(Char.myCharz().npcFocus.template.npcTemplateId, topIndex, menu.menuSelectedItem);
                break;
            case 88822:
                ChatPopup.addChatPopup("", 1, Char.myCharz().npcFocus);
                Service.gI().menu(Char.myCharz().npcFocus.template.npcTemplateId, menu.menuSelectedItem, 0);
                break;

            case 88823:
                startOKDlg(mResources.SENTMSG);
                break;
            case 88824:
                startOKDlg(mResources.NOSENDMSG);
                break;
            case 88825:
                startOKDlg1(mResources.sendMsgSuccess);
                break;
            case 88826:
                startOKDlg1(mResources.cannotSendMsg);
                break;
            case 88827:
                startOKDlg(mResources.sendGuessMsgSuccess);
                break;
			case 88828:
                startOKDlg(mResources.sendMsgFail);
                break;
            case 88829://xac nhan memu doi ten
                String name = inputDlg.tfInput.getText();
                // An empty name does nothing and the input stays open; otherwise the rename is
                // sent with the id in p and a wait box is shown.
                if (name.equals(""))
                {
                    break;
                }
                Service.gI().changeName(name, (Integer)p);
                InfoDlg.showWait();
                break;

            case 999:
                currentDialog = null;
                InfoDlg.hide();
                break;
            case 10000:
                currentDialog = null;
                InfoDlg.hide();
                break;
            case 10001:
                currentDialog = null;
                InfoDlg.hide();
                break;
            case 88836:

                // Limits input to 6 characters before opening it; accepting it runs case 888361.
                inputDlg.tfInput.setMaxTextLenght(6);
                inputDlg.show(mResources.INPUT_PRIVATE_PASS, new Command(mResources.ACCEPT, instance, 888361, null), 1);
                break;

            case 88837:
                String lockPass = inputDlg.tfInput.getText();
                currentDialog = null;
                InfoDlg.hide();
                try
                {
                    // The text is trimmed before parsing, so spaces around the digits are
                    // accepted.
                    Service.gI().openLockAccProtect(Integer.parseInt(lockPass.trim()));
                }
                catch (Exception e)
                {
                    startOKDlg(mResources.ALERT_PRIVATE_PASS_2);
                }
                break;

            case 88839:
                String cancelPass = inputDlg.tfInput.getText();
                currentDialog = null;
                InfoDlg.hide();
                // Checks the length and that the text is numeric before asking for confirmation.
                // Yes and the empty middle command both carry the text to case 888391; No runs
                // 8882.
                if (cancelPass.length() < 6 || cancelPass.equals(""))
                {
                    startOKDlg(mResources.ALERT_PRIVATE_PASS_1);
                }
                else
                {
                    try
                    {
                        Integer.parseInt(cancelPass);
                        msgdlg.setInfo(mResources.cancelAccountProtection, new Command(mResources.YES, instance, 888391, cancelPass), new Command("", instance, 888391, cancelPass), new Command(mResources.NO, instance, 8882, null));
                        msgdlg.show();
                    }
                    catch (Exception e)
                    {
                        startOKDlg(mResources.ALERT_PRIVATE_PASS_2);
                    }
                }
                break;
            case 101024:
                currentDialog = null;
                InfoDlg.hide();
                break;
            case 101025:
                currentDialog = null;
                InfoDlg.hide();
                // If the server list already has its data it is shown; otherwise it is started
                // with init.
                if (ServerListScreen.loadScreen)
                {
                    serverScreen.switchToMe();
                }
                else
                {
                    serverScreen.init();
                }
                break;
        }

    }

    /**
     * Drops every pointer flag and the game screen's click tracking, so a touch in progress is not
     * seen as a click or drag afterwards.
     */
    public static void clearAllPointerEvent()
    {
        isPointerClick = false;
        isPointerDown = false;
        isPointerJustDown = false;
        isPointerJustRelease = false;
        isPointerMove = false;

        GameScr.gI().lastSingleClick = 0L;

        GameScr.gI().isPointerDowning = false;
    }

 
    /**
     * Seven effect frames each, loaded by the constructor.
     */
    public static Image imgBlue[] = new Image[7];
    public static Image imgViolet[] = new Image[7];
    /**
     * Screen size, set by the constructor; hw and hh hold half of each.
     */
    public static int h;
    public static int w;
    public static int hw;
    public static int hh;
    private mGraphics g;
    public static mScreen currentScreen;
    public static Menu menu;
    public static Panel panel;
    public static Panel panel2;
    public static LoginScr loginScr;
    public static RegisterScreen registerScr;
    public static Dialog currentDialog;
	public static MsgDlg msgdlg;
	public static InputDlg inputDlg;
	public static Paint paintz;
    /**
     * One image per background layer; index 0 is the nearest layer, painted last with the smallest
     * parallax shift.
     */
    public static Image imgBG[];
    public static int skyColor;
    
    private static int curPos = 0;
    private static Image imgSun;
    /**
     * Width and height of each layer image, used for tiling and stacking.
     */
    public static int bgW[];
    public static int bgH[];

    private static Image imgSun2;
    public static MyHashTable danhHieu = new MyHashTable("");
    /**
     * Queue of server notices shown one at a time by the ticker.
     */
    public static MyVector messageServer = new MyVector("");
    private static MyVector debugUpdate;
    private static MyVector debugPaint;
    public static MyVector debugSession;
    public static boolean isFocusPanel2 = false;
	/**
	 * The value 2 lets update clear loading flags and request queued icons once
	 * waitingTimeChangeMap has passed.
	 */
	public static int isRequestMapID = -1;
	public static long waitingTimeChangeMap = 0;
    public static boolean isResume = true;
    /**
     * -1 while the ticker scrolls left, 0 once it has stopped.
     */
    private static int thongBaoDir = -1;
    private static Image[] imgWS;
    private static int[] wsState;
    public static Image[] imgBorder = new Image[3];
    /**
     * Replaced by loadBG: set to null for most types and to seven images for type 16.
     */
    private static Image[] imgSunSpec = new Image[3];
    public static int[] cloudX;
    public static int[] cloudY;
    private static int sunX;
    private static int sunY;
    private static int sunX2;
    private static int sunY2;
    /**
     * Horizontal parallax shifts per layer; a larger value means slower scrolling.
     */
    private static int[] layerSpeed;
    /**
     * Drift offset and per-paint speed per layer; a layer drifts only when its offset is non-zero.
     */
    private static int[] moveX;
    private static int[] moveXSpeed;
    public static boolean isBoltEff;
    private static boolean boltActive;
    private static int boltFrame;
    private static Image[][] imgDust;
    /**
     * Position and frame of the two dust puffs; a state of -1 means idle.
     */
    private int[] dustX;
    private int[] dustY;
    private int[] dustState;
    private static Image imgIOsBg;
    /**
     * -1 until loadBG sets a type.
     */
    public static int typeBg = -1;
    public static int transY;
    /**
     * Top y of each layer, filled by getYBackground; five entries cover the deepest stack.
     */
    private static int[] layerY = new int[5];
    public static int[] colorTop;
    private static int[] colorBotton;
    /**
     * Number of layers the current background type uses.
     */
    private static int layerCount = 0;
    /**
     * Background ids that may start rain in addRainEffect.
     */
    private static int[] bgRain = new int[] { 1, 4, 11 };
    private static Image imgCaycot;
    private static Image imgTam;
    /**
     * Set at the start of loadBG and cleared if the load throws; while false, paintBGGameScr fills
     * black first.
     */
    private static boolean isLoadBGok;
    /**
     * Time of the last key or touch, used by the idle exit on the login screen.
     */
    private static long lastTimePress = 0L;
    public static int keyAsciiPress;
    public static Image img18;
	private static int fps, upCount;
	/**
	 * Ends of the current one-second windows for the frame and update counters.
	 */
	private long timefps = System.currentTimeMillis() + 1000;
	private long timeup = System.currentTimeMillis() + 1000;
	public static long loadingTimeoutAt;
    /**
     * Static fields start in textual order, and w is still 0 here, so this starts at -60. It is
     * set to w - 60 each time a message is taken.
     */
    private static int xThongBaoTranslate = w - 60;

    /**
     * Frames the stopped ticker has waited; the text is cleared after 150.
     */
    private int tickWaitThongBao;
 
   
    private static String thongBaoTest = null;

    private int flyTextSpacing = 12;
    /**
     * Set by a completed loadBG; while false, only the plain fallback background is drawn.
     */
    private static boolean paintBG;

    /**
     * Lets digits 1 to 6 and 8 act as movement keys on the game screen.
     */
    public static boolean isMoveNumberPad = true;
 
    private static MyVector flyTexts = new MyVector("");
    public static boolean isLoading;
    /**
     * Ring of the last four drag positions, written by onPointerDragged.
     */
    public static Position[] arrPos = new Position[4];
    /**
     * One-frame pulses, roughly every 780 ms and 7800 ms, raised by update.
     */
    public static boolean isEff1, isEff2;
    private static long timeTickEff1, timeTickEff2;
    public static boolean isPointerSelect;
    public static boolean isPointerJustDown = false;
    /**
     * Frame counter for the spinner; it wraps at 1000.
     */
    private static int shurikenFrame;
    private static Image imgShuriken;
	public static boolean lowGraphic = false;
	/**
	 * Pending request set by resetToLoginScrz and acted on in update.
	 */
	private boolean resetToLoginScr;
	/**
	 * Clock time refreshed every fifth tick.
	 */
	public static long timeNow = 0;
	public static boolean open3Hour;
	public static boolean isTouch = false;
	/**
	 * Pointer state: isPointerMove is a one-frame tap and isPointerJustRelease marks a release
	 * frame. isPointerDown holds while pressed, and isPointerClick is set on release.
	 */
	public static boolean isPointerMove;
	public static boolean isPointerClick;
	public static boolean isPointerDown;
	public static boolean isPointerJustRelease;
	/**
	 * Press point and current point; pxLast and pyLast keep the press point for the drag test.
	 */
	public static int pxFirst, pyFirst, pxLast, pyLast;
	public static int px, py;
	public static boolean isTouchControl;
	public static boolean isTouchControlSmallScreen;
	/**
	 * Fifteen key slots, of which 0 to 13 are used: digits, '*' as 10, '#' as 11, and the two soft
	 * keys as 12 and 13.
	 */
	private static boolean[] keyReleased = new boolean[15];
    public static boolean[] keyPressed = new boolean[15];
    public static boolean[] keyHold = new boolean[15];
    /**
     * Frame counter used for blinking and periodic work; it goes back to 0 after 10000.
     */
    public static int gameTick;
    public static int taskTick;
    public static GameCanvas instance;
    public static ServerListScreen serverScreen;
    public static ServerScr serverScr;
    /**
     * Time of the last loading countdown step and the seconds left; the countdown goes back to 15
     * after reaching 0.
     */
    private static long lastLoadingTick;
    private static int timeLoading = 15;

}
