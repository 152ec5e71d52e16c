/*
 * Carries one JSON object to HttpUtil.sendDataByPostSimple when run, so a thread or executor can
 * do that send away from the caller.
 */
package com.valrerex.analitics.util;

import org.json.JSONObject;

public class DataTask implements Runnable {
	private final HttpUtil httpUtil;
	private final JSONObject jsonObject;

	public DataTask(HttpUtil httpUtil, JSONObject jsonObject) {
		this.httpUtil = httpUtil;
		this.jsonObject = jsonObject;
	}

	@Override
	public void run() {
		httpUtil.sendDataByPostSimple(jsonObject);
	}
}
