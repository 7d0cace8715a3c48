/*
 * Drives the WOW ONLINE menu of a logged-in client running under InEmulator, with one scenario per
 * test, and checks the request lines that Emu.waitLog sees. The static helpers read the menu's
 * current page, its title and row texts, from WowFeatures.INSTANCE through Emu.field, so every
 * check sees the page as it stands after each key press or tap. choose starts from the selection
 * the menu holds, and each test must call openWow before anything else.
 */
package nro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;

import main.GameCanvas;

@RunWith(InEmulator.class)
public class WowTest {

	private static Object page() throws Exception {
		return Emu.field(WowFeatures.INSTANCE, "page");
	}

	static String title() throws Exception {
		return (String) Emu.field(page(), "title");
	}

	static String row(int i) throws Exception {
		return (String) Emu.field(((Vector<?>) Emu.field(page(), "rows")).elementAt(i), "text");
	}

	static int rows() throws Exception {
		return ((Vector<?>) Emu.field(page(), "rows")).size();
	}

	static void waitRow(final int i, final String text) throws Exception {
		Emu.waitFor("row " + i + " " + text, new Emu.Cond() {
			public boolean ok() throws Exception {
				return row(i).equals(text);
			}
		});
	}

	static int indexOf(String prefix) throws Exception {
		for (int i = 0; i < rows(); i++)
			if (row(i).startsWith(prefix))
				return i;
		// The message names both the missing prefix and the current page title, so a wrong page
		// shows in the failure.
		throw new AssertionError("no row " + prefix + " on " + title());
	}

	static void waitTitle(final String t) throws Exception {
		Emu.waitFor("page " + t, new Emu.Cond() {
			public boolean ok() throws Exception {
				return t.equals(title());
			}
		});
	}

	/**
	 * Moves the selection to row i with the arrow keys and chooses it with fire.
	 */
	static void choose(int i) throws Exception {
		// The loops start from the menu's own selection, so row i can be reached from anywhere:
		// with selected 1 and i 3 there are two -2 presses, then -5.
		int selected = ((Integer) Emu.field(WowFeatures.INSTANCE, "selected")).intValue();
		for (; selected < i; selected++)
			Emu.key(-2);
		for (; selected > i; selected--)
			Emu.key(-1);
		Emu.key(-5);
	}

	static void openWow() throws Exception {
		Emu.login();
		Emu.waitFor("the WOW button", new Emu.Cond() {
			public boolean ok() {
				// The tap below reaches the button only once WowMod no longer reports it blocked.
				return !WowMod.blocked();
			}
		});
		Emu.tap(GameCanvas.w - 60, 10);
		waitTitle("WOW ONLINE");
		Emu.paint();
	}

	@Test
	public void benefitsFillFromTheServerAndAClaimRefreshesThem() throws Exception {
		openWow();
		choose(2);
		Emu.waitLog("wow benefits");
		Emu.waitFor("the benefits", new Emu.Cond() {
			public boolean ok() throws Exception {
				return row(0).equals("Daily");
			}
		});
		choose(0);
		assertEquals("Log in today 1/1", row(0));
		choose(0);
		assertEquals("Nhận thưởng", row(2));
		// Mission 0 has target 1 and progress 1, so it shows 1/1. Claiming it logs mission=0, and
		// the reloaded Daily page then marks it as claimed.
		choose(2);
		Emu.waitLog("wow claim mission=0");
		waitTitle("Daily");
		choose(0);
		assertEquals("1 / 1 • Đã nhận", row(0));
		// Each -7 press goes back one page, as the following title checks show; the fourth press
		// leaves the menu for the game screen.
		Emu.key(-7);
		Emu.key(-7);
		assertEquals("Phúc lợi", title());
		Emu.key(-7);
		assertEquals("WOW ONLINE", title());
		Emu.key(-7);
		Emu.waitScreen(GameScr.gI());
	}

	@Test
	public void newsShowsTheServersBoard() throws Exception {
		openWow();
		choose(3);
		Emu.waitLog("wow news");
		Emu.waitFor("the news", new Emu.Cond() {
			public boolean ok() throws Exception {
				return row(0).equals("Stand-in opens");
			}
		});
		choose(1);
		assertEquals("Maps", title());
		Emu.key(-7);
		// Pushes a twelve-item board to the open page without any request from the client.
		Emu.server.command("news 12");
		Emu.waitFor("twelve news", new Emu.Cond() {
			public boolean ok() throws Exception {
				return rows() == 12;
			}
		});
		// (h - 58) / 25 * 25 rounds h - 58 down to a multiple of 25 before adding 32: with h 320
		// the tap lands at y 282. The title check then shows that the tap opened no item.
		Emu.tap(GameCanvas.hw, 30 + (GameCanvas.h - 58) / 25 * 25 + 2);
		assertEquals("Bảng tin", title());
	}

