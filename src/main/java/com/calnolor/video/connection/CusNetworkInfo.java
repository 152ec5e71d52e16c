/*
 * Holds a network type, starting at 1, and a connected flag, starting false, through plain getters
 * and setters that do no checks.
 */
package com.calnolor.video.connection;

public class CusNetworkInfo {
	
	int networkType = 1;
	boolean networkConnected = false;
	
	public int getNetworkType() {
		return networkType;
	}
	public void setNetworkType(int networkType) {
		this.networkType = networkType;
	}
	public boolean isNetworkConnected() {
		return networkConnected;
	}
	public void setNetworkConnected(boolean networkConnected) {
		this.networkConnected = networkConnected;
	}
	
}
