/*
 * Bridges Android runtime permission requests to native code, keeping its state in static fields
 * that the constructor sets and that every static method relies on, so an instance must be built
 * before any request is made. On SDK 21 and above the constructor looks up requestPermissions,
 * shouldShowRequestPermissionRationale and checkSelfPermission by reflection. requestPermission
 * either sends a request through the reflected method, using the response code as the request
 * code, or, below SDK 23, passes the current grant state straight to onRequestPermissionsResult.
 * That method turns a result into a code-plus-flag value for nativeSendPermissionResult and, for
 * some codes, starts a follow-up action on the VenusActivity.
 */
package com.calnolor.video;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.calnolor.video.luatojava.Utils;

import java.lang.reflect.Method;

public class PermissionManager {
	/**
	 * Receives the follow-up calls made after a grant, such as image capture, machine info and
	 * contacts.
	 */
	private static VenusActivity mVa = null;
	private static Context mContext = null;
	private static PackageManager mPM = null;
	private static String mPackageName;

	private static Method mRequestPermissions = null;
	private static Method mshouldShowRequestPermissionRationale = null;
	private static Method mCheckSelfPermission = null;

	/**
	 * Manifest permission names passed to requestPermission and isGranted; they are public and not
	 * final, so any caller can reassign them.
	 */
	public static String READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";
	public static String CALL_PHONE = "android.permission.CALL_PHONE";
	public static String CAMERA = "android.permission.CAMERA";
	public static String AUDIO = "android.permission.RECORD_AUDIO";
	public static String STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
	public static String READ_STORAGE = "android.permission.READ_EXTERNAL_STORAGE";
	public static String SMS = "android.permission.SEND_SMS";
	public static String LOCATION = "android.permission.ACCESS_COARSE_LOCATION";
	public static String CONTACTS = "android.permission.READ_CONTACTS";
	public static final int TYPE_BAIDU_LOCATION = 1;
	public static final int TYPE_CMCC_LOCATION = 2;
	/**
	 * Picks the location follow-up after a location or IMEI grant; the default 0 matches neither
	 * TYPE_BAIDU_LOCATION nor TYPE_CMCC_LOCATION, so no location call is made.
	 */
	public static int TYPE_LOCATION_METHOD = 0;

	public static final int TYPE_ACTION_INFO_IMSI = 1;
	public static final int TYPE_ACTION_INFO_IMEI = 2;
	public static final int TYPE_ACTION_INFO_CAMERA = 3;
	public static final int TYPE_ACTION_INFO_CALL = 4;
	public static final int TYPE_ACTION_INFO_AUDIO = 5;
	public static final int TYPE_ACTION_INFO_STORAGE = 6;
	public static final int TYPE_ACTION_INFO_SMS = 7;
	public static final int TYPE_ACTION_INFO_QRC = 8;
	public static final int TYPE_ACTION_INFO_LOCATION = 9;
	public static final int TYPE_ACTION_INFO_CONTACTS = 10;
	public static final int TYPE_ACTION_INFO_READSTORAGE = 11;

	/**
	 * These codes share values 1 to 11 with the TYPE_ACTION_INFO constants. Each is used both as
	 * the framework request code and as the switch key in onRequestPermissionsResult.
	 */
	public static final int RSPCODE_PERMISSION_IMSI = 1;
	public static final int RSPCODE_PERMISSION_IMEI = 2;
	public static final int RSPCODE_PERMISSION_CAMERA = 3;
	public static final int RSPCODE_PERMISSION_CALL = 4;
	public static final int RSPCODE_PERMISSION_AUDIO = 5;
	public static final int RSPCODE_PERMISSION_STORAGE = 6;
	public static final int RSPCODE_PERMISSION_SMS = 7;
	public static final int RSPCODE_PERMISSION_QRC = 8;
	public static final int RSPCODE_PERMISSION_LOCATION = 9;
	public static final int RSPCODE_PERMISSION_CONTACTS = 10;
	public static final int RSPCODE_PERMISSION_READSTORAGE = 11;

