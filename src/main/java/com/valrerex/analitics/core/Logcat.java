/*
 * Writes error lines under the tag "analitics", with no level switch to turn them off.
 */
package com.valrerex.analitics.core;

import android.util.Log;

public class Logcat {
	private static final String TAG = "analitics";

	public static void loge(String msg) {
		Log.e(TAG, msg);
	}
}
