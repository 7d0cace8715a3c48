/*
 * Keeps icons in memory keyed by id and stores downloaded ones in RMS under "icon" plus the id.
 * drawSmallImage creates an empty Small for an unknown id and queues it. addImage puts a filled
 * Small in its place once the bytes arrive. loadBigRMS fills the table back from the record
 * stores.
 */
package nro;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Icons by id. An icon the client lacks is queued in vt_images_watingDowload; GameCanvas asks the
 * server for it, and the PNG that comes back is kept here and in RMS.
 */
public final class SmallImage {

	public static MyVector vt_images_watingDowload = new MyVector("vt_images_watingDowload");
	private static MyHashTable smalls = new MyHashTable("smalls");
	private static final String RMS_PREFIX = "icon";

	/**
	 * Draws icon id when it has arrived; an id never seen before is queued for download.
	 */
	public static void drawSmallImage(mGraphics g, int id, int x, int y, int transform, int anchor) {
		// An empty entry stays in the table, so an id is queued only the first time it is drawn;
		// later draws find it and draw nothing until img is set.
		Small s = (Small) smalls.get(new Integer(id));
		if (s == null) {
			s = new Small(id);
			smalls.put(new Integer(id), s);
			vt_images_watingDowload.addElement(s);
			return;
		}
		if (s.img != null)
			g.drawRegion(s.img, 0, 0, mGraphics.getImageWidth(s.img), mGraphics.getImageHeight(s.img), transform, x, y, anchor);
	}

	/**
	 * Keeps an icon sent by the server; returns false when the bytes are not an image.
	 */
	public static boolean addImage(int id, byte[] png) {
		try {
			Image img = Image.createImage(png, 0, png.length);
			Small s = new Small(id);
			s.img = img;
			// The new Small replaces the queued one in the table; the object in
			// vt_images_watingDowload keeps a null img.
			smalls.put(new Integer(id), s);
			Rms.saveRMS(RMS_PREFIX + id, png);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Forgets every icon in memory.
	 */
	public static void freeBig() {
		smalls.clear();
		vt_images_watingDowload.removeAllElements();
	}

	/**
	 * Loads every icon kept in RMS.
	 */
	public static void loadBigRMS() {
		String[] names = RecordStore.listRecordStores();
		for (int i = 0; names != null && i < names.length; i++) {
			if (!names[i].startsWith(RMS_PREFIX))
				continue;
			try {
				// Example: "icon42" gives 42. A name whose rest is not a number, or a record that
				// is not an image, is skipped by the catch.
				int id = Integer.parseInt(names[i].substring(RMS_PREFIX.length()));
				byte[] png = Rms.loadRMS(names[i]);
				Small s = new Small(id);
				s.img = Image.createImage(png, 0, png.length);
				smalls.put(new Integer(id), s);
			} catch (Exception e) {
			}
		}
	}
}
