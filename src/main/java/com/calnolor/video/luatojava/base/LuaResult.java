/*
 * Carries a plug-in's status and message to the engine as JSON. The status is sent as its enum
 * ordinal, so reordering the constants changes the numbers the scripts see; JSON_EXCEPTION, for
 * example, is 3.
 */
package com.calnolor.video.luatojava.base;

import org.json.JSONException;
import org.json.JSONObject;

/** The answer of a plug-in to the engine: a status and a text message. */
public class LuaResult {

	public enum Status {
		OK, CLASS_NOT_FOUND_EXCEPTION, INVALID_ACTION, JSON_EXCEPTION, ERROR
	}

	private final Status status;
	private final String message;

	public LuaResult(Status status) {
		this(status, "");
	}

	public LuaResult(Status status, String message) {
		this.status = status;
		// A null message is stored as "", so the JSON always carries a message string.
		this.message = message == null ? "" : message;
	}

	/** {"status":ordinal,"message":text} */
	public String getJSONString() {
		try {
			return new JSONObject().put("status", status.ordinal()).put("message", message).toString();
		} catch (JSONException e) {
			return "{\"status\":" + status.ordinal() + ",\"message\":\"\"}";
		}
	}
}
