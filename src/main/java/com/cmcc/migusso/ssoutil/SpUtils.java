/*
 * Reads and writes string settings in one private SharedPreferences file of the calling app.
 */
package com.cmcc.migusso.ssoutil;

import android.content.Context;

/**
 * Private settings of the sign-in service (SharedPreferences "migusso_sp").
 */
public final class SpUtils {
    private static final String NAME = "migusso_sp";

    private SpUtils() {
    }

    public static String get4Sp(Context context, String key, String def) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, def);
    }

    public static void save2Sp(Context context, String key, String value) {
        // apply writes to disk in the background, but a following get4Sp already sees the new
        // value.
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
