/*
 * Each call opens its record store, reads or writes record 1, and closes the store again in a
 * finally block, so no store stays open between calls. Ints are stored as four big-endian bytes
 * and strings as UTF-8, both on top of the same byte calls.
 */
package nro;

import javax.microedition.rms.RecordStore;

/**
 * Settings kept in the phone's record stores: one store per key, holding one record.
 */
public final class Rms {

	public static void saveRMS(String name, byte[] data) {
		RecordStore rs = null;
		try {
			// The store is created if it is missing; in an existing store the first record is
			// overwritten, so the store never grows.
			rs = RecordStore.openRecordStore(name, true);
			if (rs.getNumRecords() > 0)
				rs.setRecord(1, data, 0, data.length);
			else
				rs.addRecord(data, 0, data.length);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close(rs);
		}
	}

	/**
	 * Returns null when the store does not exist.
	 */
	public static byte[] loadRMS(String name) {
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore(name, false);
			return rs.getRecord(1);
		} catch (Exception e) {
			return null;
		} finally {
			close(rs);
		}
	}

	private static void close(RecordStore rs) {
		try {
			if (rs != null)
				rs.closeRecordStore();
		} catch (Exception e) {
		}
	}

	public static void saveRMSInt(String name, int value) {
		// The bytes are big-endian: 258 is stored as 0, 0, 1, 2.
		saveRMS(name, new byte[] { (byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value });
	}

	/**
	 * Returns -1 when the store does not exist.
	 */
	public static int loadRMSInt(String name) {
		byte[] b = loadRMS(name);
		// A stored -1 cannot be told apart from a missing or short record.
		if (b == null || b.length < 4)
			return -1;
		return (b[0] & 0xff) << 24 | (b[1] & 0xff) << 16 | (b[2] & 0xff) << 8 | (b[3] & 0xff);
	}

	public static void saveRMSString(String name, String value) {
		try {
			saveRMS(name, value.getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when the store does not exist.
	 */
	public static String loadRMSString(String name) {
		byte[] b = loadRMS(name);
		try {
			return b == null ? null : new String(b, "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	public static void DeleteStorage(String name) {
		try {
			// Errors, such as a store that does not exist, are ignored.
			RecordStore.deleteRecordStore(name);
		} catch (Exception e) {
		}
	}
}
