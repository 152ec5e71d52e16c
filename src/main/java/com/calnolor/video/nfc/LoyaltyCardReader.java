package com.calnolor.video.nfc;

import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;

import java.io.IOException;
import java.util.Arrays;

/**
 * Reader-mode callback of card model. A phone emulating the app's card answers the SELECT of its
 * AID with an NDEF message and the status word 90 00; the text read is kept for readCard, and
 * bytes given to writeCard are sent to the next phone with UPDATE BINARY. A tag that is not such
 * a phone switches the box to reader model, so the tag arrives through onNewIntent.
 */
public class LoyaltyCardReader implements NfcAdapter.ReaderCallback {
	private static final String TAG = "LoyaltyCardReader";

	/** AID of the card the phone emulates. */
	private static final byte[] CARD_AID = { (byte) 0xF0, 0x01, 0x02, 0x03, 0x04, 0x05, 0x06 };
	private static final byte[] SELECT_APDU_HEADER = { 0x00, (byte) 0xA4, 0x04, 0x00 };
	private static final byte[] UPDATE_APDU_HEADER = { 0x00, (byte) 0xD6, 0x00, 0x00 };
	private static final byte[] SW_OK = { (byte) 0x90, 0x00 };

	private static byte[] mDataToWrite = null;
	private static String mCardData = "";

	public LoyaltyCardReader() {
	}

	/** Keeps data for the next phone; false when it does not fit one short APDU. */
	public static synchronized boolean writeCard(byte[] data) {
		if (data == null || data.length == 0 || data.length > 255)
			return false;
		mDataToWrite = data;
		return true;
	}

	/** The text the last phone gave; "" before any. */
	public static synchronized String readCard() {
		return mCardData;
	}

	private static synchronized void setCardData(String data) {
		mCardData = data;
	}

	private static synchronized byte[] takeDataToWrite() {
		byte[] data = mDataToWrite;
		mDataToWrite = null;
		return data;
	}

	private static byte[] buildApdu(byte[] header, byte[] data) {
		byte[] apdu = new byte[header.length + 1 + data.length];
		System.arraycopy(header, 0, apdu, 0, header.length);
		apdu[header.length] = (byte) data.length;
		System.arraycopy(data, 0, apdu, header.length + 1, data.length);
		return apdu;
	}

	private static boolean isOk(byte[] response) {
		return response != null && response.length >= 2
				&& Arrays.equals(SW_OK, Arrays.copyOfRange(response, response.length - 2, response.length));
	}

	@Override
	public void onTagDiscovered(Tag tag) {
		LogUtil.i(TAG, "onTagDiscovered " + tag);
		IsoDep isoDep = IsoDep.get(tag);
		if (isoDep == null) {
			NfcObserver.mHandler.obtainMessage(NfcObserver.MessageId_UI, "发现标签").sendToTarget();
			return;
		}
		try {
			isoDep.connect();
			byte[] response = isoDep.transceive(buildApdu(SELECT_APDU_HEADER, CARD_AID));
			if (!isOk(response)) {
				LogUtil.e(TAG, "card not selected: " + NfcUtil.ByteArrayToHexString(response));
				return;
			}
			NfcObserver.mHandler.sendEmptyMessage(NfcObserver.MessageId_UI);
			setCardData(NfcUtil.parseNdefData(Arrays.copyOf(response, response.length - 2)));

			byte[] data = takeDataToWrite();
			if (data != null && !isOk(isoDep.transceive(buildApdu(UPDATE_APDU_HEADER, data)))) {
				LogUtil.e(TAG, "card write refused");
			}

			// A new phone starts a new round of reads.
			NfcObserver.optime = 0;
			NfcObserver.mHandler.sendEmptyMessage(NfcObserver.MessageId_CARD_READ);
		} catch (IOException e) {
			LogUtil.printException(e);
		} finally {
			try {
				isoDep.close();
			} catch (IOException e) {
				LogUtil.printException(e);
			}
		}
	}
}
