package com.valrerex.analitics.util;

import android.app.Application;

import com.valrerex.analitics.standin.AnalyticsCollector;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * The HttpUtil example, kept out of the test suite (README, "HttpUtil example"). The app is
 * created as the start creates it (MyApplication, which gives the framework its context); the
 * example sets the framework's init state (sign, init flag), starts the AnalyticsCollector
 * stand-in and posts the records given in the system property httputil.args: items separated by
 * "|", each "data JSON", "cus JSON" or "launch JSON", and "fail", which makes the collector fail
 * for the items after it. Then, with the collector back, it resends the saved records. It prints
 * what the collector received and what the save files hold.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilExample {
	private static final String[] FILES = { "data.log", "customInfo.log", "launchInfo.log" };

	private final HttpUtil http = HttpUtil.getInstance();
	private AnalyticsCollector collector;

	@Test
	public void run() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		System.out.println("app " + app.getClass().getName() + ", files in " + app.getFilesDir());
		collector = new AnalyticsCollector();
		collector.start();
		// what the framework's init sets (SdkUtil); the sign is a placeholder, the real one is the collector's
		SdkUtil.appSign = "example-sign";
		SdkUtil.isSDKinited = true;
		try {
			for (String item : System.getProperty("httputil.args", "").split("\\|")) {
				String[] part = item.trim().split("\\s+", 2);
				if (part[0].equals("fail")) {
					collector.failing = true;
					System.out.println("> collector failing");
					continue;
				}
				if (part.length < 2) {
					continue;
				}
				JSONObject record = new JSONObject(part[1]);
				String file = part[0].equals("data") ? "data.log" : part[0].equals("cus") ? "customInfo.log" : "launchInfo.log";
				String before = read(file);
				System.out.println("> " + part[0] + " " + record);
				if (part[0].equals("data")) {
					http.sendDataByPost(record);
				} else if (part[0].equals("cus")) {
					http.sendCusDataByPost(record);
				} else {
					http.sendLaunchInfoByPost(record);
				}
				if (collector.failing) {
					await(() -> !read(file).equals(before));
				} else {
					printReceived(1);
				}
			}
			printSaved();

			collector.failing = false;
			int saved = count(read("data.log")) + count(read("customInfo.log"));
			System.out.println("> collector back; sendLocalDataToServer, sendLocalCusDataToServer");
			http.sendLocalDataToServer();
			http.sendLocalCusDataToServer();
			printReceived(saved);
			printSaved();
		} finally {
			SdkUtil.isSDKinited = false;
			collector.shutdown();
		}
	}

	/** Prints the next records the collector received, as it decrypted them. */
	private void printReceived(int count) throws Exception {
		for (int i = 0; i < count; i++) {
			AnalyticsCollector.Record r = collector.take(10000);
			if (r == null) {
				System.out.println("! collector received nothing more");
				return;
			}
			System.out.println("collector " + r.service + ": " + r.json + " (sign " + r.appSign + ", time " + r.time + ")");
		}
	}

	private static void printSaved() throws Exception {
		for (String file : FILES) {
			String text = read(file);
			System.out.println("saved " + file + ": " + (text.isEmpty() ? "(none)" : text));
		}
	}

	private static String read(String file) throws Exception {
		switch (file) {
		case "data.log":
			return HttpUtil.readReportedData();
		case "customInfo.log":
			return HttpUtil.readCusInfoData();
		default:
			return HttpUtil.readLaunchInfoData();
		}
	}

	private static int count(String saved) {
		return saved.isEmpty() ? 0 : saved.split("###boarderline###").length;
	}

	private static void await(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200 && !done.call(); i++) {
			Thread.sleep(50);
		}
	}
}
