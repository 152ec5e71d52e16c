/*
 * Serializable bean for one entry of a binding list. Five plain fields each have a getter and
 * setter that store or return the value unchanged, and toString renders them for log output. The
 * online status is kept as a String rather than a boolean, and type is a primitive int that reads
 * 0 until set.
 */
package com.elvilio.client.bean;

import java.io.Serializable;

public class BindsItemInfo implements Serializable {

	private String mscid;
	private String mscid_name;
	private int type;
	private String last_online_time;
	private String online;

	public String getMscid() {
		return mscid;
	}

	public void setMscid(String mscid) {
		this.mscid = mscid;
	}

	public String getMscid_name() {
		return mscid_name;
	}

	public void setMscid_name(String mscid_name) {
		this.mscid_name = mscid_name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getLast_online_time() {
		return last_online_time;
	}

	public void setLast_online_time(String last_online_time) {
		this.last_online_time = last_online_time;
	}

	public String getOnline() {
		return online;
	}

	public void setOnline(String online) {
		this.online = online;
	}

	@Override
	public String toString() {
		// String fields are printed inside single quotes and type without them, so an unset String
		// field appears as 'null'.
		return "BindsItemInfo{" + "mscid='" + mscid + '\'' + ", mscid_name='"
				+ mscid_name + '\'' + ", type=" + type + ", last_online_time='"
				+ last_online_time + '\'' + ", online='" + online + '\'' + '}';
	}
}
