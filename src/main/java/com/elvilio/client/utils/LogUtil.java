/*
 * Wraps android.util.Log behind a lazily created singleton. Every message is logged under the
 * fixed TAG and also prefixed with "[TAG]", and it is dropped when the static DEBUG switch is off.
 */
package com.elvilio.client.utils;

import android.util.Log;

public class LogUtil {

    private static LogUtil sLogUtil;

    private LogUtil() {}

    public static LogUtil getInstance() {
        if (sLogUtil == null) {
            synchronized (LogUtil.class) {
                if (sLogUtil == null) {
                    sLogUtil = new LogUtil();
                }
            }
        }

        return sLogUtil;
    }

    public void debug(String str) {
        if (DEBUG) {
            Log.d(TAG, "["+TAG+"]"+str);
        }
    }

    public void info(String str) {
        if (DEBUG) {
            Log.i(TAG, "["+TAG+"]"+str);
        }
    }

    public void error(String str) {
        if (DEBUG) {
            Log.e(TAG, "["+TAG+"]"+str);
        }
    }

    public void warn(String str) {
        if (DEBUG) {
            Log.w(TAG, "["+TAG+"]"+str);
        }
    }

    /**
     * Public and mutable, so MsSdk.setDebugMode can silence every LogUtil call in the process; it
     * starts as true, so logging is on by default.
     */
    public static boolean DEBUG = true;
    public static final String TAG = "YD-MultiScreen";
}
