package com.cmcc.migusso.sphelper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings the sign-in SDK shares with its host app (such as "hostappid"), kept in the
 * SharedPreferences "migusso_shared".
 */
public final class SPContentHelper {
    private static SharedPreferences prefs;

    private SPContentHelper() {
    }

    public static synchronized void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("migusso_shared", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String def) {
        return prefs == null ? def : prefs.getString(key, def);
    }
}
