package com.calnolor.video.luatojava;

import com.calnolor.video.Util;
import com.calnolor.video.VenusActivity;
import com.calnolor.video.luatojava.base.Constants;
import com.calnolor.video.luatojava.base.LuaConfig;
import com.calnolor.video.luatojava.base.LuaContent;
import com.calnolor.video.luatojava.base.LuaResult;

import org.json.JSONArray;

/**
 * The engine's way into Java: it names a feature, an action, the JSON arguments and a callback
 * id; the plug-in registered for that feature in Constants.wapFeatureList answers at once, and
 * later results go back through nativeAsyncRet.
 */
public class LuaManager {
	private static LuaManager instance;

	public static synchronized LuaManager getInstance() {
		if (instance == null) {
			instance = new LuaManager();
		}
		return instance;
	}

	/** Called by the engine; returns the plug-in's LuaResult as JSON text. */
	public String exec(String feature, String action, String args, String callbackId) {
		Util.Trace("[LuaManager] exec " + feature + "." + action + " args=" + args + " cb=" + callbackId);
		LuaResult result;
		try {
			LuaContent plugin = getPlugin(feature);
			if (plugin == null) {
				result = new LuaResult(LuaResult.Status.CLASS_NOT_FOUND_EXCEPTION, feature);
			} else {
				JSONArray array = (args == null || args.isEmpty()) ? new JSONArray() : new JSONArray(args);
				result = plugin.execute(action, array, callbackId);
			}
		} catch (org.json.JSONException e) {
			result = new LuaResult(LuaResult.Status.JSON_EXCEPTION, e.getMessage());
		} catch (Throwable e) {
			e.printStackTrace();
			result = new LuaResult(LuaResult.Status.ERROR, String.valueOf(e));
		}
		return result == null ? new LuaResult(LuaResult.Status.ERROR).getJSONString() : result.getJSONString();
	}

	/** Hands a delayed result to the engine. */
	public void nativeAsyncRet(String callbackId, String json) {
		VenusActivity.getInstance().nativeAsyncRet(callbackId, json);
	}

	/** The plug-in object of a feature, taken through its static getInstance(); null if absent. */
	private LuaContent getPlugin(String feature) throws Exception {
		for (LuaConfig config : Constants.wapFeatureList) {
			if (config.getFeature().equals(feature)) {
				Class<?> cls;
				try {
					cls = Class.forName(config.getClassName());
				} catch (ClassNotFoundException e) {
					return null;
				}
				return (LuaContent) cls.getMethod("getInstance").invoke(null);
			}
		}
		return null;
	}
}
