package com.zendarel.uem.request;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds one HTTP request. Its params go into the GET query string or the POST form body.
 */
public final class Request {
	private String url;
	private Map params;
	private HttpMethod method;
	private Object tag;
	private RequestCallback callback;

	public Request(String url, RequestCallback callback, HttpMethod method) {
		this.url = url;
		this.callback = callback;
		this.method = method;
	}

	public final HttpMethod getMethod() {
		return method;
	}

	public final void setTag(Object tag) {
		this.tag = tag;
	}

	/**
	 * The map is created lazily, so getParams returns null until the first putParam. A repeated
	 * key keeps the last value.
	 */
	public final void putParam(String key, String value) {
		if (params == null) {
			params = new HashMap();
		}
		params.put(key, value);
	}

	public final String getUrl() {
		return url;
	}

	public final Map getParams() {
		return params;
	}

	public final Object getTag() {
		return tag;
	}

	public final RequestCallback getCallback() {
		return callback;
	}
}
