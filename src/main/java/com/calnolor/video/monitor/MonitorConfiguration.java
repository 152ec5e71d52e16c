package com.calnolor.video.monitor;

/**
 * The configuration monitor (MonitorCommon.MONITOR_TYPE_CONFIGURATION): whether the device
 * configuration changed in a way that needs the process restarted when AppActivity ends.
 */
public class MonitorConfiguration {
	private static boolean changed = false;

	public static boolean isChanged() {
		return changed;
	}
}
