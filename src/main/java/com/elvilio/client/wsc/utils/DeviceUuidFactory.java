package com.elvilio.client.wsc.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The device's UUID, made once and kept in the app's preferences so it stays the same across
 * starts.
 */
public class DeviceUuidFactory {
    private static final String PREFS_FILE = "wsc_device_id";
    private static final String PREFS_DEVICE_ID = "device_uuid";
    public static volatile UUID uuid;

    public DeviceUuidFactory(Context context) {
        if (uuid == null) {
            synchronized (DeviceUuidFactory.class) {
                if (uuid == null) {
                    SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
                    String id = prefs.getString(PREFS_DEVICE_ID, null);
                    if (id == null) {
                        id = UUID.randomUUID().toString();
                        prefs.edit().putString(PREFS_DEVICE_ID, id).commit();
                    }
                    uuid = UUID.fromString(id);
                }
            }
        }
    }
}
