/*
 * Decodes base64 text with the MIME decoder, which skips characters outside the alphabet, and
 * reports malformed input as an IOException.
 */
package com.valrerex.analitics.util;

import java.io.IOException;
import java.util.Base64;

public class BASE64Decoder {

	public BASE64Decoder() {
		
	}

	public byte[] decodeBuffer(String text) throws IOException {
		try {
			return Base64.getMimeDecoder().decode(text);
		} catch (IllegalArgumentException e) {
			throw new IOException(e);
		}
	}
}
