/*
 * Holds NFC state in static fields so the observer, the broadcast receiver and the card reader all
 * share it: the default adapter, the last tag, the run model, and the device connection and HDMI
 * states. The model starts as card. The observer's handler switches it to reader, and the receiver
 * switches it back to card after tag removals. Only init is synchronized.
 */
package com.calnolor.video.nfc;

import android.nfc.NfcAdapter;
import android.nfc.Tag;

import com.calnolor.video.MyApplication;

public class Nfc {
	public static final String TAG 			= "Nfc";

	public static final int NFC_STATE_IDLE 	= 0;
	public static final int NFC_STATE_BUSY 	= 1;

	public static final int NFC_MODEL_UNKNOWN = 0;
	public static final int NFC_MODEL_READER = 1;
	public static final int NFC_MODEL_CARD   = 2;
	public static final int NFC_MODEL_I2C    = 3;

	public static final int DEV_HDMI_DISCONNECT = 0;
	public static final int DEV_HDMI_CONNECT    = 1;

	public static final int NFC_DEV_CONNECTED    = 1;
	public static final int NFC_DEV_DISCONNECTED = 2;

	/**
	 * Passed to enableReaderMode when the device returns to card model: it polls NFC-A only and
	 * skips the platform's NDEF check.
	 */
	public static final int READER_FLAGS = NfcAdapter.FLAG_READER_NFC_A
			| NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK;

	/**
	 * Counts tag-removed broadcasts seen in reader model; the receiver acts on every even value.
	 */
	public static int COUNT_TAG_REMOVED = 0;

	/**
	 * Looked up once at class load, and null on a device without NFC.
	 */
	private static NfcAdapter mNfcAdapter = NfcAdapter
			.getDefaultAdapter(MyApplication.getInstance());
	private static int mNfcState = NFC_STATE_IDLE;
	/**
	 * Card by default; NFC_MODEL_UNKNOWN makes the observer's write handler drop writes.
	 */
	private static int mModel = NFC_MODEL_CARD;
	private static Tag mTag = null;
	private static int mDevConnectState = 0;
	private static int mDevHdmiState;
	
	public static LoyaltyCardReader mLoyaltyCardReader = null;
	/**
	 * Creates the reader callback once. It must run before the receiver passes mLoyaltyCardReader
	 * to enableReaderMode.
	 */
	public static synchronized void init(){
		if(mLoyaltyCardReader == null)
			mLoyaltyCardReader = new LoyaltyCardReader();
	}
	
	public static NfcAdapter getNfcAdapter() {
		// Retries the lookup on each call but does not store the result.
		if (mNfcAdapter == null)
			return NfcAdapter
					.getDefaultAdapter(MyApplication.getInstance());
		return mNfcAdapter;
	}

	public static void setTag(Tag tag) {
		mTag = tag;
	}

	public static Tag getTag() {
		return mTag;
	}

	public static void setState(int state) {
		mNfcState = state;
	}

	public static int getState() {
		return mNfcState;
	}

	public static void setModel(int model) {
		mModel = model;
	}

	public static int getModel() {
		return mModel;
	}

	public static void setDevConnectState(int state) {
		mDevConnectState = state;
	}

	public static int getDevConnectState() {
		return mDevConnectState;
	}
	public static void setDevHdmiState(int state) {
		mDevHdmiState = state;
	}

	public static int getDevHdmiState() {
		return mDevHdmiState;
	}
}
