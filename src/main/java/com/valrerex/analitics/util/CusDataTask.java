/*
 * Carries one JSON object to HttpUtil.sendCusDataByPostSimple when run, so a thread or executor
 * can do that send away from the caller.
 */
package com.valrerex.analitics.util;

import org.json.JSONObject;

public class CusDataTask implements Runnable {
	private final HttpUtil httpUtil;
	private final JSONObject jsonObject;

	public CusDataTask(HttpUtil httpUtil, JSONObject jsonObject) {
		this.httpUtil = httpUtil;
		this.jsonObject = jsonObject;
	}

	@Override
	public void run() {
		httpUtil.sendCusDataByPostSimple(jsonObject);
	}
}
