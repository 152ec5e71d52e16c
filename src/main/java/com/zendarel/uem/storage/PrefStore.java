package com.zendarel.uem.storage;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefStore {
    private static PrefStore instance;

    private PrefStore(Context ct) {
        if (ct != null) {
            prefs = ct.getSharedPreferences("", Context.MODE_PRIVATE);
        }
    }

    public static PrefStore getInstance(Context ct) {
        if (instance == null || instance.prefs == null) {
            instance = new PrefStore(ct);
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

    public final int getIntOrDefault(String key, int dv) {
        if (prefs != null) {
            return prefs.getInt(key, dv);
        }
        return dv;
    }

    public final long getLong(String key) {
        if (prefs != null) {
            return prefs.getLong(key, 0);
        }
        return 0;
    }

    public final String getStringOrDefault(String key, String dv) {
        if (prefs != null) {
            return prefs.getString(key, dv);
        }
        return dv;
    }

    public final long getLongValue(String key) {
        if (prefs != null) {
            return prefs.getLong(key, 0);
        }
        return 0;
    }
}
