package com.cmcc.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

import org.json.JSONObject;

/**
 * Small device helpers of the sign-in SDK.
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    private static long lastClickTime;

    /** True for a click within half a second of the last one. */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean fast = Math.abs(now - lastClickTime) < 500;
        lastClickTime = now;
        return fast;
    }

    /** True when an active network is connected. */
    public static boolean hasNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Size in pixels of the login button (48dp high, full screen width), sent in rcData. */
    public static JSONObject getLoginButtonSize(Context context) {
        JSONObject size = new JSONObject();
        try {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            size.put("width", dm.widthPixels);
            size.put("height", (int) (48 * dm.density + 0.5f));
        } catch (Exception e) {
            LogUtil.error(e.getLocalizedMessage(), e);
        }
        return size;
    }
}
