/*
 * Shows a full-screen menu of pages that the player moves through with keys or touch, and trades
 * binary messages with the game session for several server features. Each Page holds Rows, and a
 * row's action code decides in perform what selecting it does: open a child page, flip a local mod
 * switch, or send a request built by send. Packets arriving at read are passed by command number
 * to readers that parse the stream, store the results in static fields and rebuild pages from
 * them. The readers then swap the new pages onto the screen through replace or direct assignment,
 * so the player keeps their place. Navigation state lives on the one INSTANCE, feature data lives
 * in static fields shared by readers and page builders, and update polls the prediction feature
 * and times out pending spins.
 */
package nro;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import main.GameCanvas;

/**
 * Only INSTANCE exists, because the constructor is private, so the readers can reach the live
 * navigation state through it.
 */
public final class WowFeatures extends mScreen implements IActionListener {
    public static final WowFeatures INSTANCE = new WowFeatures();

    /**
     * A titled list of rows plus the page that Back returns to. show sets parent every time a page
     * is opened, so a page reused from a static field takes the parent of its latest opening.
     */
    private static final class Page {
        String title;
        Vector rows = new Vector();
        Page parent;

        Page(String title) {
            this.title = title;
        }
    }

    /**
     * text is what paint draws and action picks the branch in perform. first, second and value
     * carry that branch's arguments, such as a child Page for 30, a Reward for 31 or a request
     * command number for 12.
     */
    private static final class Row {
        String text;
        int action;
        int first;
        int second;
        Object value;

        Row(String text, int action, int first, int second, Object value) {
            this.text = text;
            this.action = action;
            this.first = first;
            this.second = second;
            this.value = value;
        }
    }

    /**
     * One item as sent in reward records. Entries in options stay null when their option id falls
     * outside GameScr.iot.
     */
    private static final class Reward {
        short id;
        int quantity;
        String info;
        String content;
        ItemOption[] options;

        /**
         * Falls back to a label holding the numeric id when ItemTemplates.get returns null, so a
         * row label is never built from a null name.
         */
        String name() {
            ItemTemplate t = ItemTemplates.get(this.id);
            return t == null ? "Vật phẩm #" + this.id : t.name;
        }
    }

    /**
     * A collection rule from the server: the category and item template id it applies to, and the
     * option id and value shown for it on the item's page.
     */
    private static final class Rule {
        int category;
        int id;
        int option;
        int param;
    }

    /**
     * tiers holds one int[5] per upgrade step, read by gemPage as step level, item template id,
     * item count, option id and option value.
     */
    private static final class Gem {
        int id;
        int level;
        Vector tiers = new Vector();
    }

    /**
     * Cached feature pages. Readers replace these objects wholesale when a reply arrives, and
     * until the first reply they stay empty.
     */
    private static Page benefits = new Page("Phúc lợi");
    private static Page news = new Page("Bảng tin");
    private static Page spinItems = new Page("Quà vòng quay");
    private static Page milestones = new Page("Mốc thưởng");
    private static Vector rules = new Vector();
    private static Vector gems = new Vector();
    /**
     * One Vector of stored Rewards per collection category, indexed 0 to 4 in the same order as
     * categories; packet types 1 to 5 map to index type - 1.
     */
    private static Vector[] stored = new Vector[]{new Vector(), new Vector(), new Vector(), new Vector(), new Vector()};
    private static boolean collectionActive;
    private static boolean gemActive;
    private static boolean predictionEnabled;
    private static boolean rolling;
    /**
     * Item template id counted as a spin key. It stays -1 until readSpin op 0 arrives, and perform
     * refuses every spin while it is negative.
     */
    private static int spinKey = -1;
    private static int points;
    private static int round;
    /**
     * Seconds left in the prediction round at the moment predictionUpdated was taken. The live
     * countdown is seconds minus whole elapsed seconds: 30 at receipt and 7500 ms later gives 30 -
     * 7 = 23.
     */
    private static long seconds;
    private static long predictionUpdated;
    private static long nextPrediction;
    private static long spinRequested;
    /**
     * True from sending a spin until its op 2 result arrives or request reopens the spin page;
     * while it is true, further spins are ignored.
     */
    private static boolean spinPending;
    private static int spinCount;
    private static int[] dice = new int[3];
    private static String predictionSummary = "Đang tải...";
    private static String predictionHistory = "";
    private static String predictionChat = "";
    private static String[] categories = new String[]{"Cải trang", "Phụ kiện", "Pet", "Linh thú", "Thú cưỡi"};

    /**
     * page is what paint draws, selected is the highlighted row index and top is the first visible
     * row index.
     */
    private Page page;
    private int selected;
    private int top;
    /**
     * dragging follows a press inside the list. dragged is set only after more than 5 pixels of
     * travel, so a short tap still counts as a click.
     */
    private boolean dragging;
    private boolean dragged;
    private int dragY;
    private int dragTop;
    /**
     * Item id that send appends for payload type 3. Case 43 sets it right before sending, while
     * case 40 sends whichever value was set last.
     */
    private static int collectionItem;

    /**
     * Command ids 1 and 2 come back into perform: 2 means Back and any other value runs the
     * selected row.
     */
    private WowFeatures() {
        this.center = new Command("Chọn", this, 1, null);
        this.right = new Command("Trở lại", this, 2, null);
    }

    /**
     * Rows are appended, so their order is both display order and the index that perform, replace
     * and readSpin rely on.
     */
    private static void add(Page page, String text, int action, int first, int second, Object value) {
        page.rows.addElement(new Row(text, action, first, second, value));
    }

    /**
     * Resets scroll and selection and clears pointer events, so the tap that opened the page
     * cannot also hit a row on the new one.
     */
    private void show(Page page, Page parent) {
        page.parent = parent;
        this.page = page;
        this.top = 0;
        this.selected = 0;
        this.dragged = false;
        this.dragging = false;
        GameCanvas.clearAllPointerEvent();
        switchToMe();
    }

