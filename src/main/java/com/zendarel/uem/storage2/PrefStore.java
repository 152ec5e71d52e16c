package com.zendarel.uem.storage2;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefStore {
    private static PrefStore instance;

    private PrefStore(Context context) {
        if (context != null) {
            prefs = context.getSharedPreferences("", Context.MODE_PRIVATE);
        }
    }

    public static PrefStore getInstance(Context context) {
        if (instance == null || instance.prefs == null) {
            instance = new PrefStore(context);
        }
        return instance;
    }

    private SharedPreferences prefs;

    public final int getInt(String key) {
        if (prefs != null) {
            return prefs.getInt(key, 0);
        }
        return 0;
    }

    public final void putInt(String key, int value) {
        if (prefs != null) {
            SharedPreferences.Editor edit = prefs.edit();
            edit.putInt(key, value);
            edit.commit();
        }
    }

    public final void putLong(String key, long value) {
        if (prefs != null) {
            SharedPreferences.Editor edit = prefs.edit();
            edit.putLong(key, value);
            edit.commit();
        }
    }

    public final void putString(String key, String value) {
        if (prefs != null) {
            SharedPreferences.Editor edit = prefs.edit();
            edit.putString(key, value);
            edit.commit();
        }
    }

    public final int getIntOrDefault(String key, int defaultValue) {
        if (prefs != null) {
            return prefs.getInt(key, defaultValue);
        }
        return defaultValue;
    }

    public final long getLong(String key) {
        if (prefs != null) {
            return prefs.getLong(key, 0);
        }
        return 0;
    }

    public final String getStringOrDefault(String key, String defaultValue) {
        if (prefs != null) {
            return prefs.getString(key, defaultValue);
        }
        return defaultValue;
    }

    public final long getLongValue(String key) {
        if (prefs != null) {
            return prefs.getLong(key, 0);
        }
        return 0;
    }
}
