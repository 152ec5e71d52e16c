package authcommon;

import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * Puts text that may hold non-ASCII characters (Chinese names, nicknames, URLs, tokens) into HTTP
 * headers and back: URL encoding of UTF-8. Null stays null.
 */
public final class LoginIdEncoder {

    private LoginIdEncoder() {
    }

    public static String encode(String text) {
        try {
            return text == null ? null : URLEncoder.encode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    public static String decode(String text) {
        try {
            return text == null ? null : URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }
}