    /**
     * Builds a new root page on every call, with no parent, so Back from it leaves to the game
     * screen.
     */
    public static void open() {
        INSTANCE.show(mainPage(), null);
    }

    /**
     * Each row with action 12 carries a command number that request uses both to open the matching
     * page and to send the query.
     */
    private static Page mainPage() {
        Page p = new Page("WOW ONLINE");
        add(p, "Chức năng mod", 10, 0, 0, null);
        add(p, "Túi đồ / Trang bị", 11, 0, 0, null);
        add(p, "Phúc lợi", 12, 103, 0, null);
        add(p, "Bảng tin", 12, 104, 0, null);
        add(p, "Vòng quay nhân phẩm", 12, 106, 0, null);
        add(p, "Sổ sưu tầm", 12, 109, 0, null);
        add(p, "Khảm ngọc", 12, 108, 0, null);
        add(p, "Dự đoán", 12, 111, 0, null);
        return p;
    }

    /**
     * Rebuilt on every visit so each label shows the current WowMod.state. Rows with action 20
     * pass switch index 0 to 4 to WowMod.toggle, and rows with action 22 pass 1 or 0 to
     * WowMod.useQuick.
     */
    private static Page modPage() {
        Page p = new Page("Chức năng mod");
        add(p, "Tự động hồi sinh " + WowMod.state(0), 20, 0, 0, null);
        add(p, "Tự nhặt " + WowMod.state(1), 20, 1, 0, null);
        add(p, "Tự đánh " + WowMod.state(2), 20, 2, 0, null);
        add(p, "Auto focus boss " + WowMod.state(3), 20, 3, 0, null);
        add(p, "Ẩn logo game " + WowMod.state(4), 20, 4, 0, null);
        add(p, "Tàn sát / Chọn quái", 21, 0, 0, null);
        add(p, "Hợp thể / Tách hợp thể nhanh", 22, 1, 0, null);
        add(p, "Dùng Máy dò boss", 22, 0, 0, null);
        return p;
    }

    /**
     * Lists each attackable mob template once, in the order first seen in GameScr.vMob. Ids are
     * boxed as Integer so that Vector.contains compares them by value.
     */
    private static Page slaughterPage() {
        Page p = new Page("Tàn sát");
        add(p, "Tàn sát " + WowMod.state(5), 23, 0, 0, null);
        Vector ids = new Vector();
        for (int i = 0; i < GameScr.vMob.size(); i++) {
            Mob m = (Mob) GameScr.vMob.elementAt(i);
            Integer id = new Integer(m.templateId);
            if (GameScr.isMeCanAttackMob(m) && !ids.contains(id)) {
                ids.addElement(id);
            }
        }
        // Per-mob choice rows appear only when at least two different templates can be attacked;
        // with one or none, only the toggle and clear rows show.
        if (ids.size() > 1) {
            for (int i = 0; i < ids.size(); i++) {
                int id = ((Integer) ids.elementAt(i)).intValue();
                add(p,
                        (WowMod.hasMob(id) ? "[Chọn] " : "") + Mob.arrMobTemplate[id].name,
                        24, id, 0, null);
            }
        }
        add(p, "Xóa danh sách quái", 25, 0, 0, null);
        return p;
    }

    // type selects the payload written after the optional sub-command byte
    private static void send(int command, int sub, int first, int second, int type) {
        // Payload types: 1 writes first as an int, 4 writes first as a byte, 2 writes two bytes,
        // and 3 writes two bytes then collectionItem as an int. Any other type adds nothing, and a
        // negative sub leaves out the sub byte. For example, send(109, 6, 3, 1, 3) writes the
        // bytes 6, 3 and 1, then the int.
        Message m = new Message((byte) command);
        try {
            DataOutputStream d = m.writer();
            if (sub >= 0) {
                d.writeByte(sub);
            }
            if (type == 1) {
                d.writeInt(first);
            }
            if (type == 4) {
                d.writeByte(first);
            }
            if (type == 2) {
                d.writeByte(first);
                d.writeByte(second);
            }
            if (type == 3) {
                d.writeByte(first);
                d.writeByte(second);
                d.writeInt(collectionItem);
            }
            Service.gI().session.sendMessage(m);
        } catch (Exception e) {
            GameScr.info1.addInfo("Không gửi được yêu cầu WOW", 0);
        } finally {
            m.cleanUp();
        }
    }

    /**
     * Opens the matching page at once from the cached static data, then asks the server. When the
     * reply arrives, its reader swaps in fresh data with replace. Each opened page gets a newly
     * built main page as parent.
     */
    private void request(int command) {
        if (command == 103) {
            show(benefits, mainPage());
        }
        if (command == 104) {
            show(news, mainPage());
        }
        if (command == 106) {
            // Clears any earlier unanswered spin, so reopening the page is the way to unblock
            // spinning after update reports a timeout.
            spinPending = false;
            show(spinPage(), mainPage());
        }
        if (command == 109) {
            show(collectionPage(), mainPage());
        }
        if (command == 108) {
            show(gemPage(), mainPage());
        }
        if (command == 111) {
            show(predictionPage(), mainPage());
            // Holds back update's first poll for two seconds, because the send below already makes
            // the first query.
            nextPrediction = System.currentTimeMillis() + 2000L;
        }
        // Commands 103, 104 and 106 go without a sub byte and the others get sub 0. Command 108
        // uses type 4 and so also appends first as a byte: request(108) writes the bytes 0 and 0,
        // while request(109) writes a single 0.
        send(command, command == 103 || command == 104 || command == 106 ? -1 : 0, 0, 0,
                command == 108 ? 4 : 0);
    }

