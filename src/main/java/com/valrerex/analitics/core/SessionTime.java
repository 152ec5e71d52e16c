package com.valrerex.analitics.core;

import android.content.Context;

import com.valrerex.analitics.util.SdkUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * The analytics session: the init gate of the uploads and the records in flight (kept until the
 * collector took them or they were saved for a later resend).
 */
public class SessionTime {
	private static SessionTime instance;

	private final Map<Long, JSONObject> tempRecordMap = new ConcurrentHashMap<Long, JSONObject>();
	private final Map<Long, JSONObject> tempCusRecordMap = new ConcurrentHashMap<Long, JSONObject>();

	private SessionTime(Context context) {
		
	}

	public static synchronized SessionTime getInstance(Context context) {
		if (instance == null) {
			instance = new SessionTime(context);
		}
		return instance;
	}

	/**
	 * True once the framework's init has succeeded; nothing is uploaded before.
	 */
	public static boolean isAPIInitedSuccess() {
		return SdkUtil.isSDKinited;
	}

	public JSONObject getTempRecord(Long id) {
		return tempRecordMap.get(id);
	}

	public void addTempRecord(Long id, JSONObject json) {
		tempRecordMap.put(id, json);
	}

	public void removeTempRecord(Long id) {
		tempRecordMap.remove(id);
	}

	public Map<Long, JSONObject> getTempRecordMap() {
		return tempRecordMap;
	}

	public JSONObject getTempCusRecord(Long id) {
		return tempCusRecordMap.get(id);
	}

	public void addTempCusRecord(Long id, JSONObject json) {
		tempCusRecordMap.put(id, json);
	}

	public void removeTempCusRecord(Long id) {
		tempCusRecordMap.remove(id);
	}

	public Map<Long, JSONObject> getTempCusRecordMap() {
		return tempCusRecordMap;
	}
}
