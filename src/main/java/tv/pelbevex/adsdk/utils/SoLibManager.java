package tv.pelbevex.adsdk.utils;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Copies a native library out of the installed package (lib/<abi>/<soName>, the first ABI the
 * device supports that the package carries) into a folder, from where it is loaded by path.
 */
public class SoLibManager {
	private String LOG_TAG = "adsdk";

	public SoLibManager() {
		
	}

	public void copyPluginSoLib(Context context, String apkPath, String destDir, String soName) {
		ZipFile apk = null;
		try {
			apk = new ZipFile(apkPath);
			for (String abi : Build.SUPPORTED_ABIS) {
				ZipEntry entry = apk.getEntry("lib/" + abi + "/" + soName);
				if (entry == null) {
					continue;
				}
				File dir = new File(destDir);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				InputStream in = apk.getInputStream(entry);
				FileOutputStream out = new FileOutputStream(new File(dir, soName));
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				out.close();
				in.close();
				Log.d(LOG_TAG, "copyPluginSoLib " + entry.getName() + " -> " + destDir);
				return;
			}
			Log.e(LOG_TAG, "copyPluginSoLib: " + soName + " not in " + apkPath);
		} catch (IOException e) {
			Log.e(LOG_TAG, "copyPluginSoLib: " + e.toString());
		} finally {
			if (apk != null) {
				try {
					apk.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
