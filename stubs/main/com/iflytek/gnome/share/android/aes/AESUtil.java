/*
 * STAND-IN for iFlytek's shared AES helper (a vendor library whose key is not known). AES-128/CBC
 * with a random IV in front of the cipher text, Base64 without line breaks. The key is derived
 * from the system property "iflytek.aes.key", a placeholder unless the host sets one; it is not
 * the vendor's key, so the text only round-trips through this helper.
 */
package com.iflytek.gnome.share.android.aes;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {
	private static final String KEY_SETTING = "iflytek.aes.key";
	private static final String PLACEHOLDER_KEY = "IFLYTEK_AES_KEY_PLACEHOLDER";

	private static SecretKeySpec key() throws Exception {
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(
				System.getProperty(KEY_SETTING, PLACEHOLDER_KEY).getBytes(StandardCharsets.UTF_8));
		return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
	}

	public static String encrypt(String text) throws Exception {
		byte[] iv = new byte[16];
		new SecureRandom().nextBytes(iv);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key(), new IvParameterSpec(iv));
		byte[] body = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
		byte[] out = new byte[iv.length + body.length];
		System.arraycopy(iv, 0, out, 0, iv.length);
		System.arraycopy(body, 0, out, iv.length, body.length);
		return android.util.Base64.encodeToString(out, android.util.Base64.NO_WRAP);
	}

	public static String decrypt(String text) throws Exception {
		byte[] in = android.util.Base64.decode(text, android.util.Base64.DEFAULT);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, key(), new IvParameterSpec(in, 0, 16));
		return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
	}
}
