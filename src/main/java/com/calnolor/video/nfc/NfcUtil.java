package com.calnolor.video.nfc;

import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.nfc.tech.NdefFormatable;
import android.os.Parcelable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * NDEF text records and the NTAG I2C chip. On the chip (and over BLE) an NDEF message is kept in
 * the user memory as a TLV: 0x03, its length (one byte, or 0xFF and two bytes), the message, then
 * the terminator 0xFE.
 */
public class NfcUtil {
	private static final String TAG = "NfcUtil";

	/** Last text read and last text reported to the engine. */
	public static String newData = "";
	public static String oldData = "";

	/** Queued writes run here in call order. */
	public static ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();

	private static final int USER_FIRST_BLOCK = 1;
	private static final int USER_BLOCKS = 55;
	private static final int TLV_NULL = 0x00;
	private static final int TLV_NDEF = 0x03;
	private static final int TLV_TERMINATOR = 0xFE;

	/** Opens the NTAG I2C device: 0 when it is ready. */
	public static int init() {
		return NtagI2c.open();
	}

	public static void close() {
		NtagI2c.close();
	}

	/** The text of the first record of the NDEF message an NFC intent carries; null when none. */
	public static String getMessageFromIntent(Intent intent) {
		Parcelable[] rawMsgs = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
		if (rawMsgs == null || rawMsgs.length == 0)
			return null;
		NdefMessage msg = (NdefMessage) rawMsgs[0];
		return parseTextRecord(msg.getRecords()[0]);
	}

	/** Reads the NDEF message now on the tag; null when the tag has none or cannot be read. */
	public static NdefMessage getMessageFromNdef(Tag tag) {
		if (tag == null)
			return null;
		Ndef ndef = Ndef.get(tag);
		if (ndef == null)
			return null;
		try {
			ndef.connect();
			return ndef.getNdefMessage();
		} catch (Exception e) {
			LogUtil.printException(e);
			return null;
		} finally {
			try {
				ndef.close();
			} catch (IOException e) {
				LogUtil.printException(e);
			}
		}
	}

	/** The text of a well-known text record; "" for any other record. */
	public static String parseTextRecord(NdefRecord record) {
		if (record == null || record.getTnf() != NdefRecord.TNF_WELL_KNOWN
				|| !Arrays.equals(record.getType(), NdefRecord.RTD_TEXT))
			return "";
		byte[] payload = record.getPayload();
		if (payload.length == 0)
			return "";
		// Status byte: bit 7 set means UTF-16, bits 0-5 give the length of the language code.
		Charset charset = Charset.forName((payload[0] & 0x80) == 0 ? "UTF-8" : "UTF-16");
		int langLen = payload[0] & 0x3F;
		if (1 + langLen > payload.length)
			return "";
		return new String(payload, 1 + langLen, payload.length - 1 - langLen, charset);
	}

	/**
	 * The text of the first record of the NDEF message in data, which is either the TLV area of a
	 * chip or a bare NDEF message; "" when there is none.
	 */
	public static String parseNdefData(byte[] data) {
		if (data == null || data.length == 0)
			return "";
		try {
			byte[] msgBytes = data;
			int first = data[0] & 0xFF;
			// A bare message starts with a record header that has its "message begin" bit set.
			if ((first & 0x80) == 0 || first == TLV_TERMINATOR) {
				msgBytes = findNdefTlv(data);
				if (msgBytes == null || msgBytes.length == 0)
					return "";
			}
			NdefMessage msg = new NdefMessage(msgBytes);
			return parseTextRecord(msg.getRecords()[0]);
		} catch (Exception e) {
			LogUtil.printException(e);
			return "";
		}
	}

	/** The value of the first NDEF TLV; null when there is none or it is cut short. */
	private static byte[] findNdefTlv(byte[] data) {
		int p = 0;
		while (p < data.length) {
			int type = data[p] & 0xFF;
			if (type == TLV_NULL) {
				p++;
				continue;
			}
			if (type == TLV_TERMINATOR || p + 1 >= data.length)
				return null;
			int len = data[p + 1] & 0xFF;
			int head = 2;
			if (len == 0xFF) {
				if (p + 3 >= data.length)
					return null;
				len = ((data[p + 2] & 0xFF) << 8) | (data[p + 3] & 0xFF);
				head = 4;
			}
			if (p + head + len > data.length)
				return null;
			if (type == TLV_NDEF)
				return Arrays.copyOfRange(data, p + head, p + head + len);
			p += head + len;
		}
		return null;
	}

