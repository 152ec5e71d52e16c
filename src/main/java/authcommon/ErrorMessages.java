/*
 * Chooses the text for a result code in a fixed order: the built-in table wins, then non-empty
 * server info, then a generic format string filled with the code. The table is filled once in the
 * static block and only read afterwards. getMessage and getErrorMessage are aliases that return
 * exactly what getResultString returns.
 */
package authcommon;

import android.text.TextUtils;
import android.util.SparseArray;

import com.cmcc.migusso.auth.values.StringConstants;

/**
 * The text shown for a result code: the SDK's own text for the codes it knows, else the server's
 * info when there is one, else the generic text with the code.
 */
final class ErrorMessages {
    /**
     * Keys are int codes. Several codes share one string: 102010, 102201 and 102206 all map to the
     * auto-login failure text.
     */
    private static final SparseArray<String> TEXTS = new SparseArray<String>();

    static {
        TEXTS.put(102010, StringConstants.STRING_AUTO_LOGIN_FAIL);
        TEXTS.put(102101, StringConstants.STR_NETWORK_DISABLE);
        TEXTS.put(102102, StringConstants.STRING_ACCESS_TIME_OUT);
        TEXTS.put(102201, StringConstants.STRING_AUTO_LOGIN_FAIL);
        TEXTS.put(102203, StringConstants.STRING_INPUT_PARAMS_NULL);
        TEXTS.put(102204, StringConstants.STRING_APP_SIGN_CHECK_FAIL);
        TEXTS.put(102205, StringConstants.STRING_NETWORK_UNSUPPORT_LOGIN_METHOD);
        TEXTS.put(102206, StringConstants.STRING_AUTO_LOGIN_FAIL);
        TEXTS.put(102208, StringConstants.STRING_SEND_SMS_FAILED);
        TEXTS.put(102210, StringConstants.STRING_LOGIN_FAIL);
        TEXTS.put(102220, StringConstants.STRING_NETWORK_EXCEPTION);
        TEXTS.put(102222, StringConstants.STRING_NETWORK_EXCEPTION);
        TEXTS.put(102223, StringConstants.STRING_LOGIN_FAIL);
        TEXTS.put(102299, StringConstants.STRING_SYSTEM_EXCEPTION);
        TEXTS.put(102301, StringConstants.STRING_CANCEL_AUTH);
        TEXTS.put(102401, StringConstants.STRING_UPLOAD_AVATAR_FAIL);
        TEXTS.put(102402, StringConstants.STRING_UPLOAD_AVATAR_FAIL);
        TEXTS.put(102403, StringConstants.STRING_UPLOAD_AVATAR_FAIL);
        TEXTS.put(102501, StringConstants.STRING_USER_NOT_LOGIN);
        TEXTS.put(103106, StringConstants.STRING_ACCOUNT_FORMAT_ERR);
        TEXTS.put(103108, StringConstants.STRING_ERR_SMS_CODE);
        TEXTS.put(103117, StringConstants.STRING_LOGIN_FAIL);
    }

    private ErrorMessages() {
    }

    /**
     * Example: for 102101 the table text is returned even when the server sent info. For an
     * unlisted code such as 103200 with serverInfo "x", "x" is returned. With null or ""
     * serverInfo, the code goes into the default format.
     */
    static String getResultString(int code, String serverInfo) {
        String text = TEXTS.get(code);
        if (text != null) {
            return text;
        }
        if (!TextUtils.isEmpty(serverInfo)) {
            return serverInfo;
        }
        // The code is the single argument given to the default format string.
        return String.format(StringConstants.STRING_SYSTEM_ERROR_DEFAULT, code);
    }

    static String getMessage(int code, String serverInfo) {
        return getResultString(code, serverInfo);
    }

    static String getErrorMessage(int code, String serverInfo) {
        return getResultString(code, serverInfo);
    }
}
