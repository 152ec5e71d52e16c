package com.valrerex.analitics.util;

import com.valrerex.analitics.core.Logcat;

import java.io.IOException;

import org.json.JSONObject;

/**
 * Uploads one launch-info record; a record the collector did not take is saved to its file.
 */
public class LaunchInfoTask implements Runnable {
	private final HttpUtil httpUtil;
	private final JSONObject jsonObject;

	public LaunchInfoTask(HttpUtil httpUtil, JSONObject jsonObject) {
		this.httpUtil = httpUtil;
		this.jsonObject = jsonObject;
	}

	@Override
	public void run() {
		try {
			HttpUtil.uploadLaunchInfo(jsonObject);
		} catch (Exception e) {
			e.printStackTrace();
			Logcat.loge("sendLaunchInfoByPost exception: " + e.getMessage());
			try {
				HttpUtil.saveLaunchInfoData(jsonObject);
			} catch (IOException ie) {
				ie.printStackTrace();
			}
		}
	}
}
