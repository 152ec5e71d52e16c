/*
 * STAND-IN for the TV firmware's KKCommonManager (a system service of the TV maker's framework,
 * present only on its sets). getPlatform names the board platform the system reports.
 */
package com.selnolix.android.tv;

import android.content.Context;
import android.os.Build;

import java.lang.reflect.Method;

public class KKCommonManager {
	private static KKCommonManager instance;

	public static synchronized KKCommonManager getInstance(Context context) {
		if (instance == null) {
			instance = new KKCommonManager();
		}
		return instance;
	}

	public String getPlatform() {
		try {
			Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
			String platform = (String) get.invoke(null, "ro.board.platform");
			if (platform != null && platform.length() > 0) {
				return platform;
			}
		} catch (Exception e) {
			// no system properties: the hardware name below
		}
		return Build.HARDWARE;
	}
}
