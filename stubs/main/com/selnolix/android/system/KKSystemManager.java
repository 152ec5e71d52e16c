/*
 * STAND-IN for the TV firmware's KKSystemManager. This platform is not one of the maker's sets,
 * so it does not offer the KKServer licence API.
 */
package com.selnolix.android.system;

import android.content.Context;

public class KKSystemManager {
	private static KKSystemManager instance;

	public static synchronized KKSystemManager getInstance(Context context) {
		if (instance == null) {
			instance = new KKSystemManager();
		}
		return instance;
	}

	public boolean isSupportKKServerAPI() {
		return false;
	}
}
