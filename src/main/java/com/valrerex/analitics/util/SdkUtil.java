package com.valrerex.analitics.util;

/**
 * Settings and state of the analytics framework that HttpUtil reads.
 */
public class SdkUtil {
	/**
	 * The collector's RSA public key (base64 X.509); the collector keeps the private half. The
	 * setting "analitics.pubkey" names another collector's key.
	 */
	public static final String PUB_KEY_1 = System.getProperty("analitics.pubkey",
			"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC192OXBEPBOajAjxEelilUes/0lgTp7460FLD0ZYYwW3aJGiS59SZ3KLj9rbPsv5B+OXHqxlqpIXB+JxqFwFXxjYSXWARl6T5nbFzxv6/k2hSW5ewIpKboljMcmFcdtFn6F/uPZS1Cw2ia9xGy284db5pz9IX3z0v/HNiV5W0FeQIDAQAB");

	/** Separates the record, the app sign and the time in an upload. */
	public static final String DATA_SEPARATOR = "|";

	/** Gap of the client clock, and of the client to the server, in ms; set by the framework. */
	public static long T_GAP_CC = 0;
	public static long T_GAP_CS = 0;

	/** The app's sign as the collector knows it; set by the framework. */
	public static String appSign = "";

	/** Set when the framework's init has succeeded. */
	public static boolean isSDKinited = false;

	/** Address of the data and event collector: the setting "analitics.collect.server". */
	public static String collectServer() {
		return System.getProperty("analitics.collect.server", "http://127.0.0.1:7090");
	}

	/** Address of the device (launch info) collector: the setting "analitics.device.server". */
	public static String deviceServer() {
		return System.getProperty("analitics.device.server", "http://127.0.0.1:7090");
	}
}
