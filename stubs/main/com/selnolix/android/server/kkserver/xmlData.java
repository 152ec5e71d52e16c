/*
 * STAND-IN for the TV firmware's KKServer reply holder: the XML text the server fills in.
 */
package com.selnolix.android.server.kkserver;

public class xmlData {
	private String data;

	public String GetXmlData() {
		return data;
	}

	public void SetXmlData(String data) {
		this.data = data;
	}
}
