package com.cmcc.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Properties;

import javax.crypto.Cipher;

/**
 * RSA of the sign-in SDK. The key material is configuration: the asset {@value #KEY_ASSET} holds
 * the sign-in server's public key ({@code server_public_key}, X.509, Base64) and this client's
 * private key ({@code client_private_key}, PKCS#8, Base64). Output is Base64 without line breaks,
 * as it travels in HTTP headers; failures give null.
 */
public final class RSAUtil {
    static final String KEY_ASSET = "sso_keys.properties";
    private static RSAUtil instance;

    private PublicKey serverPublicKey;
    private PrivateKey clientPrivateKey;

    private RSAUtil(Context context) {
        try {
            Properties keys = new Properties();
            InputStream in = context.getAssets().open(KEY_ASSET);
            try {
                keys.load(in);
            } finally {
                in.close();
            }
            KeyFactory kf = KeyFactory.getInstance("RSA");
            serverPublicKey = kf.generatePublic(new X509EncodedKeySpec(
                    Base64.decode(keys.getProperty("server_public_key", ""), Base64.DEFAULT)));
            clientPrivateKey = kf.generatePrivate(new PKCS8EncodedKeySpec(
                    Base64.decode(keys.getProperty("client_private_key", ""), Base64.DEFAULT)));
        } catch (Exception e) {
            LogUtil.error("RSAUtil: no usable keys in " + KEY_ASSET + ": " + e.getLocalizedMessage());
        }
    }

    public static synchronized RSAUtil getInstance(Context context) {
        if (instance == null) {
            instance = new RSAUtil(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /** SHA256withRSA signature of the request header value with the client key. */
    public String sign(byte[] data) {
        try {
            Signature s = Signature.getInstance("SHA256withRSA");
            s.initSign(clientPrivateKey);
            s.update(data);
            return Base64.encodeToString(s.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtil.error("sign: " + e.getLocalizedMessage());
            return null;
        }
    }

    /** Signature of the QR requests; the same client key and algorithm. */
    public String signQr(byte[] data) {
        return sign(data);
    }

    /** RSA/PKCS#1 encryption for the sign-in server. */
    public String byPublicKeyEncrypt(String plain) {
        if (plain == null) {
            return null;
        }
        try {
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.ENCRYPT_MODE, serverPublicKey);
            return Base64.encodeToString(c.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtil.error("byPublicKeyEncrypt: " + e.getLocalizedMessage());
            return null;
        }
    }

    /** Decrypts what the sign-in server encrypted for this client. */
    public String byPrivateKeyDecrypt(String cipherText) {
        if (TextUtils.isEmpty(cipherText)) {
            return null;
        }
        try {
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.DECRYPT_MODE, clientPrivateKey);
            return new String(c.doFinal(Base64.decode(cipherText, Base64.DEFAULT)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogUtil.error("byPrivateKeyDecrypt: " + e.getLocalizedMessage());
            return null;
        }
    }
}