    /**
     * Reads one reward record: a short id, an int quantity, two UTF strings, then an unsigned-byte
     * count of (byte id, int value) options. An option whose id is outside GameScr.iot, or arrives
     * before iot is loaded, is still read but left null, so later entries keep their slots.
     */
    private static Reward reward(DataInputStream d) throws Exception {
        Reward r = new Reward();
        r.id = d.readShort();
        r.quantity = d.readInt();
        r.info = d.readUTF();
        r.content = d.readUTF();
        int count = d.readUnsignedByte();
        r.options = new ItemOption[count];
        for (int i = 0; i < count; i++) {
            int id = d.readUnsignedByte();
            int param = d.readInt();
            if (GameScr.iot != null && id < GameScr.iot.length) {
                r.options[i] = new ItemOption(id, param);
            }
        }
        return r;
    }

    /**
     * Builds a page of inert rows (action 0). When info is empty it lists the option strings
     * instead, content is added after a blank line, and the text is wrapped to the screen width
     * minus 22 pixels.
     */
    private Page detail(Reward r) {
        Page p = new Page(r.name());
        add(p, "Số lượng: " + r.quantity, 0, 0, 0, null);
        String text = r.info;
        if (text == null || text.length() == 0) {
            text = "";
            for (int i = 0; i < r.options.length; i++) {
                if (r.options[i] != null) {
                    text = text + r.options[i].getOptionString() + "\n";
                }
            }
        }
        text = text + (r.content == null ? "" : "\n" + r.content);
        String[] lines = mFont.tahoma_7b_white.splitFontArray(text, GameCanvas.w - 22);
        for (int i = 0; i < lines.length; i++) {
            add(p, lines[i], 0, 0, 0, null);
        }
        return p;
    }

    /**
     * Unknown commands are ignored. A parsing exception, including a truncated stream or a failed
     * count check, is logged and reported, and any static state the reader changed before failing
     * stays changed.
     */
    public static void read(Message message) {
        try {
            DataInputStream d = message.reader();
            if (message.command == 103) {
                readBenefits(d);
            } else if (message.command == 104) {
                readNews(d);
            } else if (message.command == 106) {
                readSpin(d);
            } else if (message.command == 108) {
                readGem(d);
            } else if (message.command == 109) {
                readCollection(d);
            } else if (message.command == 111) {
                readPrediction(d);
            }
        } catch (Exception e) {
            System.err.println("WOW feature packet " + message.command);
            e.printStackTrace();
            GameScr.info1.addInfo("Chưa đọc được dữ liệu WOW " + message.command, 0);
        }
    }

    /**
     * A leading byte other than 1 makes the packet ignored. Each entry is a skipped int, a title
     * and a body, and the wrapped body becomes a child page opened through action 30.
     */
    private static void readNews(DataInputStream d) throws Exception {
        if (d.readUnsignedByte() != 1) {
            return;
        }
        Page n = new Page("Bảng tin");
        int count = d.readUnsignedByte();
        for (int i = 0; i < count; i++) {
            d.readInt();
            String title = d.readUTF();
            String body = d.readUTF();
            Page np = new Page(title);
            String[] lines = mFont.tahoma_7b_white.splitFontArray(body, GameCanvas.w - 22);
            for (int j = 0; j < lines.length; j++) {
                add(np, lines[j], 0, 0, 0, null);
            }
            add(n, title, 30, 0, 0, np);
        }
        // replace has to run before news is reassigned, because it compares the screen's page with
        // the old page object.
        replace(news, n);
        news = n;
    }

    /**
     * Same leading-byte check as the news packet. Each group carries a name, a type and several
     * skipped fields, then a count of missions. Each mission starts with serial and rewardType,
     * and the rest of it is parsed only when rewardType equals the group type.
     */
    private static void readBenefits(DataInputStream d) throws Exception {
        if (d.readUnsignedByte() != 1) {
            return;
        }
        Page g = new Page("Phúc lợi");
        int count = d.readUnsignedByte();
        for (int i = 0; i < count; i++) {
            String name = d.readUTF();
            d.readInt();
            int type = d.readInt();
            d.readUTF();
            d.readInt();
            d.readUTF();
            Page gp = new Page(name);
            int done = d.readUnsignedByte();
            for (int j = 0; j < done; j++) {
                int serial = d.readInt();
                int rewardType = d.readInt();
                if (rewardType == type) {
                    d.readInt();
                    d.readInt();
                    String mission = d.readUTF();
                    int target = d.readInt();
                    d.readByte();
                    int progress = d.readInt();
                    int rewards = d.readInt();
                    Page mp = new Page(mission);
                    // A nonzero serial marks the mission as already claimed.
                    add(mp, progress + " / " + target + (serial != 0 ? " • Đã nhận" : ""), 0, 0, 0, null);
                    for (int k = 0; k < rewards; k++) {
                        Reward r = reward(d);
                        add(mp, r.name() + " x" + r.quantity, 31, 0, 0,
                                r);
                    }
                    // The claim row appears only when the mission is unclaimed and its target is
                    // reached. perform sends only j, the mission's position in the group, as the
                    // int of command 105.
                    if (serial == 0 && progress >= target) {
                        add(mp, "Nhận thưởng", 32, rewardType, j, null);
                    }
                    add(gp, mission + " " + progress + "/" + target, 30, 0,
                            0, mp);
                }
            }
            add(g, name, 30, 0, 0, gp);
        }
        replace(benefits, g);
        benefits = g;
    }

