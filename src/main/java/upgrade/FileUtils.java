/*
 * Computes a file's MD5 by streaming it through a MessageDigest in buffers of
 * UpgradeManager.BUFFER_SIZE_1K bytes, so the whole file is never held in memory; a failure to
 * read the file is printed and gives null.
 */
package upgrade;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileUtils {

	/**
	 * The MD5 of the file's content as lower-case hex, or null when it cannot be read.
	 */
	public static String getFileMD5String(File file) {
		InputStream in = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			byte[] buffer = new byte[UpgradeManager.BUFFER_SIZE_1K];
			int len;
			while ((len = in.read(buffer)) != -1) {
				digest.update(buffer, 0, len);
			}
			StringBuilder sb = new StringBuilder();
			for (byte b : digest.digest()) {
				// Masking with 0xff turns the signed byte into 0..255, and %02x pads it to two hex
				// digits: byte -1 gives "ff" and byte 10 gives "0a".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
}
