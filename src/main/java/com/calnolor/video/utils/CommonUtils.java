package com.calnolor.video.utils;

import com.calnolor.video.MyApplication;
import com.calnolor.video.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** File helpers of the app (not the sign-in SDK's com.cmcc.util.CommonUtils). */
public class CommonUtils {

	/**
	 * The app's client id (string resource "clientid"), written to module/clientid.xml under the
	 * data folder, where getAppBaseInfoString reads it.
	 */
	public static String writeClientID() {
		String clientId = MyApplication.getInstance().getResString("clientid");
		File file = new File(MyApplication.appAbsPath + "module/clientid.xml");
		OutputStream out = null;
		try {
			file.getParentFile().mkdirs();
			out = new FileOutputStream(file);
			out.write(("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<clientid>" + clientId + "</clientid>\n").getBytes("UTF-8"));
		} catch (Exception e) {
			Util.Trace("writeClientID: " + e);
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return clientId;
	}

	/** The text of a file without its trailing line break; "" when it cannot be read. */
	public static String loadFileToString(String path) {
		InputStream in = null;
		try {
			in = new FileInputStream(path);
			byte[] buffer = new byte[1024];
			StringBuilder sb = new StringBuilder();
			int len;
			while ((len = in.read(buffer)) != -1) {
				sb.append(new String(buffer, 0, len, "UTF-8"));
			}
			return sb.toString().trim();
		} catch (Exception e) {
			Util.Trace("loadFileToString: " + e);
			return "";
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
