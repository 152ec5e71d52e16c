/*
 * Encrypts text under a PKCS#8 RSA private key and reads X.509 public keys, with keys and results
 * passed as Base64 strings. The one-argument encrypt gets its key from getRsaPrivateKey by package
 * name, while the two-argument form takes it from the caller. Both build the key with KeyFactory
 * and encrypt one RSA/ECB/PKCS1Padding block. getPublicKeyLength reuses loadPublicKeyByStr to
 * measure the key in bits.
 */
package cn.valrerex.ugc.user;

import com.calnolor.video.MyApplication;
import com.calnolor.video.Util;

import java.math.BigInteger;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.DSAPublicKeySpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSA {

    private final static String ALGORITHM = "RSA";

    private final static String MOBILEVIDEO_PACKAGE_NAME = "com.cmcc.mobilevideo";
    private final static String VALREREX_PACKAGE_NAME = "com.cmcc.valrerex";
    private final static String MIGUVIDEOTV_PACKAGE_NAME = "com.zendarel.portal_00_99_99_101_36";
    private final static String MIGUVIDEOTV_TV_PACKAGE_NAME = "com.cmcc.miguvideotv";
    private final static String MIGUVIDEOTV_OTT_PACKAGE_NAME = "com.cmcc.miguvideoott";

    private final static String RSA_PRIVATE_KEY_PKCS8_MIGUVIDEOTV = "RSA_PRIVATE_KEY_PKCS8_MIGUVIDEOTV_PLACEHOLDER";

    private final static String RSA_PRIVATE_KEY_PKCS8_MOBILEVIDEO = "RSA_PRIVATE_KEY_PKCS8_MOBILEVIDEO_PLACEHOLDER";

    private final static String RSA_PRIVATE_KEY_PKCS8_VALREREX = "RSA_PRIVATE_KEY_PKCS8_VALREREX_PLACEHOLDER";


    /**
     *
     * @param content 要加密的明文
     * @return 加密结果
     */
    public static String encrypt(String content) throws Exception {
        // getBytes uses the platform default charset, so the same text can give different bytes on
        // different devices. A null content throws NullPointerException here, before any key work.
        byte[] contentBytes = content.getBytes();

        // The key depends on the package name at run time, so the same code running under another
        // package picks another key or none.
        String key = getRsaPrivateKey();
        byte[] keyBytes = Base64.decode(key);

        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
        Key privateKey = keyFactory.generatePrivate(pkcs8KeySpec);

        // PKCS#1 v1.5 padding fits one block only. With a 1024-bit key, doFinal accepts at most
        // 128 - 11 = 117 input bytes and throws on longer content.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");

        cipher.init(Cipher.ENCRYPT_MODE, privateKey);

        byte[] result = cipher.doFinal(contentBytes);
        return Base64.encode(result);
    }

    // Picks the private key by the running app's package name; null for unknown packages
    private static String getRsaPrivateKey() {
        String rsaPrivate = null;
        String pkgName = MyApplication.getInstance().getPackageName();
        Util.Trace("the package name is==" + pkgName);
        // The first two names must match exactly, while the TV and OTT names match ignoring case.
        // A package that matches none leaves rsaPrivate null, and that null is returned.
        if (pkgName.equals(VALREREX_PACKAGE_NAME)) {
            Util.Trace("is valrerex");
            rsaPrivate = RSA_PRIVATE_KEY_PKCS8_VALREREX;
        } else if (pkgName.equals(MOBILEVIDEO_PACKAGE_NAME)) {
            Util.Trace("is mobilevideo");
            rsaPrivate = RSA_PRIVATE_KEY_PKCS8_MOBILEVIDEO;
        } else if (pkgName.equals(MIGUVIDEOTV_PACKAGE_NAME) ||
                pkgName.equalsIgnoreCase(MIGUVIDEOTV_TV_PACKAGE_NAME) ||
         			pkgName.equalsIgnoreCase(MIGUVIDEOTV_OTT_PACKAGE_NAME)) {
            Util.Trace("is miguvideotv");
            rsaPrivate = RSA_PRIVATE_KEY_PKCS8_MIGUVIDEOTV;
        }
        return rsaPrivate;
    }

    /**
     * 加密
     */
    public static String encrypt(String content, String rsaPrivate) throws Exception {
        // Same steps as the one-argument encrypt, except the caller supplies the Base64 PKCS#8 key
        // and the package lookup is skipped.
        byte[] contentBytes = content.getBytes();

        byte[] keyBytes = Base64.decode(rsaPrivate);

        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
        Key privateKey = keyFactory.generatePrivate(pkcs8KeySpec);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, privateKey);
        byte[] result = cipher.doFinal(contentBytes);
        return Base64.encode(result);
    }

    /**
     * Each of the three caught exceptions becomes a plain Exception with its own message, and the
     * original cause is dropped. Any other exception from decoding propagates unchanged.
     */
    public static RSAPublicKey loadPublicKeyByStr(String key) throws Exception {
        try {
            byte[] buffer = Base64.decode(key);
            KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(buffer);
            return (RSAPublicKey) keyFactory.generatePublic(keySpec);
        } catch (NoSuchAlgorithmException e) {
            throw new Exception("无此算法");
        } catch (InvalidKeySpecException e) {
            throw new Exception("公钥非法");
        } catch (NullPointerException e) {
            throw new Exception("公钥数据为空");
        }

    }

    /**
     * 计算公钥长度：
     * 1024bits = 128bytes
     * 2048bits = 256bytes
     */
    public static int getPublicKeyLength(String publicKey) throws Exception {
        RSAPublicKey key = loadPublicKeyByStr(publicKey);
        String algorithm = key.getAlgorithm();

        KeyFactory keyFact = KeyFactory.getInstance(algorithm);

        BigInteger prime = null;
        //RSA
        if ("RSA".equals(algorithm)) {
            RSAPublicKeySpec keySpec = keyFact.getKeySpec(key, RSAPublicKeySpec.class);
            prime = keySpec.getModulus();
        }
        //DSA
        else if ("DSA".equals(algorithm)) {
            DSAPublicKeySpec keySpec = keyFact.getKeySpec(key, DSAPublicKeySpec.class);
            prime = keySpec.getP();
        }

        // toString(2) writes no leading zeros, so the string length equals the bit length. The
        // result is therefore in bits: 2048 for a 2048-bit (256-byte) modulus.
        int len = prime.toString(2).length();
        return len;
    }

}