	public PermissionManager(Context context, VenusActivity va) {
		mContext = context;
		mPM = mContext.getPackageManager();
		mPackageName = mContext.getPackageName();
		mVa = va;
		if (Util.GetSDK() >= 21) {
			try {
				// The lookups run in order inside one try block, so if an earlier lookup throws,
				// the later fields are not assigned and stay null.
				mRequestPermissions = (Activity.class).getDeclaredMethod(
						"requestPermissions",
						new Class[] { String[].class, int.class });
				mshouldShowRequestPermissionRationale = (Activity.class)
						.getDeclaredMethod(
								"shouldShowRequestPermissionRationale",
								new Class[] { String.class });
				mCheckSelfPermission = (Context.class).getDeclaredMethod(
						"checkSelfPermission", new Class[] { String.class });
			} catch (NoSuchMethodException e) {
				Util.Trace("error message: " + e.getMessage());
				e.printStackTrace();
			}
		}
	}

	/**
	 * Example: on SDK 23 or later, requestPermission(CAMERA, 3) asks for CAMERA with request code
	 * 3. When onRequestPermissionsResult is later called with code 3 and a granted result, native
	 * receives Util.buildInt8(3, 1) and image capture starts.
	 */
	public static void requestPermission(String permission, int rspCode) {
		int sdkVersion = Util.GetSDK();
		// Below SDK 23 permissions are granted at install and there is no runtime request. The
		// result path is fed whether the permission is held, so that handled codes still send a
		// reply to native.
		if (sdkVersion < 23) {
			onRequestPermissionsResult(rspCode, new String[] { permission },
					new int[] { isGranted(permission) ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED });
			return;
		}

		requestDetailPermission(permission, rspCode);

	}
	private static void requestDetailPermission(String permission,int rspCode) {
		try {
			// The reflected Activity method is invoked on mContext, so the request only goes out
			// when that context is an Activity. Any failure, including a null method, is caught
			// and traced, and no reply reaches native.
			mRequestPermissions.invoke(mContext, new String[] { permission },
					rspCode);
		} catch (Exception e) {
			Util.Trace("exception: " + e.getMessage());
		}

	}

