package com.calnolor.video;

import com.valrerex.appframework.MGBaseApplication;

/** The application for tests of parts that run before MyApplication joins the build. */
public class TestApp extends MGBaseApplication {
	@Override
	public String getChannelId() {
		return "";
	}

	@Override
	public String getClientId() {
		return "";
	}

	@Override
	public String getApiKey() {
		return "";
	}
}
