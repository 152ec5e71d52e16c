package com.calnolor.video.widgets;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/** File reading for the engine's files in the data folder. */
public class CIOCommon {

	/** The whole text of dir/fileName; throws when the file cannot be read. */
	public static String readFile(String dir, String fileName) throws Exception {
		InputStream in = new FileInputStream(new File(dir, fileName));
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			return bos.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
