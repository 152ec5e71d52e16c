package com.cmcc.migusso.ssoutil;

import com.cmcc.util.StringUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.regex.Pattern;

/**
 * Digests and input checks of the sign-in SDK.
 */
public final class EncUtil {
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    private EncUtil() {
    }

    /** Lowercase hex MD5 of the UTF-8 text; null for null. */
    public static String toMd5(String text) {
        return text == null ? null : toMd5(text.getBytes(StandardCharsets.UTF_8));
    }

    /** Lowercase hex MD5 of the bytes; null for null. */
    public static String toMd5(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            return StringUtils.bytesToString(MessageDigest.getInstance("MD5").digest(data));
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    /** An 11-digit mainland mobile number. */
    public static boolean isRightPhoneNum(String text) {
        return text != null && PHONE.matcher(text).matches();
    }

    /** A password of 6 to 16 characters. */
    public static boolean isRightPwd(String text) {
        return text != null && text.length() >= 6 && text.length() <= 16;
    }

    public static boolean isRightEmail(String text) {
        return text != null && EMAIL.matcher(text).matches();
    }

    /** True when the text holds a Chinese character. */
    public static boolean isCN(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            Character.UnicodeBlock block = Character.UnicodeBlock.of(text.charAt(i));
            if (block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                    || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                    || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                    || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
                return true;
            }
        }
        return false;
    }
}
