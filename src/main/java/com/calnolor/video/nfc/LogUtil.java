package com.calnolor.video.nfc;

import android.util.Log;

/**
 * Leveled log of the NFC part. The level is an android.util.Log priority: messages below it are
 * dropped, so 0 (the default) lets everything through.
 */
public class LogUtil {
	private static final String DEFAULT_TAG = "Nfc";

	private static int mLogLevel = 0;

	public static void setLogLevel(int level) {
		mLogLevel = level;
	}

	public static void i(String tag, String msg) {
		if (mLogLevel <= Log.INFO)
			Log.i(tag, msg);
	}

	public static void i(String msg) {
		i(DEFAULT_TAG, msg);
	}

	public static void e(String tag, String msg) {
		if (mLogLevel <= Log.ERROR)
			Log.e(tag, msg);
	}

	public static void printException(Exception e) {
		if (mLogLevel <= Log.ERROR)
			Log.e(DEFAULT_TAG, Log.getStackTraceString(e));
	}
}
