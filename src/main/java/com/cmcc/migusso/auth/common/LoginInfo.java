package com.cmcc.migusso.auth.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.cmcc.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The accounts signed in on this device, in the SharedPreferences "migusso_login": the user list
 * ("users", newest first, each {username, passid, implicit}), the sequence number of each user
 * ("sqn_" + user), the BTID of each passid ("btid_" + passid), the user tokens are made for
 * ("gentoken") and the last login user ("lastuser").
 */
public final class LoginInfo {
    private static final String NAME = "migusso_login";

    private LoginInfo() {
    }

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    private static JSONArray users(Context context) {
        try {
            return new JSONArray(sp(context).getString("users", "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    private static void saveUsers(Context context, JSONArray users) {
        sp(context).edit().putString("users", users.toString()).commit();
    }

    private static String passidOf(Context context, String user) {
        JSONObject info = getUserInfo(context, user);
        return info == null ? null : info.optString("passid", null);
    }

    /** The user list as JSON array text, "" when nobody is signed in. */
    public static synchronized String getUserInfo(Context context) {
        JSONArray users = users(context);
        return users.length() == 0 ? "" : users.toString();
    }

    /** {username, passid, implicit} of the user, or null. */
    public static synchronized JSONObject getUserInfo(Context context, String user) {
        if (TextUtils.isEmpty(user)) {
            return null;
        }
        JSONArray users = users(context);
        for (int i = 0; i < users.length(); i++) {
            JSONObject u = users.optJSONObject(i);
            if (u != null && user.equals(u.optString("username"))) {
                return u;
            }
        }
        return null;
    }

    /** Puts the user at the head of the list. */
    public static synchronized void setUserInfo(Context context, String user, String passid, boolean implicit) {
        JSONArray old = users(context);
        JSONArray users = new JSONArray();
        try {
            JSONObject u = new JSONObject();
            u.put("username", user);
            u.put("passid", passid);
            u.put("implicit", implicit);
            users.put(u);
            for (int i = 0; i < old.length(); i++) {
                JSONObject o = old.optJSONObject(i);
                if (o != null && !o.optString("username").equals(user)) {
                    users.put(o);
                }
            }
        } catch (JSONException e) {
            LogUtil.error(e.getLocalizedMessage(), e);
        }
        saveUsers(context, users);
    }

    public static synchronized String getUserName(Context context, String passid) {
        if (TextUtils.isEmpty(passid)) {
            return null;
        }
        JSONArray users = users(context);
        for (int i = 0; i < users.length(); i++) {
            JSONObject u = users.optJSONObject(i);
            if (u != null && passid.equals(u.optString("passid"))) {
                return u.optString("username");
            }
        }
        return null;
    }

    /** {username, passid} of the newest user, or null. */
    public static synchronized JSONObject getMasterUser(Context context) {
        JSONArray users = users(context);
        return users.length() == 0 ? null : users.optJSONObject(0);
    }

    public static synchronized void setUserForGenToken(Context context, String user) {
        sp(context).edit().putString("gentoken", user).commit();
    }

    /** {username, passid} of the user tokens were last made for, or null when gone. */
    public static synchronized JSONObject getUserForGenToken(Context context) {
        return getUserInfo(context, sp(context).getString("gentoken", null));
    }

    public static synchronized long getSqnByUser(Context context, String user) {
        return TextUtils.isEmpty(user) ? 0 : sp(context).getLong("sqn_" + user, 0);
    }

    public static synchronized void setSqnByUser(Context context, String user, long sqn) {
        sp(context).edit().putLong("sqn_" + user, sqn).commit();
    }

    /** The highest sequence number of the passid's names, as text. */
    public static synchronized String getSqnByPassid(Context context, String passid) {
        long sqn = 0;
        JSONArray users = users(context);
        for (int i = 0; i < users.length(); i++) {
            JSONObject u = users.optJSONObject(i);
            if (u != null && u.optString("passid").equals(passid)) {
                sqn = Math.max(sqn, getSqnByUser(context, u.optString("username")));
            }
        }
        return String.valueOf(sqn);
    }

    public static synchronized String getBtidByUserName(Context context, String user) {
        String passid = passidOf(context, user);
        return passid == null ? null : readBtidByPassid(context, passid);
    }

    public static synchronized String readBtidByPassid(Context context, String passid) {
        return sp(context).getString("btid_" + passid, null);
    }

    public static synchronized void updateBtidSqn(Context context, String passid, String btid) {
        sp(context).edit().putString("btid_" + passid, btid).commit();
    }

    /** Removes every name of the account given by passid or user name, with its sqn and BTID. */
    public static synchronized void cleanInfoByUser(Context context, String passidOrUser) {
        remove(context, passidOrUser, true);
    }

    public static synchronized void delUserInfoByPassid(Context context, String passid) {
        remove(context, passid, false);
    }

    private static void remove(Context context, String id, boolean byName) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        JSONArray old = users(context);
        JSONArray users = new JSONArray();
        SharedPreferences.Editor editor = sp(context).edit();
        for (int i = 0; i < old.length(); i++) {
            JSONObject u = old.optJSONObject(i);
            if (u == null) {
                continue;
            }
            if (id.equals(u.optString("passid")) || (byName && id.equals(u.optString("username")))) {
                editor.remove("sqn_" + u.optString("username"));
                editor.remove("btid_" + u.optString("passid"));
            } else {
                users.put(u);
            }
        }
        editor.putString("users", users.toString()).commit();
    }

    /** Removes the accounts signed in implicitly (WAP, data SMS), e.g. when the SIM changed. */
    public static synchronized void cleanAutoLogionUserInfo(Context context) {
        JSONArray old = users(context);
        for (int i = 0; i < old.length(); i++) {
            JSONObject u = old.optJSONObject(i);
            if (u != null && u.optBoolean("implicit")) {
                remove(context, u.optString("passid"), false);
            }
        }
    }

    public static synchronized void setLastLoginUser(Context context, String user) {
        sp(context).edit().putString("lastuser", user).commit();
    }

    public static synchronized String getLastLoginUser(Context context) {
        return sp(context).getString("lastuser", "");
    }

    /**
     * "disabled" without a network, "wap" on a mobile network with a ready SIM, "datasms" with a
     * ready SIM on another network, else "mannal" (the user picks or types an account).
     */
    public static String getLoginType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "disabled";
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        boolean simReady = tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
        if (simReady && info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return "wap";
        }
        return simReady ? "datasms" : "mannal";
    }

    /** True for the channels that sign in without the user typing anything. */
    public static boolean isAutoChannel(String channel) {
        return "wap".equals(channel) || "datasms".equals(channel);
    }
}
