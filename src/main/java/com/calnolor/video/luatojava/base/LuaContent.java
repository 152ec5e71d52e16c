package com.calnolor.video.luatojava.base;

import org.json.JSONArray;

/** Base of every Java plug-in that the engine's scripts call through LuaManager. */
public abstract class LuaContent {

	public abstract LuaResult execute(String action, JSONArray args, String callbackId);

	public boolean isSynch(String action) {
		return false;
	}
}
