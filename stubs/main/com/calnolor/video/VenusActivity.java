/*
 * STAND-IN for the Venus engine's Java face. The real engine is a native Lua runtime and renderer
 * that runs the scripts of venus.zip; it is a host and is not rebuilt here. This class keeps the
 * members the app calls, draws nothing, and records and logs, in order, everything that reaches
 * the engine (events, delayed Lua results, permission results, lifecycle, keys, activity results)
 * so that the start example and the tests can read it.
 */
package com.calnolor.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.valrerex.appframework.MGRuntimeInfoHelper;

import java.util.ArrayList;
import java.util.List;

public class VenusActivity {
	private static final String TAG = "VenusEngine";
	public static final int EMachineInfo_IMSI = 1;
	public static final int EMachineInfo_IMEI = 2;
	public static final int EMachineInfo_OperatorID = 3;

	public static Activity appActivity;
	public static Context appContext;
	public static String startParam = "";
	public static int mContactType;

	private static VenusActivity instance;
	private static final List<String> received = new ArrayList<>();

	public Player mPlayer = new Player();
	public WebView mWebview;

	/** The engine's media player; the stand-in only notes that it was set up. */
	public static class Player {
		public void initPlayer() {
			record("player init");
		}
	}

	public static synchronized VenusActivity getInstance() {
		if (instance == null) {
			instance = new VenusActivity();
		}
		return instance;
	}

	public static VenusActivity getInstance(Activity activity) {
		VenusActivity venus = getInstance();
		if (activity != null && activity.getBaseContext() != null) {
			appContext = activity.getApplicationContext();
		}
		return venus;
	}

	/** Everything that reached the engine so far, oldest first. */
	public static List<String> received() {
		synchronized (received) {
			return new ArrayList<>(received);
		}
	}

	public static void clearReceived() {
		synchronized (received) {
			received.clear();
		}
	}

	static void record(String line) {
		synchronized (received) {
			received.add(line);
		}
		Log.i(TAG, line);
	}

	public void onPreInit() {
		record("onPreInit");
	}

	/**
	 * AppActivity sets itself from its constructor, before Android attaches it to a context: the
	 * context and the PermissionManager are taken then if it is attached, else in onCreate.
	 */
	public void setActivity(Activity activity) {
		appActivity = activity;
		if (activity != null && activity.getBaseContext() != null) {
			appContext = activity.getApplicationContext();
			new PermissionManager(activity, this);
		}
	}

	public void onCreate(Bundle bundle) {
		record("onCreate");
		if (appActivity != null) {
			setActivity(appActivity);
		}
		if (appActivity != null && mWebview == null) {
			mWebview = new WebView(appActivity);
			mWebview.setWebViewClient(new WDViewClient());
		}
	}

	public void onResume() {
		record("onResume");
	}

	public void onPause() {
		record("onPause");
	}

	public void onStop() {
		record("onStop");
	}

	public void onDestroy() {
		record("onDestroy");
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		record("keyDown " + keyCode);
		return true;
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		record("keyUp " + keyCode);
		return true;
	}

	public void onConfigurationChanged(Configuration config) {
		record("configurationChanged");
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		record("activityResult " + requestCode + " " + resultCode + " " + (data == null ? "" : data.toUri(0)));
	}

	/** Machine facts the engine asks the Java side for; "" where the platform gives none. */
	public Object javaGetMachineInfo(int type) {
		Context ctx = appContext != null ? appContext : MGRuntimeInfoHelper.getApplicationContext();
		String value = "";
		try {
			TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
			if (type == EMachineInfo_OperatorID) {
				value = tm.getNetworkOperator();
			} else if (type == EMachineInfo_IMSI) {
				value = tm.getSubscriberId();
			} else if (type == EMachineInfo_IMEI) {
				value = tm.getDeviceId();
			}
		} catch (Exception e) {
			value = "";
		}
		record("machineInfo " + type);
		return value == null ? "" : value;
	}

	public void startImageCapture() {
		record("startImageCapture");
	}

	public void getContactsAsync(int type) {
		record("getContacts " + type);
	}

	public void setWebTouchFlag(boolean flag) {
		record("webTouch " + flag);
	}

	public void nativesendevent(int id, int arg1, int arg2) {
		record("event " + id + " " + arg1 + " " + arg2);
	}

	public void nativesendeventstring(int id, String data) {
		record("event " + id + " " + data);
	}

	public void nativesendsmsevent() {
		record("smsEvent");
	}

	public void nativesendappointmentevent() {
		record("appointmentEvent");
	}

	public void nativeexit() {
		record("exit");
	}

	/** A delayed Lua result for the script waiting on callbackId. */
	public void nativeAsyncRet(String callbackId, String json) {
		record("async " + callbackId + " " + json);
	}

	/** A permission result, the code packed by Util.buildInt8. */
	public void nativeSendPermissionResult(int code, String msg) {
		record("permission " + code + " " + msg);
	}
}
