/*
 * Encrypts bytes with an RSA public key loaded from base64 X.509 text. loadPublicKey must run
 * before getPublicKey returns anything but null. encrypt then splits input of any length into
 * blocks that fit one PKCS#1 operation and joins the cipher blocks.
 */
package com.valrerex.analitics.util;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtil {
	/**
	 * PKCS#1 v1.5 padding uses 11 bytes of each block, so 117 is the most one doFinal takes under
	 * a 128-byte key.
	 */
	private static final int RSA_BLOCK_SIZE = 117;

	private RSAPublicKey publicKey;

	public RSAUtil() {
		
	}

	/**
	 * Loads a base64 X.509 RSA public key.
	 */
	public void loadPublicKey(String publicKeyStr) throws Exception {
		byte[] publicKeyByte = new BASE64Decoder().decodeBuffer(publicKeyStr);
		KeyFactory keyFactory = KeyFactory.getInstance(HttpUtil.KEY_ALGORITHM);
		// The cast fails if the decoded key is not an RSA key, and the earlier field value stays
		// in place.
		publicKey = (RSAPublicKey) keyFactory.generatePublic(new X509EncodedKeySpec(publicKeyByte));
	}

	public RSAPublicKey getPublicKey() {
		return publicKey;
	}

	/**
	 * RSA/ECB/PKCS1Padding over the data in blocks of 117 bytes, the cipher blocks joined.
	 */
	public byte[] encrypt(RSAPublicKey key, byte[] data) throws Exception {
		Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		c.init(Cipher.ENCRYPT_MODE, key);
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		// Each doFinal resets the cipher to its init state, so one init serves every block. For
		// 250 bytes the blocks are 117, 117 and 16, giving three cipher blocks of the key's
		// length. Empty data gives an empty array.
		for (int pos = 0; pos < data.length; pos += RSA_BLOCK_SIZE) {
			byte[] cipher = c.doFinal(data, pos, Math.min(RSA_BLOCK_SIZE, data.length - pos));
			byteStream.write(cipher, 0, cipher.length);
		}
		return byteStream.toByteArray();
	}
}
