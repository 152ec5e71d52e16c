/*
 * STAND-IN (Robolectric shadow) for the native side of tv.pelbevex.logsdk.logSDK (liblogsdk.so
 * and the log server behind it): keeps what it is given. Fields and the tag go into each logger
 * line; sendLogger moves the logger lines to the sent list; logUpload keeps the record when its
 * text is JSON. Calls before a successful init answer -1.
 */
package tv.standin;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import tv.pelbevex.logsdk.logSDK;

@Implements(value = logSDK.class, isInAndroidSdk = false)
public class ShadowLogSDK {
	private static final Map<String, String> fields = new TreeMap<>();
	private static final List<String> pending = new ArrayList<>();
	private static final List<String> sent = new ArrayList<>();
	private static String server;
	private static String tag = "";

	public static synchronized List<String> sent() {
		return new ArrayList<>(sent);
	}

	public static synchronized void reset() {
		fields.clear();
		pending.clear();
		sent.clear();
		server = null;
		tag = "";
	}

	@Implementation
	protected boolean init(String addr, String pelbevexId, String clientType, String macAddr, String app_version,
			String fingerSource) {
		synchronized (ShadowLogSDK.class) {
			boolean ok = addr != null && !addr.isEmpty();
			server = ok ? addr : null;
			return ok;
		}
	}

	@Implementation
	protected String getVersion() {
		return "standin-1.0";
	}

	@Implementation
	protected int setLoggerTag(String t) {
		synchronized (ShadowLogSDK.class) {
			if (server == null) {
				return -1;
			}
			tag = t;
			return 0;
		}
	}

	@Implementation
	protected int setLogFieldByKey(String key, String value) {
		synchronized (ShadowLogSDK.class) {
			if (server == null) {
				return -1;
			}
			fields.put(key, value);
			return 0;
		}
	}

	@Implementation
	protected int logUpload(int type, String jsonString) {
		synchronized (ShadowLogSDK.class) {
			if (server == null) {
				return -1;
			}
			try {
				new JSONObject(jsonString);
			} catch (JSONException e) {
				return -2;
			}
			sent.add("upload " + type + " " + jsonString);
			return 0;
		}
	}

	@Implementation
	protected int sendLogger() {
		synchronized (ShadowLogSDK.class) {
			if (server == null) {
				return -1;
			}
			sent.addAll(pending);
			pending.clear();
			return 0;
		}
	}

	@Implementation
	protected int logger(String key, String value, String log_msg) {
		synchronized (ShadowLogSDK.class) {
			if (server == null) {
				return -1;
			}
			pending.add("log " + tag + " " + fields + " " + key + "=" + value + " " + log_msg);
			return 0;
		}
	}
}
