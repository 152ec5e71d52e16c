/*
 * STAND-IN for the maker's AES library (cn.valrerex.migu.aesutil, not to be had; its key is not
 * known). AES-128/CBC with a random IV in front of the cipher text, Base64 without line breaks.
 * The key is derived from the system property "migu.aes.key", a placeholder unless the host sets
 * one; it is not the maker's key.
 */
package cn.valrerex.migu.aesutil;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {
	private static final String KEY_SETTING = "migu.aes.key";
	private static final String PLACEHOLDER_KEY = "MIGU_AES_KEY_PLACEHOLDER";

	/** The cipher text in Base64, or null when the platform lacks AES. */
	public String encrypt(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(
					System.getProperty(KEY_SETTING, PLACEHOLDER_KEY).getBytes(StandardCharsets.UTF_8));
			byte[] iv = new byte[16];
			new SecureRandom().nextBytes(iv);
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(digest, 16), "AES"),
					new IvParameterSpec(iv));
			byte[] body = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
			byte[] out = new byte[iv.length + body.length];
			System.arraycopy(iv, 0, out, 0, iv.length);
			System.arraycopy(body, 0, out, iv.length, body.length);
			return android.util.Base64.encodeToString(out, android.util.Base64.NO_WRAP);
		} catch (Exception e) {
			return null;
		}
	}
}
