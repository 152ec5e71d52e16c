/*
 * Renders one installed app as JSON text for the 606 record. Null names are left out, since
 * org.json's put drops a key given null.
 */
package com.zendarel.uem.statistics.aplist.bean;

import org.json.JSONObject;

/** One installed app of the 606 record. */
public final class AppInfo {

	public String appName;
	public String appVersionName;
	public int appVersionCode;
	public String appPackage;

	public final String toJson() {
		try {
			JSONObject job = new JSONObject();
			job.put("appName", appName);
			job.put("appVersionName", appVersionName);
			// The version code is written as a JSON number.
			job.put("appVersionCode", appVersionCode);
			job.put("appPackage", appPackage);
			return job.toString();
		} catch (Exception e) {
			// A JSON failure gives "", not an exception.
			return "";
		}
	}
}