	/**
	 * Only the SMS action does anything; other action values fall through the switch. Below SDK
	 * 21, or when SMS is already held, no request is sent, so no result callback and no native
	 * reply follow.
	 */
	public static void requestSimplePermission(int action) {
		switch(action){
		case TYPE_ACTION_INFO_SMS:
			String permission = SMS;
			if (Util.GetSDK() >= 21) {
				if (!isGranted(permission)) {
					try {
						mRequestPermissions.invoke(mContext,
								new String[] { permission }, RSPCODE_PERMISSION_SMS);
					} catch (Exception e) {
						Util.Trace("exception: " + e.getMessage());
					}
				}
			}
			break;
		}
	}
	private static boolean shouldShowDialog(String permission) {
		boolean flag = false;
		try {
			Util.Trace("shouldShowDialog permission: " + permission);
			// The flag stays false if the invoke throws, for example when the method was never
			// resolved or the result is not a Boolean.
			Object objFlag = mshouldShowRequestPermissionRationale.invoke(
					mContext, new Object[] { permission });
			flag = ((Boolean) objFlag).booleanValue();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return flag;
	}

	public static boolean isGranted(String permission) {
		boolean granted = true;
		// PERMISSION_GRANTED is 0, so any other return value counts as not granted.
		if (mPM.checkPermission(permission, mPackageName) != 0) {
			granted = false;
		}
		Util.Trace(permission + " is granted?" + granted);
		return granted;
	}

	public static void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] results) {
		// Only the first result is read, matching the single-permission arrays built in this
		// class. A null or empty result array, or an unknown request code, sends nothing to
		// native.
		if (results != null && results.length > 0) {
			switch (requestCode) {
			case RSPCODE_PERMISSION_SMS:
				// The reply is the response code combined with 1 for granted or 0 for denied by
				// Util.buildInt8; the string argument is always empty in this method.
				if (results[0] == PackageManager.PERMISSION_GRANTED) {
					Util.Trace("SMS permssion is granted.");
					nativeSendPermissionResult(
							Util.buildInt8((short) RSPCODE_PERMISSION_SMS,
									(short) 1), "");
				} else {
					Util.Trace("SMS permssion isn't granted.");
					nativeSendPermissionResult(
							Util.buildInt8((short) RSPCODE_PERMISSION_SMS,
									(short) 0), "");
				}
				break;
			case RSPCODE_PERMISSION_IMSI:
				if (results[0] == PackageManager.PERMISSION_GRANTED) {
					Util.Trace("READ_PHONE_STATE permssion is granted.");
					nativeSendPermissionResult(
							Util.buildInt8((short) RSPCODE_PERMISSION_IMSI,
									(short) 1), "");
					// On a grant, the reply to native is sent before the follow-up action starts.
					mVa.javaGetMachineInfo(VenusActivity.EMachineInfo_IMSI);
				} else {
					Util.Trace("READ_PHONE_STATE permssion isn't granted.");
					nativeSendPermissionResult(
							Util.buildInt8((short) RSPCODE_PERMISSION_IMSI,
									(short) 0), "");
				}
				break;
			case RSPCODE_PERMISSION_IMEI:
				if (results[0] == PackageManager.PERMISSION_GRANTED) {
					Util.Trace("READ_PHONE_STATE permssion is granted.");
					nativeSendPermissionResult(
							Util.buildInt8((short) RSPCODE_PERMISSION_IMEI,
									(short) 1), "");
					mVa.javaGetMachineInfo(VenusActivity.EMachineInfo_IMEI);
					// An IMEI grant also starts the Baidu location action, but only when
					// TYPE_LOCATION_METHOD is TYPE_BAIDU_LOCATION.
					if (TYPE_LOCATION_METHOD == TYPE_BAIDU_LOCATION) Utils.getInstance().getLatlngFromBaiduLocSDKAction(Utils.mType);
				} else {
					Util.Trace("READ_PHONE_STATE permssion isn't granted.");
					nativeSendPermissionResult(
							Util.buildInt8((short) RSPCODE_PERMISSION_IMEI,
									(short) 0), "");
				}
				break;
			case RSPCODE_PERMISSION_CAMERA:
				if (results[0] == PackageManager.PERMISSION_GRANTED) {
					Util.Trace("CAMERA permssion is granted.");
					nativeSendPermissionResult(
							Util.buildInt8((short) RSPCODE_PERMISSION_CAMERA,
									(short) 1), "");
					mVa.startImageCapture();
				} else {
					Util.Trace("CAMERA permssion isn't granted.");
					nativeSendPermissionResult(
							Util.buildInt8((short) RSPCODE_PERMISSION_CAMERA,
									(short) 0), "");
				}
				break;
			case RSPCODE_PERMISSION_CALL:
				if (results[0] == PackageManager.PERMISSION_GRANTED) {
					Util.Trace("CALL permssion is granted.");
					nativeSendPermissionResult(
							Util.buildInt8((short) RSPCODE_PERMISSION_CALL,
									(short) 1), "");
				} else {
					Util.Trace("CALL permssion isn't granted.");
					nativeSendPermissionResult(
							Util.buildInt8((short) RSPCODE_PERMISSION_CALL,
									(short) 0), "");
				}
				break;
			case RSPCODE_PERMISSION_AUDIO:
				if (results[0] == PackageManager.PERMISSION_GRANTED) {
					Util.Trace("AUDIO permssion is granted.");
					nativeSendPermissionResult(
							Util.buildInt8((short) RSPCODE_PERMISSION_AUDIO,
									(short) 1), "");
				} else {
					Util.Trace("AUDIO permssion isn't granted.");
					nativeSendPermissionResult(
							Util.buildInt8((short) RSPCODE_PERMISSION_AUDIO,
									(short) 0), "");
				}
				break;
			case RSPCODE_PERMISSION_STORAGE:	
				if (results[0] == PackageManager.PERMISSION_GRANTED) {
					Util.Trace("STORAGE permssion is granted.");
					nativeSendPermissionResult(
							Util.buildInt8((short) RSPCODE_PERMISSION_STORAGE,
									(short) 1), "");
				} else {
					Util.Trace("STORAGE permssion isn't granted.");
					nativeSendPermissionResult(
							Util.buildInt8((short) RSPCODE_PERMISSION_STORAGE,
									(short) 0), "");
				}
				break;
			case RSPCODE_PERMISSION_READSTORAGE:	
				if (results[0] == PackageManager.PERMISSION_GRANTED) {
					Util.Trace("read storage permssion is granted.");
					nativeSendPermissionResult(
							Util.buildInt8((short) RSPCODE_PERMISSION_READSTORAGE,
									(short) 1), "");
				} else {
					Util.Trace("read storage permssion isn't granted.");
					nativeSendPermissionResult(
							Util.buildInt8((short) RSPCODE_PERMISSION_READSTORAGE,
									(short) 0), "");
				}
				break;
			case RSPCODE_PERMISSION_QRC:
				if (results[0] == PackageManager.PERMISSION_GRANTED) {
					Util.Trace("CAMERA permssion is granted.");
					nativeSendPermissionResult(
							Util.buildInt8((short) RSPCODE_PERMISSION_QRC,
									(short) 1), "");
				} else {
					Util.Trace("CAMERA permssion isn't granted.");
					nativeSendPermissionResult(
							Util.buildInt8((short) RSPCODE_PERMISSION_QRC,
									(short) 0), "");
				}
				break;
			case RSPCODE_PERMISSION_LOCATION:
				if (results[0] == PackageManager.PERMISSION_GRANTED) {
					Util.Trace("LOCATION permssion is granted.");
					nativeSendPermissionResult(
							Util.buildInt8(
									(short) RSPCODE_PERMISSION_LOCATION,
									(short) 1), "");
					// When TYPE_LOCATION_METHOD is TYPE_CMCC_LOCATION, the branch is empty and
					// only the reply is sent.
					if (TYPE_LOCATION_METHOD == TYPE_BAIDU_LOCATION) {
						Utils.getInstance().getLatlngFromBaiduLocSDK(Utils.mType);
					} else if (TYPE_LOCATION_METHOD == TYPE_CMCC_LOCATION) {
					}
				} else {
					Util.Trace("LOCATION permssion isn't granted.");
					nativeSendPermissionResult(
							Util.buildInt8(
									(short) RSPCODE_PERMISSION_LOCATION,
									(short) 0), "");
				}
				break;
			case RSPCODE_PERMISSION_CONTACTS:
				if (results[0] == PackageManager.PERMISSION_GRANTED) {
					Util.Trace("CONTACTS permssion is granted.");
					nativeSendPermissionResult(
							Util.buildInt8(
									(short) RSPCODE_PERMISSION_CONTACTS,
									(short) 1), "");
					// VenusActivity.mContactType is read at the moment of the grant, so it should
					// be set before the request is made.
					mVa.getContactsAsync(VenusActivity.mContactType);
				} else {
					Util.Trace("CONTACTS permssion isn't granted.");
					nativeSendPermissionResult(
							Util.buildInt8(
									(short) RSPCODE_PERMISSION_CONTACTS,
									(short) 0), "");
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Implemented in native code; rspCode carries the combined value built by Util.buildInt8.
	 */
	public static native void nativeSendPermissionResult(int rspCode,
			String result);
}
