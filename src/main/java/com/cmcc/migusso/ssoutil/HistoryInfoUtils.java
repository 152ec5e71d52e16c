/*
 * Keeps a capped, newest-first list of user names, stored as a JSON array string in
 * SharedPreferences.
 */
package com.cmcc.migusso.ssoutil;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;

/**
 * The users who signed in on this device, newest first, kept in the SharedPreferences
 * "sso_history".
 */
public final class HistoryInfoUtils {

    private static final String PREFS = "sso_history";

    private static final String KEY_USERS = "users";

    /**
     * Cap on the number of stored names, counting the name just inserted.
     */
    private static final int MAX = 10;

    private HistoryInfoUtils() {
    }

    public static synchronized void insertUser(Context context, String username) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        JSONArray users = new JSONArray();
        users.put(username);
        try {
            JSONArray old = new JSONArray(sp.getString(KEY_USERS, "[]"));
            // Starts from the new name and copies old names in order, skipping repeats of it,
            // until ten are held; for example, old [a, b] with b inserted gives [b, a].
            for (int i = 0; i < old.length() && users.length() < MAX; i++) {
                if (!username.equals(old.optString(i))) {
                    users.put(old.optString(i));
                }
            }
        } catch (Exception e) {
            // a damaged list is started again
        }
        // When the stored text fails to parse, the list saved holds only the new name.
        sp.edit().putString(KEY_USERS, users.toString()).apply();
    }
}
