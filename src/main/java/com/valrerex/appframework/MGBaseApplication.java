package com.valrerex.appframework;

import android.app.Application;

/**
 * Base of the app framework's application: it records the application context for the
 * framework's helpers and declares the identity the framework asks the app for.
 */
public abstract class MGBaseApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		MGRuntimeInfoHelper.setApplicationContext(this);
	}

	public abstract String getChannelId();

	public abstract String getClientId();

	public abstract String getApiKey();
}
