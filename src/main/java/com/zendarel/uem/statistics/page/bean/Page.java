/*
 * Holds one page visit's names and times and renders them as JSON, writing null names as "" and
 * unset times as 0.
 */
package com.zendarel.uem.statistics.page.bean;

import org.json.JSONObject;

/** One page visit; 0 stands for a time not set yet. */
public final class Page {

	private String aliasName;
	private String name;
	private long startTime;
	private long endTime;
	/**
	 * Set but never read here except by toJson.
	 */
	private long nextPageEnterTime;

	public final void setAliasName(String aliasName) {
		this.aliasName = aliasName;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final long getStartTime() {
		return startTime;
	}

	public final void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public final long getEndTime() {
		return endTime;
	}

	public final void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public final void setNextPageEnterTime(long nextPageEnterTime) {
		this.nextPageEnterTime = nextPageEnterTime;
	}

	public final String toJson() {
		try {
			JSONObject job = new JSONObject();
			// Null names become "" so both keys are always present.
			job.put("aliasName", aliasName == null ? "" : aliasName);
			job.put("name", name == null ? "" : name);
			// Times go out as they are, so an unclosed visit shows endTime 0.
			job.put("startTime", startTime);
			job.put("endTime", endTime);
			job.put("nextPageEnterTime", nextPageEnterTime);
			return job.toString();
		} catch (Exception e) {
			// A JSON failure gives "", not an exception.
			return "";
		}
	}
}