	@Test
	public void spinningNeedsKeysAndUsesThem() throws Exception {
		openWow();
		choose(4);
		Emu.waitLog("wow spin board");
		waitTitle("Vòng quay nhân phẩm");
		// Login puts five keys in the bag and gives no spin points yet.
		waitRow(0, "Điểm: 0 • Chìa: 5");
		choose(3);
		Emu.waitLog("wow spin sub=1 value=1");
		Emu.waitDialog("Nhận được:");
		Command ok = Emu.dialog().center;
		Emu.touch(ok.x + 5, ok.y + 5, true);
		Emu.touch(ok.x + 5, ok.y + 5, false);
		// One spin costs one key and adds one point: 5 keys become 4, and 0 points become 1.
		waitRow(0, "Điểm: 1 • Chìa: 4");
		Emu.tap(GameCanvas.hw, 30 + 4 * 25 + 12);
		// Row 4 asks for ten spins, and the dialog reports the 10 keys needed against the 4 held.
		assertEquals("Bạn không đủ chìa khóa, cần 10 chìa, hiện có: 4 chìa.", Emu.dialogText());
		Emu.tap(Emu.dialog().center);
		choose(2);
		choose(0);
		choose(indexOf("Nhận mốc thưởng"));
		// The first milestone needs 1 point, which the earlier spin gave, so the claim of
		// milestone 0 goes out.
		Emu.waitLog("wow spin sub=0 value=0");
	}

	@Test
	public void collectionTakesAnItemFromTheBag() throws Exception {
		openWow();
		choose(5);
		Emu.waitLog("wow collection sub=5");
		choose(0);
		waitRow(0, "Cộng chỉ số [Bật]");
		choose(1);
		assertEquals("Không có vật phẩm phù hợp", row(0));
		Emu.key(-7);
		choose(3);
		assertEquals("Trong túi: Fusion earring", row(0));
		choose(0);
		indexOf("HP +50");
		choose(indexOf("Gán vào sưu tầm"));
		// The earring, item 454, has been in the bag since login. The awaited line keeps the two
		// leading spaces of the indented log line.
		Emu.waitLog("  collection a=0 b=2 item=454");
		Emu.key(-7);
		waitRow(0, "Đã gán: Fusion earring");
	}

	@Test
	public void gemsUpgrade() throws Exception {
		openWow();
		choose(6);
		waitRow(1, "Ngọc 1 sao • Cấp 0");
		choose(0);
		waitRow(0, "Kích hoạt [Bật]");
		choose(1);
		choose(4);
		Emu.waitLog("wow gems sub=3 value=0");
		// Upgrading gem 0 raises its level from 0 to 1, which the page title then shows.
		waitTitle("Ngọc 1 sao • Cấp 1");
	}

	@Test
	public void predictionShowsTheRoundAndTakesABet() throws Exception {
		openWow();
		choose(7);
		Emu.waitLog("wow prediction sub=0");
		Emu.waitFor("the round", new Emu.Cond() {
			public boolean ok() throws Exception {
				return row(0).startsWith("Phiên #1");
			}
		});
		choose(indexOf("Đặt Lớn"));
		Emu.waitLog("wow prediction sub=1");
		Emu.waitFor("the answer", new Emu.Cond() {
			public boolean ok() throws Exception {
				return GameScr.info1.info.infoWaitToShow.size() > 0
						&& ((InfoItem) GameScr.info1.info.infoWaitToShow.lastElement()).s.startsWith("Bet on big placed");
			}
		});
	}

	@Test
	public void hidingTheLogoIsKeptInRms() throws Exception {
		openWow();
		choose(0);
		choose(4);
		// Row 4 of this page toggles the flag: the first choose stores 1, the second stores 0.
		assertEquals(1, Rms.loadRMSInt("wowHideLogo"));
		assertEquals("Ẩn logo game [Bật]", row(4));
		choose(4);
		assertEquals(0, Rms.loadRMSInt("wowHideLogo"));
	}
}
