/*
 * STAND-IN for the LocalServer service's reply holder (an AIDL parcelable of another app): the XML
 * text the service fills in.
 */
package com.selnolix.localserver.service.aidl;

public class xmlData {
	private String data;

	public String GetXmlData() {
		return data;
	}

	public void SetXmlData(String data) {
		this.data = data;
	}
}
