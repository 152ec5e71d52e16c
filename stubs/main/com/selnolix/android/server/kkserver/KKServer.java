/*
 * STAND-IN for the TV firmware's KKServer licence API (a licence server, a host). It always
 * refuses: every request is answered (ret 0) with <successful>no</successful> and the error
 * number ERROR_NOT_LICENSED. No setting makes it grant a licence.
 */
package com.selnolix.android.server.kkserver;

import android.content.Context;

public class KKServer {
	public static final String ERROR_NOT_LICENSED = "403";
	private static KKServer instance;

	public static synchronized KKServer getInstance(Context context) {
		if (instance == null) {
			instance = new KKServer();
		}
		return instance;
	}

	public int SendNetRequest(String cmd, int sysId, int businessId, xmlData out) {
		out.SetXmlData("<result><successful>no</successful><errorno>" + ERROR_NOT_LICENSED
				+ "</errorno></result>");
		return 0;
	}
}
