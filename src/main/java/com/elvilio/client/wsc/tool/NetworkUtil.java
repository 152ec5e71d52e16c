package com.elvilio.client.wsc.tool;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {
    public static final int NO_NETWORK = -1000;

    /**
     * The active network's type, or -1000 when there is none connected (or no context to ask).
     */
    public static int getNetWorkAvailable(Context context) {
        if (context == null) {
            return NO_NETWORK;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NO_NETWORK;
        }
        return info.getType();
    }
}
