/*
 * STAND-IN (Robolectric shadow) for the platform's ISO-DEP transport: Robolectric's own IsoDep
 * shadow answers from canned responses, while the platform passes each command to the NFC
 * service of the tag (here NfcTagStandIn's phone), which this shadow does.
 */
package com.calnolor.video.nfc;

import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.RemoteException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBasicTagTechnology;

import java.io.IOException;

@Implements(IsoDep.class)
public class ShadowHceIsoDep extends ShadowBasicTagTechnology {
	@RealObject
	private IsoDep realIsoDep;

	@Implementation
	protected byte[] transceive(byte[] data) throws IOException {
		Tag tag = realIsoDep.getTag();
		try {
			return tag.getTagService().transceive(tag.getServiceHandle(), data, false).getResponseOrThrow();
		} catch (RemoteException e) {
			throw new IOException(e);
		}
	}
}
