package com.zendarel.uem.request.http;

import com.zendarel.uem.request.Request;

import java.io.InputStream;
import java.net.HttpURLConnection;

public abstract class HttpTask {
	protected HttpURLConnection connection = null;

	protected InputStream inputStream;
	protected Request request;

	public HttpTask(Request request) {
		this.request = request;
	}

	/**
	 * Fields are nulled after release, so a repeated call skips what is already closed.
	 */
	public final void close() {
		if (inputStream != null) {
			try {
				inputStream.close();
				inputStream = null;
			} catch (Exception e) {
			}
		}

		if (connection != null) {
			connection.disconnect();
			connection = null;
		}
	}
}
