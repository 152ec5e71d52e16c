/*
 * Plain holder of one foreground session: open and close times, package and app name, version
 * code, and the nt, lot and lat values. It stores what it is given, with no conversion or checks,
 * and unset times stay 0.
 */
package com.zendarel.uem.bean;

/** One foreground session of the app (open to close). */
public final class OCInfo {

	private long applicationOpenTime;
	/**
	 * Nothing here checks that the close time comes after the open time.
	 */
	private long applicationCloseTime;
	/**
	 * Package and app name have setters but no getters here.
	 */
	private String applicationPackageName;
	private String applicationName;
	/**
	 * The version code is held as text, not as a number.
	 */
	private String applicationVersionCode;
	private int nt;
	private String lot;
	private String lat;

	public final long getApplicationOpenTime() {
		return applicationOpenTime;
	}

	public final void setApplicationOpenTime(long applicationOpenTime) {
		this.applicationOpenTime = applicationOpenTime;
	}

	public final long getApplicationCloseTime() {
		return applicationCloseTime;
	}

	public final void setApplicationCloseTime(long applicationCloseTime) {
		this.applicationCloseTime = applicationCloseTime;
	}

	public final void setApplicationPackageName(String applicationPackageName) {
		this.applicationPackageName = applicationPackageName;
	}

	public final void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}

	public final String getApplicationVersionCode() {
		return applicationVersionCode;
	}

	public final void setApplicationVersionCode(String applicationVersionCode) {
		this.applicationVersionCode = applicationVersionCode;
	}

	public final int getNt() {
		return nt;
	}

	public final void setNt(int nt) {
		this.nt = nt;
	}

	public final String getLot() {
		return lot;
	}

	public final void setLot(String lot) {
		this.lot = lot;
	}

	public final String getLat() {
		return lat;
	}

	public final void setLat(String lat) {
		this.lat = lat;
	}
}
