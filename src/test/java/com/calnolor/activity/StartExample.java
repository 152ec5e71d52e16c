package com.calnolor.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.net.Uri;

import com.calnolor.video.MyApplication;
import com.calnolor.video.VenusActivity;
import com.calnolor.video.luatojava.LuaManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/**
 * The start example, kept out of the test suite (README, "Start"). It launches the app under
 * Robolectric as the launcher does, then plays the engine's part for each call given in the
 * system property start.args: items separated by "|", first an optional deep link (a URI) or
 * param=TEXT (the extra "param"), then calls "Feature action [JSON arguments]". It prints each
 * immediate result and everything that reached the engine stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	@Test
	public void start() throws Exception {
		String[] items = System.getProperty("start.args", "").split("\\|");
		Application app = RuntimeEnvironment.getApplication();
		// a device build is signed (the multi-screen SDK signs its requests with the certificate)
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[] { new Signature("30820122300d") };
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
		System.out.println("> launch " + intent.toUri(0));
		Robolectric.buildActivity(AppFakeActivity.class, intent).setup();

		Intent next = null;
		for (int i = 0; i < 500 && next == null; i++) {
			run(10);
			next = shadowOf(app).getNextStartedActivity();
		}
		if (next == null) {
			System.out.println("! AppActivity was not started");
		} else {
			System.out.println("> start " + next.toUri(0));
			Robolectric.buildActivity(AppActivity.class, next).setup();
		}
		run(500);
		System.out.println("data folder " + MyApplication.appAbsPath + ": " + list(new File(MyApplication.appAbsPath), ""));
		printEngine();

		for (int i = first; i < items.length; i++) {
			String[] call = items[i].trim().split("\\s+", 3);
			if (call.length < 2) {
				continue;
			}
			String args = call.length > 2 ? call[2] : "[]";
			String callbackId = "cb" + i;
			System.out.println("> " + call[0] + " " + call[1] + " " + args + " (callback " + callbackId + ")");
			System.out.println("= " + LuaManager.getInstance().exec(call[0], call[1], args, callbackId));
			run(1000);
			printEngine();
		}
	}

	/** Lets the main looper and the background threads run for the given time. */
	private static void run(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		do {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		} while (System.currentTimeMillis() < end);
	}

	private static void printEngine() {
		for (String line : VenusActivity.received()) {
			System.out.println("engine: " + line);
		}
		VenusActivity.clearReceived();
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