	/** Where the TLV area ends (after its terminator or its NDEF TLV); -1 when more bytes are needed. */
	private static int tlvAreaEnd(byte[] data, int dataLen) {
		int p = 0;
		while (p < dataLen) {
			int type = data[p] & 0xFF;
			if (type == TLV_NULL) {
				p++;
				continue;
			}
			if (type == TLV_TERMINATOR)
				return p + 1;
			if (p + 1 >= dataLen)
				return -1;
			int len = data[p + 1] & 0xFF;
			int head = 2;
			if (len == 0xFF) {
				if (p + 3 >= dataLen)
					return -1;
				len = ((data[p + 2] & 0xFF) << 8) | (data[p + 3] & 0xFF);
				head = 4;
			}
			p += head + len;
			if (type == TLV_NDEF && p <= dataLen)
				return p;
		}
		return -1;
	}

	/**
	 * Reads the chip's TLV area block by block up to its end; null when the chip cannot be read.
	 */
	public static byte[] readNtagData() {
		byte[] buffer = new byte[USER_BLOCKS * NtagI2c.BLOCK_SIZE];
		int readLen = 0;
		for (int i = 0; i < USER_BLOCKS; i++) {
			byte[] block = new byte[NtagI2c.BLOCK_SIZE];
			int ret = NtagI2c.read(USER_FIRST_BLOCK + i, block);
			if (ret < 0) {
				LogUtil.e(TAG, "read ntag block " + (USER_FIRST_BLOCK + i) + " failed: " + ret);
				return null;
			}
			System.arraycopy(block, 0, buffer, readLen, NtagI2c.BLOCK_SIZE);
			readLen += NtagI2c.BLOCK_SIZE;
			int end = tlvAreaEnd(buffer, readLen);
			if (end >= 0)
				return Arrays.copyOf(buffer, end);
		}
		return Arrays.copyOf(buffer, readLen);
	}

	/**
	 * Writes text to the chip as one NDEF text record: 0, or a negative error when the message
	 * does not fit or the chip refuses a block.
	 */
	public static int writeNtagData(String text) {
		byte[] data = getNtagMessageToWrite(new NdefMessage(createTextRecord(text)));
		if (data.length > USER_BLOCKS * NtagI2c.BLOCK_SIZE) {
			LogUtil.e(TAG, "ntag data too long: " + data.length);
			return -1;
		}
		for (int off = 0, block = USER_FIRST_BLOCK; off < data.length; off += NtagI2c.BLOCK_SIZE, block++) {
			byte[] buf = new byte[NtagI2c.BLOCK_SIZE];
			System.arraycopy(data, off, buf, 0, Math.min(NtagI2c.BLOCK_SIZE, data.length - off));
			int ret = NtagI2c.write(block, buf);
			if (ret < 0) {
				LogUtil.e(TAG, "write ntag block " + block + " failed: " + ret);
				return ret;
			}
		}
		return 0;
	}

	public static NdefRecord createTextRecord(String text) {
		return NdefRecord.createTextRecord("en", text);
	}

	/** Writes msg to the tag, formatting it first when it is not NDEF yet. */
	public static boolean writeMessage(NdefMessage msg, Tag tag) {
		if (tag == null)
			return false;
		try {
			Ndef ndef = Ndef.get(tag);
			if (ndef != null) {
				ndef.connect();
				try {
					ndef.writeNdefMessage(msg);
				} finally {
					ndef.close();
				}
				return true;
			}
			NdefFormatable format = NdefFormatable.get(tag);
			if (format != null) {
				format.connect();
				try {
					format.format(msg);
				} finally {
					format.close();
				}
				return true;
			}
		} catch (Exception e) {
			LogUtil.printException(e);
		}
		return false;
	}

	/** The message as the chip keeps it: NDEF TLV and terminator. */
	public static byte[] getNtagMessageToWrite(NdefMessage msg) {
		byte[] ndef = msg.toByteArray();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(TLV_NDEF);
		if (ndef.length < 0xFF) {
			out.write(ndef.length);
		} else {
			out.write(0xFF);
			out.write(ndef.length >> 8);
			out.write(ndef.length & 0xFF);
		}
		out.write(ndef, 0, ndef.length);
		out.write(TLV_TERMINATOR);
		return out.toByteArray();
	}

	/** Upper-case hex, two digits a byte; "" for null. */
	public static String ByteArrayToHexString(byte[] data) {
		if (data == null)
			return "";
		StringBuilder sb = new StringBuilder();
		for (byte b : data)
			sb.append(String.format("%02X", b & 0xFF));
		return sb.toString();
	}
}