    /**
     * Keeps the screen on equal content after a refresh. If the screen shows old itself, fresh
     * takes its place with the same parent, top and a clamped selection. Otherwise it looks in
     * old's rows for a child that is on screen, or is the parent of the page on screen, and shows
     * the fresh child with the same title. A deeper page, such as a reward's details, is therefore
     * swapped for its refreshed parent page. When no title matches, the screen stays on the old
     * page.
     */
    private static void replace(Page old, Page fresh) {
        Page p = INSTANCE.page;
        if (p == null) {
            return;
        }
        if (p == old) {
            int s = INSTANCE.selected;
            int t = INSTANCE.top;
            fresh.parent = old.parent;
            INSTANCE.page = fresh;
            // Example: selection 5 with 3 fresh rows becomes 2, and an empty fresh page gives 0.
            INSTANCE.selected = Math.min(s, Math.max(0, fresh.rows.size() - 1));
            INSTANCE.top = t;
            return;
        }
        Page source = null;
        for (int i = 0; i < old.rows.size(); i++) {
            Row r = (Row) old.rows.elementAt(i);
            if (r.value instanceof Page) {
                Page c = (Page) r.value;
                if (p == c || p.parent == c) {
                    source = c;
                }
            }
        }
        if (source == null) {
            return;
        }
        for (int i = 0; i < fresh.rows.size(); i++) {
            // For the callers here, a source is only found in pages whose rows all hold child
            // Pages, such as news, benefits or milestones, so this cast holds.
            Page c = (Page) ((Row) fresh.rows.elementAt(i)).value;
            if (c.title.equals(source.title)) {
                // The parent chain is rebuilt here, so Back from the fresh child leads to the
                // fresh page and then to the page the old one was opened from.
                fresh.parent = old.parent;
                c.parent = fresh;
                INSTANCE.page = c;
                INSTANCE.selected = Math.min(INSTANCE.selected, Math.max(0, c.rows.size() - 1));
                return;
            }
        }
    }

    /**
     * Rebuilt on every call so points and the key count are current. Its child rows point to the
     * spinItems and milestones objects that exist at build time.
     */
    private static Page spinPage() {
        Page p = new Page("Vòng quay nhân phẩm");
        add(p, "Điểm: " + points + " • Chìa: " + keys(spinKey), 0, 0, 0, null);
        add(p, "Quà vòng quay", 30, 0, 0, spinItems);
        add(p, "Mốc thưởng", 30, 0, 0, milestones);
        add(p, "Quay x1", 33, 1, 0, null);
        add(p, "Quay x10", 33, 10, 0, null);
        add(p, "Quay x100", 33, 100, 0, null);
        return p;
    }

    /**
     * Adds up the quantity of every bag stack with this template id and returns 0 when there is no
     * bag. The total is a long, so adding many int quantities cannot overflow.
     */
    private static long keys(int id) {
        long total = 0;
        Item[] bag = Char.myCharz().arrItemBag;
        if (bag == null) {
            return total;
        }
        for (int i = 0; i < bag.length; i++) {
            if (bag[i] != null && bag[i].template != null && bag[i].template.id == id) {
                total += bag[i].quantity;
            }
        }
        return total;
    }

    /**
     * op 0 carries the key id and the reward list, op 1 carries points and milestones, and op 2
     * carries a spin result. Whatever the op, the spin page is rebuilt if it is on screen.
     */
    private static void readSpin(DataInputStream d) throws Exception {
        int op = d.readUnsignedByte();
        if (op == 0) {
            d.readByte();
            spinKey = d.readShort();
            d.readShort();
            Page items = new Page("Quà vòng quay");
            int c = d.readUnsignedByte();
            for (int i = 0; i < c; i++) {
                // Each entry's leading byte is skipped. Rows keep packet order, which op 2 uses as
                // its index into this list.
                d.readByte();
                Reward r = reward(d);
                add(items, r.name() + " x" + r.quantity, 31, 0, 0, r);
            }
            replace(spinItems, items);
            spinItems = items;
        }
        if (op == 1) {
            points = d.readInt();
            Page marks = new Page("Mốc thưởng");
            int n = d.readUnsignedByte();
            for (int i = 0; i < n; i++) {
                // A milestone record has the reward fields with a claimed int in front and two
                // ints between content and options, so it is parsed inline rather than with
                // reward.
                int claimed = d.readInt();
                Reward r = new Reward();
                r.id = d.readShort();
                r.quantity = d.readInt();
                r.info = d.readUTF();
                r.content = d.readUTF();
                d.readInt();
                int target = d.readInt();
                int opts = d.readUnsignedByte();
                r.options = new ItemOption[opts];
                for (int j = 0; j < opts; j++) {
                    int id = d.readUnsignedByte();
                    int param = d.readInt();
                    if (GameScr.iot != null && id < GameScr.iot.length) {
                        r.options[j] = new ItemOption(id, param);
                    }
                }
                Page rp = INSTANCE.detail(r);
                add(rp, points + " / " + target + (claimed != 0 ? " • Đã nhận" : ""), 0, 0,
                        0, null);
                if (claimed == 0 && points >= target) {
                    // Passes i, the milestone index, which perform sends as the int of command 107
                    // with sub 0.
                    add(rp, "Nhận mốc thưởng", 34, i, 0, null);
                }
                add(marks, target + " điểm • " + r.name(), 30, 0, 0, rp);
            }
            replace(milestones, marks);
            milestones = marks;
        }
        if (op == 2) {
            // One quantity per spinItems row, matched by position. Zero quantities and positions
            // past the list are skipped: quantities 0 and 3 against rows A and B give only "B x3".
            int n = d.readUnsignedByte();
            String result = "";
            for (int i = 0; i < n; i++) {
                int quantity = d.readInt();
                if (quantity > 0 && i < spinItems.rows.size()) {
                    Reward r = (Reward) ((Row) spinItems.rows.elementAt(i)).value;
                    result = result + r.name() + " x" + quantity + "\n";
                }
            }
            // Only a result that answers this client's pending spin opens the dialog; any other
            // result changes nothing here.
            if (spinPending) {
                spinPending = false;
                GameScr.info1.addInfo("Đã dùng " + spinCount + " chìa. Hiện có: "
                        + Math.max(keys(spinKey), keys(1778)), 0);
                GameCanvas.startOKDlg("Nhận được:\n" + result);
            }
        }
        // The rebuilt spin page gets a new main page as parent, and selected and top are left as
        // they were.
        if (INSTANCE.page != null && INSTANCE.page.title.equals("Vòng quay nhân phẩm")) {
            INSTANCE.page = spinPage();
            INSTANCE.page.parent = mainPage();
        }
    }

