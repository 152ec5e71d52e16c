/*
 * STAND-IN for what the box's NFC reader sees, as the platform's NFC service hands it to the app
 * (a Tag backed by the service's INfcTag): an NTAG tag holding an NDEF message, which the app can
 * read and rewrite, or a phone emulating the app's card (ISO-DEP), which answers the SELECT of
 * the card's AID with the NDEF message of its text and keeps what UPDATE BINARY sends it.
 * Robolectric has no NFC service; its BasicTagTechnology shadow connects without the service, so
 * the tag is delivered already connected for NDEF, and ShadowHceIsoDep passes ISO-DEP commands
 * to the service as the platform does.
 */
package com.calnolor.video.nfc;

import android.nfc.INfcTag;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.Tag;
import android.nfc.TransceiveResult;
import android.nfc.tech.Ndef;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NfcTagStandIn implements InvocationHandler {
	private static final byte[] CARD_AID = { (byte) 0xF0, 0x01, 0x02, 0x03, 0x04, 0x05, 0x06 };
	private static final byte[] SW_OK = { (byte) 0x90, 0x00 };
	private static final byte[] SW_UNKNOWN = { 0x6D, 0x00 };

	private final boolean phone;
	private NdefMessage message;
	private final List<String> written = new ArrayList<>();

	private NfcTagStandIn(boolean phone, String text) {
		this.phone = phone;
		this.message = new NdefMessage(NdefRecord.createTextRecord("en", text));
	}

	public static NfcTagStandIn ntag(String text) {
		return new NfcTagStandIn(false, text);
	}

	public static NfcTagStandIn phone(String text) {
		return new NfcTagStandIn(true, text);
	}

	/** The Tag the platform delivers when this is held to the reader. */
	public Tag tag() {
		INfcTag service = (INfcTag) Proxy.newProxyInstance(INfcTag.class.getClassLoader(),
				new Class<?>[] { INfcTag.class }, this);
		Bundle nfcA = new Bundle();
		Tag tag;
		if (phone) {
			tag = new Tag(new byte[] { 8, 1, 2, 3 }, new int[] { TagTechnology.NFC_A, TagTechnology.ISO_DEP },
					new Bundle[] { nfcA, new Bundle() }, 1, 1L, service);
		} else {
			Bundle ndef = new Bundle();
			ndef.putParcelable(Ndef.EXTRA_NDEF_MSG, getMessage());
			ndef.putInt(Ndef.EXTRA_NDEF_MAXLENGTH, 868);
			ndef.putInt(Ndef.EXTRA_NDEF_CARDSTATE, Ndef.NDEF_MODE_READ_WRITE);
			ndef.putInt(Ndef.EXTRA_NDEF_TYPE, Ndef.TYPE_2);
			tag = new Tag(new byte[] { 4, 1, 2, 3, 4, 5, 6 }, new int[] { TagTechnology.NFC_A, TagTechnology.NDEF },
					new Bundle[] { nfcA, ndef }, 2, 1L, service);
			tag.setConnectedTechnology(TagTechnology.NDEF);
		}
		return tag;
	}

	public synchronized NdefMessage getMessage() {
		return message;
	}

	/** Someone else rewrites the tag. */
	public synchronized void setText(String text) {
		message = new NdefMessage(NdefRecord.createTextRecord("en", text));
	}

	/** The texts the phone received with UPDATE BINARY. */
	public synchronized List<String> written() {
		return new ArrayList<>(written);
	}

	private synchronized byte[] answer(byte[] apdu) throws Exception {
		if (apdu.length >= 5 && apdu[0] == 0x00 && apdu[1] == (byte) 0xA4
				&& Arrays.equals(CARD_AID, Arrays.copyOfRange(apdu, 5, 5 + (apdu[4] & 0xFF)))) {
			byte[] msg = message.toByteArray();
			byte[] resp = Arrays.copyOf(msg, msg.length + 2);
			System.arraycopy(SW_OK, 0, resp, msg.length, 2);
			return resp;
		}
		if (apdu.length >= 5 && apdu[0] == 0x00 && apdu[1] == (byte) 0xD6) {
			NdefMessage msg = new NdefMessage(Arrays.copyOfRange(apdu, 5, 5 + (apdu[4] & 0xFF)));
			NdefRecord rec = msg.getRecords()[0];
			byte[] payload = rec.getPayload();
			written.add(new String(payload, 1 + (payload[0] & 0x3F), payload.length - 1 - (payload[0] & 0x3F), "UTF-8"));
			return SW_OK;
		}
		return SW_UNKNOWN;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		switch (method.getName()) {
		case "isNdef":
			return !phone;
		case "isPresent":
		case "isTagUpToDate":
		case "ndefIsWritable":
			return true;
		case "ndefRead":
			return getMessage();
		case "ndefWrite":
			synchronized (this) {
				message = (NdefMessage) args[1];
			}
			return 0;
		case "transceive":
			return new TransceiveResult(TransceiveResult.RESULT_SUCCESS, answer((byte[]) args[1]));
		case "getMaxTransceiveLength":
			return 261;
		default:
			Class<?> type = method.getReturnType();
			if (type == boolean.class)
				return false;
			if (type == int.class)
				return 0;
			return null;
		}
	}
}
