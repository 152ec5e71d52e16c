/*
 * STAND-IN for the licence service of the app com.selnolix.localserver (a host). It always refuses:
 * every request is answered (ret 0) with <successful>no</successful> and the error number
 * ERROR_NOT_LICENSED. The host setup binds it with bindTo for the intent
 * com.selnolix.localserver.service.LOCAL_SERVER_SERVICE.
 */
package com.selnolix.localserver.service;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.selnolix.localserver.service.aidl.LocalServer;
import com.selnolix.localserver.service.aidl.xmlData;

import org.robolectric.Shadows;

public class RefusingLocalServer extends LocalServer.Stub {
	public static final String ERROR_NOT_LICENSED = "403";

	@Override
	public int SendNetRequest(String cmd, int sysId, int businessId, xmlData out) {
		out.SetXmlData("<result><successful>no</successful><errorno>" + ERROR_NOT_LICENSED
				+ "</errorno></result>");
		return 0;
	}

	/** Makes bindService for the service's intent connect to a new refusing service. */
	public static void bindTo(Application app) {
		Intent intent = new Intent("com.selnolix.localserver.service.LOCAL_SERVER_SERVICE")
				.setPackage("com.selnolix.localserver");
		Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
				new ComponentName("com.selnolix.localserver", "com.selnolix.localserver.service.RefusingLocalServer"), new RefusingLocalServer());
	}
}