    /**
     * Type 0 carries an active flag, a rule count, five skipped ints, then the rules. Each rule
     * takes 12 bytes (int, byte, short, byte, int), so counts beyond available / 12 are rejected
     * before rules is cleared. With 120 bytes left, at most 10 rules pass. After that, the five
     * categories are requested in turn.
     */
    private static void readCollection(DataInputStream d) throws Exception {
        int type = d.readUnsignedByte();
        if (type == 0) {
            d.readByte();
            collectionActive = d.readByte() != 0;
            int count = d.readInt();
            for (int i = 0; i < 5; i++) {
                d.readInt();
            }
            if (count < 0 || count > d.available() / 12) {
                throw new Exception("collection count");
            }
            rules.removeAllElements();
            for (int i = 0; i < count; i++) {
                d.readInt();
                Rule r = new Rule();
                r.category = d.readUnsignedByte();
                r.id = d.readShort();
                r.option = d.readUnsignedByte();
                r.param = d.readInt();
                rules.addElement(r);
            }
            for (int i = 1; i <= 5; i++) {
                send(109, i, 0, 0, 0);
            }
            // The collection page on screen is rebuilt so its toggle shows the new state.
            if (INSTANCE.page != null && INSTANCE.page.title.equals("Sổ sưu tầm")) {
                Page parent = INSTANCE.page.parent;
                INSTANCE.page = collectionPage();
                INSTANCE.page.parent = parent;
            }
            return;
        }
        // Types 1 to 5 carry the stored item list of that category, and any other type is ignored.
        if (type < 1 || type > 5) {
            return;
        }
        Vector v = new Vector();
        int count = d.readUnsignedByte();
        for (int i = 0; i < count; i++) {
            v.addElement(reward(d));
        }
        stored[type - 1] = v;
        // The category page on screen, or the one under an item's page, is rebuilt with the
        // stored items.
        Page p = INSTANCE.page;
        // Finds the category page either on screen or as the parent of the item page on screen. An
        // on-screen category goes through replace, which keeps the selection; otherwise the item
        // page stays and Back then leads to the fresh category.
        Page old = p != null && p.parent != null && p.parent.title.equals(categories[type - 1]) ? p.parent : p;
        if (old != null && old.title.equals(categories[type - 1])) {
            Page fresh = collectionCategory(type - 1);
            if (old == p) {
                replace(old, fresh);
            } else {
                fresh.parent = old.parent;
                p.parent = fresh;
            }
        }
    }

    /**
     * Row 40 is the active toggle, and each row 41 carries a category index for perform.
     */
    private static Page collectionPage() {
        Page p = new Page("Sổ sưu tầm");
        add(p, collectionActive ? "Cộng chỉ số [Bật]" : "Cộng chỉ số [Tắt]", 40, 0, 0, null);
        for (int i = 0; i < 5; i++) {
            add(p, categories[i], 41, i, 0, null);
        }
        return p;
    }

