/*
 * Converts SDK result Bundles into JSONObject payloads, sends union-auth event broadcasts, and
 * acts as the keyboard show/hide callback for one SsoBaseActivity. Each builder starts with a new
 * JSONObject, copies selected Bundle entries under the same key names, and returns the object. A
 * JSONException is logged, and the partly filled object is returned instead of being thrown.
 * Several builders write a fixed resultCode of 102000 whatever the Bundle holds. The keyboard
 * callbacks share state through the activity's KeyboardManager and its keyboard-hidden flag.
 */
package app.home.sms;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cmcc.migusso.sdk.activity.SsoBaseActivity;
import com.cmcc.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginResultJson implements KeyboardCallback {
    private SsoBaseActivity activity;

    public LoginResultJson(SsoBaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Gives the five listed server codes a retry message that embeds the code, then delegates to
     * buildResult. For example, 102002 yields resultCode 102002 plus a resultString ending in
     * (102002). Any other code, such as 103000, leaves the message empty, so only resultCode is
     * written.
     */
    public static JSONObject buildErrorResult(int code) {
        String message = "";
        switch (code) {
            case 102001:
            case 102002:
            case 102202:
            case 102203:
            case 102204:
                message = String.format("服务器开小差了，请稍后再试(%d)", code);
        }

        return buildResult(code, message);
    }

    /**
     * resultString is left out when message is null or empty, so an empty message produces a
     * code-only result.
     */
    public static JSONObject buildResult(int code, String message) {
        JSONObject result = new JSONObject();

        try {
            result.put("resultCode", code);
            if (!TextUtils.isEmpty(message)) {
                result.put("resultString", message);
            }
        } catch (JSONException e) {
            LogUtil.error("JSONException : " + e.getLocalizedMessage(), e);
        }

        return result;
    }

    /**
     * Bundle.getInt yields 0 when resultCode is absent, so a missing code shows up as 0 rather
     * than being left out; resultString and bindAccount are optional.
     */
    public static JSONObject buildBindResult(Bundle bundle) {
        JSONObject result = new JSONObject();
        int resultCode = bundle.getInt("resultCode");
        String resultString = bundle.getString("resultString");
        String bindAccount = bundle.getString("bindAccount");

        try {
            result.put("resultCode", resultCode);
            if (!TextUtils.isEmpty(resultString)) {
                result.put("resultString", resultString);
            }

            if (!TextUtils.isEmpty(bindAccount)) {
                result.put("bindAccount", bindAccount);
            }
        } catch (JSONException e) {
            LogUtil.error("JSONException : " + e.getLocalizedMessage(), e);
        }

        return result;
    }

    /**
     * Packs the event fields into JSON and sends the string in the eventResult extra of a
     * broadcast. Any exception, whether from building the JSON or from sending, is printed and
     * swallowed. The caller never sees the failure, and no broadcast goes out in that case.
     */
    public static void sendEventBroadcast(Context context, String eventType, String username, int resultCode, String resultString) {
        try {
            JSONObject event = new JSONObject();
            event.put("eventType", eventType);
            event.put("resultCode", resultCode);
            event.put("username", username);
            event.put("resultString", resultString);
            Intent intent = new Intent();
            intent.setAction("com.cmcc.migusso.ACTION_UNIONAUTH");
            intent.putExtra("eventResult", event.toString());
            // Restricting the intent to the caller's own package keeps the broadcast from reaching
            // receivers in other apps.
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Works like the bind builder; smsCode and isEmailAccount are each added only when non-empty,
     * and isEmailAccount stays a string, not a boolean.
     */
    public static JSONObject buildSmsLoginResult(Bundle bundle) {
        JSONObject result = new JSONObject();
        int resultCode = bundle.getInt("resultCode");
        String resultString = bundle.getString("resultString");
        String smsCode = bundle.getString("smsCode");
        String isEmailAccount = bundle.getString("isEmailAccount");

        try {
            result.put("resultCode", resultCode);
            if (!TextUtils.isEmpty(resultString)) {
                result.put("resultString", resultString);
            }

            if (!TextUtils.isEmpty(smsCode)) {
                result.put("smsCode", smsCode);
            }

            if (!TextUtils.isEmpty(isEmailAccount)) {
                result.put("isEmailAccount", isEmailAccount);
            }
        } catch (JSONException e) {
            LogUtil.error("JSONException : " + e.getLocalizedMessage(), e);
        }

        return result;
    }

    /**
     * Reads the same three keys as buildSmsVerifyResult and produces an identically shaped object.
     */
    public static JSONObject buildSmsCodeResult(Bundle bundle) {
        JSONObject result = new JSONObject();
        int resultCode = bundle.getInt("resultCode");
        String resultString = bundle.getString("resultString");
        String smsCode = bundle.getString("smsCode");

        try {
            result.put("resultCode", resultCode);
            if (!TextUtils.isEmpty(resultString)) {
                result.put("resultString", resultString);
            }

            if (!TextUtils.isEmpty(smsCode)) {
                result.put("smsCode", smsCode);
            }
        } catch (JSONException e) {
            LogUtil.error("JSONException : " + e.getLocalizedMessage(), e);
        }

        return result;
    }

    public static JSONObject buildSmsVerifyResult(Bundle bundle) {
        JSONObject result = new JSONObject();
        int resultCode = bundle.getInt("resultCode");
        String resultString = bundle.getString("resultString");
        String smsCode = bundle.getString("smsCode");

        try {
            result.put("resultCode", resultCode);
            if (!TextUtils.isEmpty(resultString)) {
                result.put("resultString", resultString);
            }

            if (!TextUtils.isEmpty(smsCode)) {
                result.put("smsCode", smsCode);
            }
        } catch (JSONException e) {
            LogUtil.error("JSONException : " + e.getLocalizedMessage(), e);
        }

        return result;
    }

    public static JSONObject buildSessionResult(Bundle bundle) {
        JSONObject result = new JSONObject();
        int resultCode = bundle.getInt("resultCode");
        String resultString = bundle.getString("resultString");
        String sessionId = bundle.getString("sessionid");
        String url = bundle.getString("url");
        String msisdn = bundle.getString("msisdn");

        try {
            result.put("resultCode", resultCode);
            if (!TextUtils.isEmpty(resultString)) {
                result.put("resultString", resultString);
            }

            // sessionid and url are written only as a pair. For example, a Bundle with sessionid
            // but no url yields just resultCode, resultString and msisdn.
            if (!TextUtils.isEmpty(sessionId) && !TextUtils.isEmpty(url)) {
                result.put("sessionid", sessionId);
                result.put("url", url);
            }

            if (!TextUtils.isEmpty(msisdn)) {
                result.put("msisdn", msisdn);
            }
        } catch (JSONException e) {
            LogUtil.error("JSONException : " + e.getLocalizedMessage(), e);
        }

        return result;
    }

    /**
     * Copies raw Bundle values without conversion, so the JSON types follow whatever was stored,
     * and no emptiness check is made.
     */
    public static JSONObject buildUserListResult(Bundle bundle) {
        JSONObject result = new JSONObject();

        try {
            result.put("resultCode", bundle.get("resultCode"));
            result.put("userlist", bundle.get("userlist"));
        } catch (JSONException e) {
            LogUtil.error("JSONException : " + e.getLocalizedMessage(), e);
        }

        return result;
    }

    public static JSONObject buildAuthnResult(Bundle bundle) {
        // Only the keys are logged; the bundle carries the token and password
        LogUtil.info("In AuthnResult, accountRisk = " + bundle.keySet());
        JSONObject result = new JSONObject();

        try {
            // The code is fixed at 102000 regardless of the Bundle, so this object always reports
            // success. The string fields are copied even when empty.
            result.put("resultCode", 102000);
            result.put("passid", bundle.getString("passid"));
            result.put("token", bundle.getString("token"));
            result.put("username", bundle.getString("username"));
            result.put("implicit", bundle.getString("implicit"));
            result.put("resultString", bundle.getString("resultString"));
            // Unlike the fields above, password is added only when non-empty.
            String password = bundle.getString("password");
            if (!TextUtils.isEmpty(password)) {
                result.put("password", password);
            }

            // Logs which keys ended up in the result, for example whether password was included.
            LogUtil.info("json = " + result.names());
        } catch (JSONException e) {
            LogUtil.error("JSONException : " + e.getLocalizedMessage(), e);
        }

        return result;
    }

    /**
     * The profile, device, avatar, status and session-path builders share one shape: a fixed
     * resultCode of 102000 followed by straight string copies, with no emptiness checks.
     */
    public static JSONObject buildProfileResult(Bundle bundle) {
        JSONObject result = new JSONObject();

        try {
            result.put("resultCode", 102000);
            result.put("avatar", bundle.getString("avatar"));
            result.put("nickname", bundle.getString("nickname"));
            result.put("msisdn", bundle.getString("msisdn"));
            result.put("email", bundle.getString("email"));
            result.put("implicit", bundle.getString("implicit"));
        } catch (JSONException e) {
            LogUtil.error("JSONException : " + e.getLocalizedMessage(), e);
        }

        return result;
    }

    public static JSONObject buildDeviceResult(Bundle bundle) {
        JSONObject result = new JSONObject();

        try {
            result.put("resultCode", 102000);
            result.put("deviceid", bundle.getString("deviceid"));
            result.put("deviceidtype", bundle.getString("deviceidtype"));
            result.put("customerid", bundle.getString("customerid"));
        } catch (JSONException e) {
            LogUtil.error("JSONException : " + e.getLocalizedMessage(), e);
        }

        return result;
    }

    public static JSONObject buildAvatarResult(Bundle bundle) {
        JSONObject result = new JSONObject();

        try {
            result.put("resultCode", 102000);
            result.put("avatar", bundle.getString("avatar"));
        } catch (JSONException e) {
            LogUtil.error("JSONException : " + e.getLocalizedMessage(), e);
        }

        return result;
    }

    public static JSONObject buildStatusResult(Bundle bundle) {
        JSONObject result = new JSONObject();

        try {
            result.put("resultCode", 102000);
            result.put("resultString", bundle.getString("resultString"));
        } catch (JSONException e) {
            LogUtil.error("JSONException : " + e.getLocalizedMessage(), e);
        }

        return result;
    }

    /**
     * Writes sessionid and path independently, whereas buildSessionResult drops sessionid unless
     * url is also present.
     */
    public static JSONObject buildSessionPathResult(Bundle bundle) {
        JSONObject result = new JSONObject();

        try {
            result.put("resultCode", 102000);
            result.put("sessionid", bundle.getString("sessionid"));
            result.put("path", bundle.getString("path"));
        } catch (JSONException e) {
            LogUtil.error("JSONException : " + e.getLocalizedMessage(), e);
        }

        return result;
    }

    /**
     * Dismisses the keyboard dialog only while it is showing. It clears both the dialog and view
     * references in every case, then records the hidden state on the activity.
     */
    @Override
    public final void onHide() {
        KeyboardManager manager = SsoBaseActivity.getKeyboardManager(activity);
        if (manager.isKeyboardShowing()) {
            manager.keyboardDialog.dismiss();
        }

        // From here on the manager holds neither a dialog nor a view, so later readers of these
        // fields get null.
        manager.keyboardDialog = null;
        manager.keyboardView = null;
        activity.setKeyboardHidden(true);
    }

    /**
     * Only the activity's flag changes here; the dialog itself is not touched.
     */
    @Override
    public final void onShow() {
        activity.setKeyboardHidden(false);
    }
}
