/*
 * Renders one custom event, its key, creation time and parameters, as JSON for the 404 record.
 */
package com.zendarel.uem.statistics.event.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/** One custom event (404 record): its key, the time it happened and its parameters. */
public final class Action {

	private final String key;
	private final long time;
	private final List<ActionData> datas = new ArrayList<ActionData>();

	public Action(String key) {
		this.key = key;
		// The time is taken when the event is built, not when it is rendered.
		this.time = System.currentTimeMillis();
	}

	public final void addActionData(ActionData data) {
		// Null parameters are skipped.
		if (data != null) {
			datas.add(data);
		}
	}

	public final String toJson() {
		try {
			JSONObject params = new JSONObject();
			for (ActionData data : datas) {
				// JSONObject.NULL keeps a key whose value is null. A repeated key keeps its last
				// value, so ("a","1") then ("a","2") gives a=2.
				params.put(data.key, data.value == null ? JSONObject.NULL : data.value);
			}
			JSONObject job = new JSONObject();
			job.put("key", key);
			job.put("time", time);
			job.put("params", params);
			return job.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
