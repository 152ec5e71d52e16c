package com.calnolor.activity;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.calnolor.video.MyApplication;
import com.calnolor.video.luatojava.LuaManager;
import com.calnolor.video.nfc.ShadowHceIsoDep;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * The start example, kept out of the test suite (README, "Start"). It launches the app under
 * Robolectric as the launcher does, with StartHost playing the box, the platform, the user and the
 * servers, then plays the engine's part for each call given in the system property start.args:
 * items separated by "|", first an optional deep link (a URI) or param=TEXT (the extra "param"),
 * then calls "Feature action [JSON arguments]" and host steps "!step ...". After each item it
 * prints the immediate result and everything that reached the engine and the host's stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { StartHost.RealTimeClock.class, StartHost.FileStatFs.class, StartHost.ServiceHost.class,
		ShadowHceIsoDep.class })
public class StartExample {

	@Test
	public void start() throws Exception {
		String[] items = System.getProperty("start.args", "").split("\\|");
		Application app = RuntimeEnvironment.getApplication();
		StartHost host = new StartHost(app);
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		int first = 0;
		String head = items[0].trim();
		if (head.contains("://")) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(head));
			first = 1;
		} else if (head.startsWith("param=")) {
			intent.putExtra("param", head.substring("param=".length()));
			first = 1;
		}
		intent.setClassName(app, AppFakeActivity.class.getName());
		try {
			host.launch(intent);
			for (int i = 0; i < 500 && !(host.front() instanceof AppActivity); i++) {
				host.run(10);
			}
			if (!(host.front() instanceof AppActivity)) {
				System.out.println("! AppActivity was not started");
			}
			host.run(500);
			System.out.println("data folder " + MyApplication.appAbsPath + ": " + list(new File(MyApplication.appAbsPath), ""));
			host.settle();

			for (int i = first; i < items.length; i++) {
				String item = host.substitute(items[i].trim());
				if (item.startsWith("!")) {
					System.out.println("> " + item);
					host.step(item);
					host.settle();
					continue;
				}
				String[] call = item.split("\\s+", 3);
				if (call.length < 2) {
					continue;
				}
				String args = call.length > 2 ? call[2] : "[]";
				String callbackId = "cb" + i;
				System.out.println("> " + call[0] + " " + call[1] + " " + args + " (callback " + callbackId + ")");
				System.out.println("= " + LuaManager.getInstance().exec(call[0], call[1], args, callbackId));
				host.settle();
			}
		} finally {
			host.stop();
		}
	}

	private static String list(File dir, String prefix) {
		StringBuilder sb = new StringBuilder();
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				sb.append(prefix).append(file.getName()).append(file.isDirectory() ? "/ " : " ");
				if (file.isDirectory()) {
					sb.append(list(file, prefix + file.getName() + "/"));
				}
			}
		}
		return sb.toString();
	}
}
