package com.cmcc.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Text helpers of the sign-in SDK.
 */
public final class StringUtils {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private StringUtils() {
    }

    /**
     * Splits text such as {@code Nonce="a=",BTID=b} on the separator, then each pair on its first
     * '='; surrounding quotes and blanks are stripped. Pairs without '=' are skipped.
     */
    public static Map<String, String> parseKeyValue(String text, String separator) {
        Map<String, String> map = new HashMap<String, String>();
        if (text == null) {
            return map;
        }
        for (String pair : text.split(separator)) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String key = pair.substring(0, eq).trim();
            String value = pair.substring(eq + 1).trim();
            if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1);
            }
            map.put(key, value);
        }
        return map;
    }

    /** Lowercase hex of the bytes; "" for null. */
    public static String bytesToString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[2 * i] = HEX[(bytes[i] >> 4) & 0xf];
            out[2 * i + 1] = HEX[bytes[i] & 0xf];
        }
        return new String(out);
    }
}
