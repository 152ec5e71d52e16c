package com.valrerex.appframework;

import android.content.Context;

/** Hands the framework's helpers the application context recorded at start. */
public class MGRuntimeInfoHelper {
	private static Context applicationContext;

	static void setApplicationContext(Context context) {
		applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static Context getApplicationContext() {
		return applicationContext;
	}
}
