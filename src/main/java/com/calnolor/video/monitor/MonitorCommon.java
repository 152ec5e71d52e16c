/*
 * Numbers the monitor types as char codes from 0x00 to 0x09, with MONITOR_TYPE_COUNT at 0x0A equal
 * to the ten types listed before it.
 */
package com.calnolor.video.monitor;

public class MonitorCommon {
	public static final char MONITOR_TYPE_BATTERY = 0x00;

	public static final char MONITOR_TYPE_SCREEN = 0x01;

	public static final char MONITOR_TYPE_WIFI = 0x02;

	public static final char MONITOR_TYPE_SD = 0x03;

	public static final char MONITOR_TYPE_CONTACTS = 0x04;

	public static final char MONITOR_TYPE_PHONECALL = 0x05;

	public static final char MONITOR_TYPE_CONFIGURATION = 0x06;
	
	public static final char MONITOR_TYPE_HOMEKEY = 0x07;

	public static final char MONITOR_TYPE_BLE = 0x08;
	
	public static final char MONITOR_TYPE_LAUNCHER = 0x09;
	
	public static final char MONITOR_TYPE_COUNT = 0x0A;
}
