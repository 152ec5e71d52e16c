/*
 * STAND-IN for the Getui push SDK's Tag (the SDK is not on Maven Central): a named tag the app
 * sets on this device.
 */
package com.igexin.sdk;

public class Tag {
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