    /**
     * Linear search by item template id through that category's stored rewards.
     */
    private static boolean has(int category, int item) {
        Vector v = stored[category];
        for (int i = 0; i < v.size(); i++) {
            if (((Reward) v.elementAt(i)).id == item) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stored items come first with second = 1 (take out). Next come bag stacks not already stored
     * that some rule lists for this category, with second = 0 (assign). The break means a stack
     * appears once even if several rules match it. Bag stacks are wrapped as Rewards that share
     * the item's option array.
     */
    private static Page collectionCategory(int category) {
        Page p = new Page(categories[category]);
        Vector v = stored[category];
        for (int i = 0; i < v.size(); i++) {
            Reward r = (Reward) v.elementAt(i);
            add(p, "Đã gán: " + r.name(), 42, category, 1, r);
        }
        Item[] bag = Char.myCharz().arrItemBag;
        if (bag != null) {
            for (int i = 0; i < bag.length; i++) {
                Item it = bag[i];
                if (it == null || it.template == null || has(category, it.template.id)) {
                    continue;
                }
                for (int j = 0; j < rules.size(); j++) {
                    Rule rr = (Rule) rules.elementAt(j);
                    if (rr.category == category && rr.id == it.template.id) {
                        Reward r = new Reward();
                        r.id = it.template.id;
                        r.quantity = it.quantity;
                        r.info = "";
                        r.content = "";
                        r.options = it.itemOption == null ? new ItemOption[0] : it.itemOption;
                        add(p, "Trong túi: " + r.name(), 42, category, 0, r);
                        break;
                    }
                }
            }
        }
        // An inert row keeps the page from being empty, since perform does nothing on a page
        // without rows.
        if (p.rows.size() == 0) {
            add(p, "Không có vật phẩm phù hợp", 0, 0, 0, null);
        }
        return p;
    }

    /**
     * op 0 holds the definitions: a count of gems, each with an id and tiers of five ints. Right
     * after, the state is requested as byte 1 then byte 0. op 1 holds the active flag and an id
     * and level per gem, applied by position; entries beyond the known gems are ignored.
     */
    private static void readGem(DataInputStream d) throws Exception {
        int op = d.readUnsignedByte();
        if (op == 0) {
            d.readByte();
            gems.removeAllElements();
            int count = d.readUnsignedByte();
            for (int i = 0; i < count; i++) {
                Gem g = new Gem();
                g.id = d.readInt();
                int n = d.readUnsignedByte();
                for (int j = 0; j < n; j++) {
                    int[] v = new int[5];
                    for (int k = 0; k < 5; k++) {
                        v[k] = d.readInt();
                    }
                    g.tiers.addElement(v);
                }
                gems.addElement(g);
            }
            // Returns without rebuilding; the page refreshes when the op 1 reply arrives.
            send(108, 1, 0, 0, 4);
            return;
        }
        if (op == 1) {
            gemActive = d.readByte() != 0;
            int count = d.readUnsignedByte();
            for (int i = 0; i < count; i++) {
                int id = d.readInt();
                int level = d.readInt();
                if (i < gems.size()) {
                    Gem g = (Gem) gems.elementAt(i);
                    g.id = id;
                    g.level = level;
                }
            }
        }
        // The gem page on screen, or a gem's page under it, is rebuilt so the gems, their levels
        // and the active flag are current. A gem's page is found again by its row, as its title
        // holds the level.
        Page p = INSTANCE.page;
        Page old = p != null && p.parent != null && p.parent.title.equals("Khảm ngọc") ? p.parent : p;
        if (old != null && old.title.equals("Khảm ngọc")) {
            Page fresh = gemPage();
            fresh.parent = old.parent;
            INSTANCE.page = fresh;
            // Row i of both pages holds the same gem, because both are built from gems in order.
            // If the screen showed the second gem's page (row 2, after the toggle row), row 2 of
            // fresh takes its place. When the screen is the gem list itself, nothing matches and
            // fresh stays.
            for (int i = 0; i < old.rows.size() && i < fresh.rows.size(); i++) {
                if (((Row) old.rows.elementAt(i)).value == p) {
                    INSTANCE.page = (Page) ((Row) fresh.rows.elementAt(i)).value;
                    INSTANCE.page.parent = fresh;
                }
            }
            INSTANCE.selected = Math.min(INSTANCE.selected, Math.max(0, INSTANCE.page.rows.size() - 1));
        }
    }

    /**
     * Gem i's title uses i + 1 and its level. Each tier adds two inert rows: level with option
     * text, then item with count. The upgrade row carries i, which perform sends as a byte with
     * command 108 sub 3.
     */
    private static Page gemPage() {
        Page p = new Page("Khảm ngọc");
        add(p, gemActive ? "Kích hoạt [Bật]" : "Kích hoạt [Tắt]", 50, 0, 0, null);
        for (int i = 0; i < gems.size(); i++) {
            Gem g = (Gem) gems.elementAt(i);
            Page gp = new Page("Ngọc " + (i + 1) + " sao • Cấp " + g.level);
            for (int j = 0; j < g.tiers.size(); j++) {
                int[] v = (int[]) g.tiers.elementAt(j);
                String info = "Chỉ số " + v[3] + " +" + v[4];
                // The option name is used only when iot is loaded and the index is in range;
                // otherwise generic text is shown.
                if (GameScr.iot != null && v[3] >= 0 && v[3] < GameScr.iot.length) {
                    info = replaceNumber(GameScr.iot[v[3]].name, v[4]);
                }
                add(gp, "Cấp " + v[0] + ": " + info, 0, 0, 0, null);
                ItemTemplate t = ItemTemplates.get((short) v[1]);
                add(gp,
                        (t == null ? "Vật phẩm #" + v[1] : t.name) + " x" + v[2],
                        0, 0, 0, null);
            }
            add(gp, "Nâng cấp", 51, i, 0, null);
            add(p, gp.title, 30, 0, 0, gp);
        }
        return p;
    }

    /**
     * Replaces only the first '#' with the value: "+#%" with 7 gives "+7%", and a name without '#'
     * is returned unchanged.
     */
    private static String replaceNumber(String name, int value) {
        int i = name.indexOf('#');
        return i < 0 ? name
                : name.substring(0, i) + value + name.substring(i + 1);
    }

    /**
     * Type 4 is a one-line message, other nonzero types are ignored, and type 0 is the full round
     * state. Each history entry needs 4 bytes and each chat string at least 2 (its UTF length
     * prefix), so larger counts throw before the loops run.
     */
    private static void readPrediction(DataInputStream d) throws Exception {
        int type = d.readUnsignedByte();
        if (type == 4) {
            GameScr.info1.addInfo(d.readUTF(), 0);
            return;
        }
        if (type != 0) {
            return;
        }
        predictionEnabled = d.readByte() != 0;
        seconds = d.readLong();
        round = d.readInt();
        int bigUsers = d.readInt();
        int smallUsers = d.readInt();
        long bigCoins = d.readLong();
        long smallCoins = d.readLong();
        for (int i = 0; i < 3; i++) {
            dice[i] = d.readInt();
        }
        rolling = d.readBoolean();
        d.readBoolean();
        int count = d.readInt();
        if (count < 0 || count > d.available() / 4) {
            throw new Exception("prediction history count");
        }
        predictionHistory = "";
        for (int i = 0; i < count; i++) {
            predictionHistory = predictionHistory + d.readInt() + " ";
        }
        int chats = d.readInt();
        if (chats < 0 || chats > d.available() / 2) {
            throw new Exception("prediction chat count");
        }
        predictionChat = "";
        for (int i = 0; i < chats; i++) {
            predictionChat = predictionChat + d.readUTF() + "\n";
        }
        // The timestamp is taken after parsing, so the countdown runs from when the packet was
        // read.
        predictionUpdated = System.currentTimeMillis();
        predictionSummary = "Lớn: " + bigUsers + " người / " + bigCoins + " xu\nNhỏ: "
                + smallUsers + " người / " + smallCoins + " xu";
    }

    /**
     * A snapshot page: the countdown is computed at build time, which is why update rebuilds it
     * every two seconds. Rows 61 and 62 carry their text in value for perform to wrap into a page.
     */
    private static Page predictionPage() {
        Page p = new Page("Dự đoán");
        add(p, "Phiên #" + round + " • " + Math.max(0L, seconds - (System.currentTimeMillis() - predictionUpdated) / 1000L) + " giây",
                0, 0, 0, null);
        add(p, rolling ? "Đang lắc..." : dice[0] + " + " + dice[1] + " + " + dice[2], 0, 0, 0, null);
        String[] lines = mFont.tahoma_7b_white.splitFontArray(predictionSummary, GameCanvas.w - 22);
        for (int i = 0; i < lines.length; i++) {
            add(p, lines[i], 0, 0, 0, null);
        }
        add(p, "Đặt Lớn", 60, 1, 0, null);
        add(p, "Đặt Nhỏ", 60, 2, 0, null);
        add(p, "Lịch sử", 61, 0, 0, predictionHistory);
        add(p, "Chat", 62, 0, 0, predictionChat);
        add(p, "Thông tin / Hướng dẫn", 61, 0, 0,
                "Tổng 3 xúc xắc: Nhỏ 3–10, Lớn 11–18. Ba số giống nhau vẫn tính theo tổng. Chọn Lớn/Nhỏ, nhập Xu Bạc trong bảng server rồi xác nhận. Chỉ đặt khi phiên còn thời gian. Số dừng là kết quả server.");
        return p;
    }

    /**
     * Command 2 (Back) opens the parent with that parent's own recorded parent, or returns to the
     * game screen from the root. Any other command runs the selected row, and rows with action 0
     * match no case and do nothing.
     */
    public void perform(int command, Object o) {
        if (command == 2) {
            if (this.page.parent != null) {
                show(this.page.parent, this.page.parent.parent);
            } else {
                GameScr.gI().switchToMe();
            }
            return;
        }
        if (this.page.rows.size() == 0) {
            return;
        }
        Row r = (Row) this.page.rows.elementAt(this.selected);
        // The current page becomes the parent of any page opened below. Branches that rebuild in
        // place pass back.parent, so the rebuilt copy takes the current one's place and Back skips
        // the stale copy.
        Page back = this.page;
        switch (r.action) {
            case 10:
                show(modPage(), back);
                break;
            case 11:
                GameScr.gI().switchToMe();
                GameCanvas.panel.openWowInventory();
                break;
            case 12:
                request(r.first);
                break;
            case 20:
                WowMod.toggle(r.first);
                show(modPage(), back.parent);
                break;
            case 21:
                show(slaughterPage(), back);
                break;
            case 22:
                GameScr.gI().switchToMe();
                WowMod.useQuick(r.first == 1);
                break;
            case 23:
                WowMod.toggle(5);
                show(slaughterPage(), back.parent);
                break;
            case 24:
                WowMod.chooseMob(r.first);
                show(slaughterPage(), back.parent);
                break;
            case 25:
                WowMod.clearMobs();
                show(slaughterPage(), back.parent);
                break;
            case 30:
                show((Page) r.value, back);
                break;
            case 31:
                show(detail((Reward) r.value), back);
                break;
            case 32:
                // Sends command 105 with no sub byte and the mission index as an int.
                send(105, -1, r.second, 0, 1);
                break;
            case 33: {
                if (spinPending) {
                    return;
                }
                // Counts spinKey items first and falls back to the other key item when they are
                // short. For x10 with 4 of the first and 12 of the other, have becomes 12 and the
                // spin is sent.
                long have = keys(spinKey);
                if (have < r.first) {
                    have = keys(1778);
                }
                if (spinKey < 0 || have < r.first) {
                    GameCanvas.startOKDlg("Bạn không đủ chìa khóa, cần " + r.first + " chìa, hiện có: " + have
                            + " chìa.");
                    return;
                }
                // The request time lets update report a reply that has not arrived after ten
                // seconds.
                spinPending = true;
                spinCount = r.first;
                spinRequested = System.currentTimeMillis();
                send(107, 1, r.first, 0, 1);
                break;
            }
            case 34:
                send(107, 0, r.first, 0, 1);
                break;
            case 40:
                // Sends sub 6, bytes 3 and the requested new state, then collectionItem from the
                // last assign or take-out.
                send(109, 6, 3, collectionActive ? 0 : 1, 3);
                break;
            case 41:
                show(collectionCategory(r.first), back);
                // The page opens from cached stored items while the category is requested again;
                // readCollection rebuilds it when the reply comes.
                send(109, r.first + 1, 0, 0, 0);
                break;
            case 42: {
                Reward rr = (Reward) r.value;
                Page p = detail(rr);
                for (int i = 0; i < rules.size(); i++) {
                    Rule rule = (Rule) rules.elementAt(i);
                    // Adds one line for each rule matching this category and item id, with the
                    // rule's value put into the option name.
                    if (rule.category == r.first && rule.id == rr.id && GameScr.iot != null && rule.option < GameScr.iot.length) {
                        add(p, replaceNumber(GameScr.iot[rule.option].name, rule.param), 0, 0, 0, null);
                    }
                }
                // Case 43 sends second as the operation byte: 1 for a stored item and 0 for a bag
                // item.
                add(p, r.second == 1 ? "Lấy ra" : "Gán vào sưu tầm", 43, r.first, r.second, rr);
                show(p, back);
                break;
            }
            case 43:
                // Must be set before send, because payload type 3 appends collectionItem.
                collectionItem = ((Reward) r.value).id;
                send(109, 6, r.second, r.first, 3);
                break;
            case 50:
                // Sends the requested new state; the page only changes when the op 1 reply
                // arrives.
                send(108, 2, gemActive ? 0 : 1, 0, 4);
                break;
            case 51:
                send(108, 3, r.first, 0, 4);
                break;
            case 60:
                // Betting is refused while disabled, while rolling, or when the local countdown is
                // at or below zero. With seconds 10 and 10.5 s elapsed, 10 - 10 = 0, so it is
                // refused.
                if (!predictionEnabled || rolling || seconds - (System.currentTimeMillis() - predictionUpdated) / 1000L <= 0L) {
                    GameCanvas.startOKDlg("Hãy chờ phiên tiếp theo.");
                    return;
                }
                GameScr.gI().switchToMe();
                // Sub 1 is big and sub 2 is small, sent after returning to the game screen.
                send(111, r.first, 0, 0, 0);
                break;
            case 61:
            case 62: {
                Page p = new Page(r.text);
                String[] lines = mFont.tahoma_7b_white.splitFontArray((String) r.value, GameCanvas.w - 22);
                for (int i = 0; i < lines.length; i++) {
                    add(p, lines[i], 0, 0, 0, null);
                }
                if (r.action == 62) {
                    add(p, "Gửi chat", 63, 0, 0, null);
                }
                show(p, back);
                break;
            }
            case 63:
                GameScr.gI().switchToMe();
                // Chat is requested with sub 3 after returning to the game screen.
                send(111, 3, 0, 0, 0);
                break;
        }
    }

    /**
     * After ten seconds without a spin result, the notice is shown once. Setting spinRequested to
     * Long.MAX_VALUE makes the difference negative so the notice does not repeat, while
     * spinPending stays true and keeps spins blocked until the page is reopened. While the
     * prediction page is on screen, the state is polled every two seconds and the page is rebuilt
     * with selection, scroll and a fresh main-page parent.
     */
    public void update() {
        if (spinPending && System.currentTimeMillis() - spinRequested > 10000L) {
            spinRequested = Long.MAX_VALUE;
            GameScr.info1.addInfo("Chưa nhận được kết quả quay. Hãy tải lại bảng trước khi thử tiếp.", 0);
        }
        if (this.page != null && this.page.title.equals("Dự đoán") && System.currentTimeMillis() >= nextPrediction) {
            nextPrediction = System.currentTimeMillis() + 2000L;
            send(111, 0, 0, 0, 0);
            int s = this.selected;
            int t = this.top;
            this.page = predictionPage();
            this.page.parent = mainPage();
            this.selected = s;
            this.top = t;
        }
    }

    /**
     * Rows are 25 pixels high from y = 30, and (h - 58) / 25 of them are visible, so h = 320 gives
     * 10 rows. Returns true while a press is held, or on the release that ends a drag, so
     * updateKey skips keys and clicks. A drag moves top by whole rows: 60 pixels up gives move 60,
     * which is 2 rows. Selection follows top. A tap that ends without passing 5 pixels returns
     * false, which lets updateKey treat it as a click.
     */
    private boolean touchScroll() {
        int visible = Math.max(1, (GameCanvas.h - 58) / 25);
        int limit = Math.max(0, this.page.rows.size() - visible);
        if (!this.dragging && GameCanvas.isPointerJustDown && GameCanvas.py >= 30 && GameCanvas.py < 30 + visible * 25) {
            this.dragging = true;
            this.dragged = false;
            this.dragY = GameCanvas.pyFirst;
            this.dragTop = this.top;
            // Consumes the press so that other handlers do not act on it.
            GameCanvas.isPointerJustDown = false;
        }
        if (!this.dragging) {
            return false;
        }
        int move = this.dragY - GameCanvas.py;
        if (Math.abs(move) > 5) {
            this.dragged = true;
        }
        if (this.dragged) {
            this.top = Math.max(0, Math.min(limit, this.dragTop + move / 25));
            this.selected = this.top;
        }
        if (GameCanvas.isPointerJustRelease) {
            boolean moved = this.dragged;
            this.dragged = false;
            this.dragging = false;
            if (moved) {
                GameCanvas.clearAllPointerEvent();
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * Keys 2 and 8 move the selection up and down within the list. top is then moved to keep the
     * selection visible and clamped to the list. A click picks the row under the pointer: py 87
     * with top 3 gives 3 + 57 / 25 = 5, and it runs as the center command. Anything else falls
     * through to super for the soft keys.
     */
    public void updateKey() {
        if (touchScroll()) {
            return;
        }
        int n = this.page.rows.size();
        if (GameCanvas.keyPressed[2]) {
            GameCanvas.keyPressed[2] = false;
            this.selected = Math.max(0, this.selected - 1);
        }
        if (GameCanvas.keyPressed[8]) {
            GameCanvas.keyPressed[8] = false;
            this.selected = Math.min(Math.max(0, n - 1), this.selected + 1);
        }
        int visible = Math.max(1, (GameCanvas.h - 58) / 25);
        if (this.selected < this.top) {
            this.top = this.selected;
        }
        if (this.selected >= this.top + visible) {
            this.top = this.selected - visible + 1;
        }
        this.top = Math.max(0, Math.min(this.top, Math.max(0, n - visible)));
        if (GameCanvas.isPointerJustRelease && GameCanvas.isPointerClick && GameCanvas.py >= 30
                && GameCanvas.py < GameCanvas.h - 28) {
            int clicked = this.top + (GameCanvas.py - 30) / 25;
            if (clicked < n && clicked < this.top + visible) {
                this.selected = clicked;
                GameCanvas.clearAllPointerEvent();
                perform(1, null);
                return;
            }
        }
        super.updateKey();
    }

    /**
     * Resets translation and clip and draws the background, frame and centered title. Rows are
     * clipped to the list area with the selected row highlighted, then the full clip is restored
     * so super can draw the commands.
     */
    public void paint(mGraphics g) {
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, GameCanvas.w, GameCanvas.h);
        g.setColor(0x101827);
        g.fillRect(0, 0, GameCanvas.w, GameCanvas.h);
        g.setColor(0xd79a32);
        g.drawRect(2, 2, GameCanvas.w - 5, GameCanvas.h - 5);
        mFont.tahoma_7b_yellow.drawString(g, this.page.title, GameCanvas.w / 2, 10, mFont.CENTER);
        int visible = Math.max(1, (GameCanvas.h - 58) / 25);
        g.setClip(6, 30, GameCanvas.w - 12, visible * 25);
        for (int i = this.top; i < this.page.rows.size() && i < this.top + visible; i++) {
            int y = 30 + (i - this.top) * 25;
            g.setColor(i == this.selected ? 0x314b63 : 0x1c2a3d);
            g.fillRect(7, y, GameCanvas.w - 14, 23);
            Row row = (Row) this.page.rows.elementAt(i);
            mFont.tahoma_7b_white.drawString(g, row.text, 12, y + 6, mFont.LEFT);
        }
        g.setClip(0, 0, GameCanvas.w, GameCanvas.h);
        super.paint(g);
    }
}
