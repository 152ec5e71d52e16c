/*
 * Gates every SDK log call on one static level: each method compares logLevel with its own
 * android.util.Log level and writes only when logLevel is at or below it, using the given tag or
 * the class's default one.
 */
package com.cmcc.util;

import android.util.Log;

/**
 * Log of the sign-in SDK, tag "MiguSSO". Messages below the set level (android.util.Log levels,
 * 0..6) are dropped.
 */
public final class LogUtil {
    private static final String TAG = "MiguSSO";
    /**
     * At the default DEBUG every method here writes; raising it to WARN, for example, silences
     * debug and info.
     */
    private static int logLevel = Log.DEBUG;

    private LogUtil() {
    }

    /**
     * No range check: any value above ERROR (6) silences every method, e.g. 7 fails every logLevel
     * <= 6 test.
     */
    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void debug(String msg) {
        debug(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        if (logLevel <= Log.DEBUG) {
            // String.valueOf turns a null message into the text "null", so such a call still logs
            // a line.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void info(String msg) {
        if (logLevel <= Log.INFO) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void warn(String msg) {
        warn(TAG, msg);
    }

    public static void warn(String tag, String msg) {
        if (logLevel <= Log.WARN) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void error(String msg) {
        if (logLevel <= Log.ERROR) {
            Log.e(TAG, String.valueOf(msg));
        }
    }

    public static void error(String msg, Throwable t) {
        if (logLevel <= Log.ERROR) {
            Log.e(TAG, String.valueOf(msg), t);
        }
    }

    public static void error(String tag, String msg, Throwable t) {
        if (logLevel <= Log.ERROR) {
            Log.e(tag, String.valueOf(msg), t);
        }
    }

    public static void error(String tag, String msg) {
        if (logLevel <= Log.ERROR) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
