package com.zendarel.uem.storage;

import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Process;
import android.util.DisplayMetrics;

import com.zendarel.uem.storage2.AppUtils;
import com.zendarel.uem.storage2.PrefStore;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Typed record store of the agent: one SQLite table of (type, JSON text) rows, written by the main
 * process and by the service's process alike.
 */
public final class UemDataStore extends SQLiteOpenHelper {

	private static UemDataStore instance = null;

	private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	/** 网络类型 */
	public enum NetType {
		NONE(0), WIFI(1), MOBILE(2), ETHERNET(3), OTHER(4);

		private final int value;

		NetType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	private UemDataStore(Context context) {
		super(context, "uem_records.db", null, 1);
	}

	public static synchronized UemDataStore getInstance(Context context) {
		if (instance == null) {
			instance = new UemDataStore(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE records (id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER NOT NULL, data TEXT NOT NULL, time INTEGER NOT NULL)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public final synchronized void insert(int type, String json) {
		if (json == null) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put("type", type);
		values.put("data", json);
		values.put("time", System.currentTimeMillis());
		getWritableDatabase().insert("records", null, values);
	}

	public final synchronized void deleteByType(int type) {
		getWritableDatabase().delete("records", "type = ?", new String[]{String.valueOf(type)});
	}

	/** Deletes the oldest count records of the type, i.e. those a queryData before returned first. */
	public final synchronized void deleteFirst(int type, int count) {
		getWritableDatabase().delete("records",
				"id IN (SELECT id FROM records WHERE type = ? ORDER BY id LIMIT ?)",
				new String[]{String.valueOf(type), String.valueOf(count)});
	}

	/** The JSON texts of the type in insertion order; an empty list when there are none. */
	public final synchronized List queryData(int type) {
		List list = new ArrayList();
		Cursor cursor = getReadableDatabase().query("records", new String[]{"data"}, "type = ?",
				new String[]{String.valueOf(type)}, null, null, "id");
		try {
			while (cursor.moveToNext()) {
				list.add(cursor.getString(0));
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/**
	 * The code's decoder of its hidden strings. It is only ever given empty arrays, which stand for
	 * texts left out of this source; none is decoded here.
	 */
	public static String shiftDecode(byte[] data) {
		if (data == null || data.length == 0) {
			return "";
		}
		throw new UnsupportedOperationException("hidden string");
	}

	/** The name of the calling process, or null when the system does not list it. */
	public static String getCurrentProcessName(Context context) {
		try {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
			if (processes != null) {
				int pid = Process.myPid();
				for (ActivityManager.RunningAppProcessInfo info : processes) {
					if (info.pid == pid) {
						return info.processName;
					}
				}
			}
		} catch (Exception e) {
		}
		return null;
	}

	/** Keeps the device and app facts that go with every upload (PrefStore "baseInfo"). */
	public static void saveBaseInfo(Context context) {
		try {
			PrefStore prefs = PrefStore.getInstance(context);
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			JSONObject base = new JSONObject();
			base.put("appKey", prefs.getStringOrDefault("keyValue", ""));
			base.put("channel", prefs.getStringOrDefault("channelValue", ""));
			base.put("package", context.getPackageName());
			base.put("appName", AppUtils.getAppName(context));
			base.put("versionName", AppUtils.getVersionName(context));
			base.put("versionCode", AppUtils.getVersionCode(context));
			base.put("manufacturer", Build.MANUFACTURER);
			base.put("model", Build.MODEL);
			base.put("osVersion", Build.VERSION.RELEASE);
			base.put("sdkInt", Build.VERSION.SDK_INT);
			base.put("screen", dm.widthPixels + "x" + dm.heightPixels);
			prefs.putString("baseInfo", base.toString());
		} catch (Exception e) {
		}
	}

	public static NetType getNetType(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info == null || !info.isConnected()) {
				return NetType.NONE;
			}
			switch (info.getType()) {
				case ConnectivityManager.TYPE_WIFI:
					return NetType.WIFI;
				case ConnectivityManager.TYPE_MOBILE:
					return NetType.MOBILE;
				case ConnectivityManager.TYPE_ETHERNET:
					return NetType.ETHERNET;
				default:
					return NetType.OTHER;
			}
		} catch (Exception e) {
			return NetType.NONE;
		}
	}

	public static boolean isPhoneNumber(String text) {
		return text != null && PHONE.matcher(text).matches();
	}

	public static boolean isEmail(String text) {
		return text != null && EMAIL.matcher(text).matches();
	}
}
