/*
 * Encrypts and decrypts strings for the SDK; cipher derives the key material, and ciphertext
 * travels as hex text.
 */
package com.cmcc.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES of the sign-in SDK: AES/ECB/PKCS5Padding under the MD5 of the key text, as lowercase hex.
 * Errors give null (callers check), no checked exception.
 */
public final class AESUtil {

    private AESUtil() {
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        // MD5 always yields 16 bytes, so any key text gives an AES-128 key.
        byte[] raw = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(mode, new SecretKeySpec(raw, "AES"));
        return c;
    }

    public static String encryptSso(String data, String key) {
        if (data == null || key == null) {
            return null;
        }
        try {
            return StringUtils.bytesToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(
                    data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            LogUtil.error("encryptSso: " + e.getLocalizedMessage());
            return null;
        }
    }

    public static String decryptSso(String data, String key) {
        // Hex text needs two characters per byte, so odd lengths are refused before parsing.
        if (data == null || key == null || data.length() % 2 != 0) {
            return null;
        }
        try {
            byte[] in = new byte[data.length() / 2];
            // Each pair of hex digits becomes one byte; for example, "0aff" gives {10, -1}, since
            // 255 casts to -1.
            for (int i = 0; i < in.length; i++) {
                in[i] = (byte) Integer.parseInt(data.substring(2 * i, 2 * i + 2), 16);
            }
            // A wrong key or damaged data normally makes doFinal fail its padding check, and that
            // failure returns null here.
            return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(in), StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogUtil.error("decryptSso: " + e.getLocalizedMessage());
            return null;
        }
    }
}
