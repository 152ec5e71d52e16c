package com.calnolor.video.nfc.ble;

import android.util.Log;

/**
 * Log and hex dump of the BLE remote connection.
 */
public class MyLog {

	public static void say_d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void say_e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void hex_dump(String tag, byte[] data) {
		if (data == null) {
			Log.d(tag, "(null)");
			return;
		}
		hex_dump(tag, data, 0, data.length);
	}

	/**
	 * Sixteen bytes a line, each line led by its offset, for example "0010: 6C 6F".
	 */
	public static void hex_dump(String tag, byte[] data, int off, int len) {
		if (data == null) {
			Log.d(tag, "(null)");
			return;
		}
		StringBuilder line = new StringBuilder();
		for (int i = 0; i < len; i++) {
			if (i % 16 == 0) {
				if (line.length() > 0)
					Log.d(tag, line.toString());
				line.setLength(0);
				line.append(String.format("%04X:", i));
			}
			line.append(String.format(" %02X", data[off + i] & 0xFF));
		}
		if (line.length() > 0)
			Log.d(tag, line.toString());
	}
}
