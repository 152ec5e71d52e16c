package com.calnolor.video;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import com.valrerex.appframework.MGRuntimeInfoHelper;

import java.io.File;

/** Small helpers shared by the activities, the application and the plug-ins. */
public class Util {
	private static final String TAG = "Venus";
	private static Util instance;
	private static Intent intentData;
	private Context context;

	public static synchronized Util getInstance() {
		if (instance == null) {
			instance = new Util();
		}
		return instance;
	}

	public void Init() {
		context = MGRuntimeInfoHelper.getApplicationContext();
	}

	private static Context context() {
		Context ctx = getInstance().context;
		return ctx != null ? ctx : MGRuntimeInfoHelper.getApplicationContext();
	}

	public static void Trace(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static int GetSDK() {
		return Build.VERSION.SDK_INT;
	}

	/** Keeps the intent the app was started with until it is executed. */
	public static void SetIntentData(Intent intent) {
		intentData = intent;
	}

	/** Runs the kept intent once: it is traced and then forgotten. */
	public static void executeIntentData() {
		Intent intent = intentData;
		intentData = null;
		if (intent != null) {
			Trace("executeIntentData " + intent);
		}
	}

	/** The permission code in the high byte and the granted flag (1 or 0) in the low byte. */
	public static int buildInt8(short code, short flag) {
		return ((code & 0xff) << 8) | (flag & 0xff);
	}

	/**
	 * Wipes the unpacked engine files before a new unpack. What the unpack merges or keeps
	 * (channelid.ini, saved_file folders) and the app's preferences and databases stay.
	 */
	public static void deleteUserdata(File dir) {
		if (dir == null || dir.getParent() == null) {
			return;
		}
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			String name = file.getName();
			if (name.equals("channelid.ini") || name.contains("saved_file") || name.equals("shared_prefs")
					|| name.equals("databases")) {
				continue;
			}
			if (file.isDirectory()) {
				deleteUserdata(file);
			}
			file.delete();
		}
	}

	public static String getGetuiFlag() {
		return getInstance().getThirdPartCfg("getui_flag");
	}

	/** A string resource of the app by name; "" when there is none. */
	public static String getResourceText(String name) {
		Context ctx = context();
		int id = ctx.getResources().getIdentifier(name, "string", ctx.getPackageName());
		return id == 0 ? "" : ctx.getString(id);
	}

	/** Writes one value of the given type ("boolean", "int" or "string") to the default preferences. */
	public static void saveData(Context ctx, String key, String type, Object value) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ctx).edit();
		if ("boolean".equals(type)) {
			editor.putBoolean(key, (Boolean) value);
		} else if ("int".equals(type)) {
			editor.putInt(key, (Integer) value);
		} else {
			editor.putString(key, String.valueOf(value));
		}
		editor.commit();
	}

	/** A meta-data value of the manifest's application element; "" when there is none. */
	public String getMetaDataInfo(Context ctx, String key) {
		try {
			ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle meta = info.metaData;
			Object value = meta == null ? null : meta.get(key);
			return value == null ? "" : String.valueOf(value);
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** Third-party settings (keys, channel, switches) kept as the manifest's meta-data. */
	public String getThirdPartCfg(String key) {
		return getMetaDataInfo(context(), key);
	}
}
