/*
 * STAND-IN for the TV firmware's KKFactoryManager (factory data of the TV maker's sets).
 * getSerialNumber gives the serial number the system reports (ro.serialno), or null where there
 * is none.
 */
package com.selnolix.android.tv;

import android.content.Context;

import java.lang.reflect.Method;

public class KKFactoryManager {
	private static KKFactoryManager instance;

	public static synchronized KKFactoryManager getInstance(Context context) {
		if (instance == null) {
			instance = new KKFactoryManager();
		}
		return instance;
	}

	public byte[] getSerialNumber() {
		try {
			Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
			String serial = (String) get.invoke(null, "ro.serialno");
			if (serial != null && serial.length() > 0) {
				return serial.getBytes();
			}
		} catch (Exception e) {
			// no system properties
		}
		return null;
	}
}
