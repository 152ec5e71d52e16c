/*
 * STAND-IN for the Baidu location SDK (not to be had from Maven Central): the options
 * LocationClient reads. The coordinate and address types are kept as given; the stand-in
 * reports the platform's coordinates unchanged.
 */
package com.baidu.location;

public class LocationClientOption {
	public static final int GpsFirst = 1;
	public static final int NetWorkFirst = 2;

	String coorType;
	String addrType;
	boolean cacheDisabled;
	boolean openGps;
	int priority = NetWorkFirst;

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void disableCache(boolean disable) {
		this.cacheDisabled = disable;
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}
}
