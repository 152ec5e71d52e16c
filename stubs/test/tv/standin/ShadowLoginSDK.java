/*
 * STAND-IN (Robolectric shadow) for the native side of tv.pelbevex.ottlogin.loginSDK (the OTT
 * login library and the login server behind it). init takes the data path and terminal type;
 * deviceLogin answers a status ("0" logged in, "1" refused: no server addresses, "-1" not
 * initialised) and, once logged in, the getters answer the device id (from the path and type),
 * user, template and platform ids, a fresh token and the server addresses the login server
 * gives (serverAddresses, set by the test setup, e.g. "tms" -> the upgrade server). Getters
 * answer -1 before login, -2 for an unknown key.
 */
package tv.standin;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import tv.pelbevex.ottlogin.loginSDK;

@Implements(value = loginSDK.class, isInAndroidSdk = false)
public class ShadowLoginSDK {
	public static final Map<String, String> serverAddresses = new HashMap<>();
	private static final Map<String, String> values = new HashMap<>();
	private static String path;
	private static int type;
	private static String status = "-1";
	private static int sdkLogs;

	public static synchronized void reset() {
		serverAddresses.clear();
		values.clear();
		path = null;
		status = "-1";
		sdkLogs = 0;
	}

	private static void log() {
		sdkLogs++;
	}

	@Implementation
	protected boolean init(String p, int t) {
		synchronized (ShadowLoginSDK.class) {
			log();
			if (p == null || p.isEmpty()) {
				return false;
			}
			path = p;
			type = t;
			status = "1";
			return true;
		}
	}

	@Implementation
	protected String deviceLogin() {
		synchronized (ShadowLoginSDK.class) {
			log();
			if (path == null) {
				return "-1";
			}
			if (serverAddresses.isEmpty()) {
				status = "1";
				return status;
			}
			values.clear();
			values.put("deviceID", UUID.nameUUIDFromBytes((path + "/" + type).getBytes()).toString());
			values.put("userID", "u" + Math.abs(path.hashCode()));
			values.put("templateID", "t" + type);
			values.put("platformID", "p" + type);
			values.put("token", UUID.randomUUID().toString());
			status = "0";
			return status;
		}
	}

	@Implementation
	protected String getLoginStatus() {
		return status;
	}

	@Implementation
	protected String loginStatusToMsg(String s) {
		switch (s) {
		case "0":
			return "logged in";
		case "1":
			return "login refused";
		case "-1":
			return "not initialised";
		default:
			return "unknown status " + s;
		}
	}

	private static int value(String key, StringBuffer out) {
		synchronized (ShadowLoginSDK.class) {
			if (!"0".equals(status)) {
				return -1;
			}
			String v = values.get(key);
			if (v == null) {
				return -2;
			}
			out.append(v);
			return 0;
		}
	}

	@Implementation
	protected int getDeviceID(StringBuffer out) {
		return value("deviceID", out);
	}

	@Implementation
	protected int getUserID(StringBuffer out) {
		return value("userID", out);
	}

	@Implementation
	protected int getTemplateID(StringBuffer out) {
		return value("templateID", out);
	}

	@Implementation
	protected int getPlatformID(StringBuffer out) {
		return value("platformID", out);
	}

	@Implementation
	protected int getToken(StringBuffer out) {
		return value("token", out);
	}

	@Implementation
	protected int getValueByKey(String key, StringBuffer out) {
		return value(key, out);
	}

	@Implementation
	protected int getServerAddress(String key, StringBuffer out) {
		synchronized (ShadowLoginSDK.class) {
			if (!"0".equals(status)) {
				return -1;
			}
			String v = serverAddresses.get(key);
			if (v == null) {
				return -2;
			}
			out.append(v);
			return 0;
		}
	}

	@Implementation
	protected int getVersion(StringBuffer out) {
		out.append("standin-1.0");
		return 0;
	}

	@Implementation
	protected int bootGuide() {
		return "0".equals(status) ? 0 : -1;
	}

	/** Uploads the SDK's own log lines; answers how many went up, -1 before init. */
	@Implementation
	protected int logUpload() {
		synchronized (ShadowLoginSDK.class) {
			if (path == null) {
				return -1;
			}
			int n = sdkLogs;
			sdkLogs = 0;
			return n;
		}
	}
}
