/*
 * Holds the application id and key as shared static string constants.
 */
package com.calnolor.video.luatojavaimplement.multiscreen.global;

/**
 * 常量类
 */
public class Constant {
	public final static String appId = "YOUR_APP_ID";


	public final static String appKey ="YOUR_APP_KEY";


}
