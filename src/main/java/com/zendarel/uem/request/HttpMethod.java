/*
 * Lists the two HTTP verbs a Request can use, each with its verb text.
 */
package com.zendarel.uem.request;

public enum HttpMethod {
	GET("GET"), POST("POST");

	private final String name;

	HttpMethod(String name) {
		this.name = name;
	}

	public final String getName() {
		return name;
	}
}
