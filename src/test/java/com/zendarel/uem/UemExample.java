package com.zendarel.uem;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.calnolor.activity.StartHost;
import com.zendarel.uem.statistics.page.PageTracker;
import com.zendarel.uem.task.SessionTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The analytics example, kept out of the test suite (README, "Analytics example"). The app is
 * created as the start creates it (MyApplication starts the agent), with StartHost playing the box
 * and the UEM CollectorStandIn named in uem.collector; the collector asks for uploads at once
 * (upload control 0). Then it makes the calls given in the system property uem.args: items
 * separated by "|", "start ALIAS NAME", "put ALIAS NAME", "end NAME", "endcurrent" (PageTracker),
 * "open" and "close" (SessionTracker.postStatisticsTask with the app's process in front, then in
 * the background), "wait SECONDS" and "screenoff" (the platform's SCREEN_OFF broadcast). It prints
 * what the collector receives.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { StartHost.RealTimeClock.class, StartHost.ServiceHost.class })
public class UemExample {

	@Test
	public void run() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		StartHost host = new StartHost(app);
		host.collector().setUploadControl(0);
		PageTracker pages = PageTracker.getInstance();
		try {
			host.settle();
			for (String item : System.getProperty("uem.args", "").split("\\|")) {
				if (item.trim().isEmpty()) {
					continue;
				}
				String[] w = item.trim().split("\\s+");
				System.out.println("> " + item.trim());
				try {
					switch (w[0]) {
					case "start":
						pages.startPage(app, w[1], w[2]);
						break;
					case "put":
						pages.putPage(w[1], w[2]);
						break;
					case "end":
						pages.endPage(w[1]);
						break;
					case "endcurrent":
						pages.endCurrentPage();
						break;
					case "open":
					case "close":
						inFront(app, w[0].equals("open"));
						SessionTracker.getInstance().postStatisticsTask(app);
						break;
					case "wait":
						host.step("!wait " + w[1]);
						break;
					case "screenoff":
						host.step("!broadcast " + Intent.ACTION_SCREEN_OFF);
						break;
					default:
						System.out.println("! unknown item " + item);
					}
				} catch (RuntimeException e) {
					System.out.println("! item failed: " + item + ": " + e);
				}
				// a close and a screen off may upload; the other items only let the agent run, so no time is added to a session
				if (w[0].equals("close") || w[0].equals("screenoff")) {
					host.settle();
				} else {
					host.run(100);
				}
			}
		} finally {
			host.stop();
		}
	}

	/** The app's process as the activity manager reports it: in front, or in the background (its screen stopped). */
	private static void inFront(Application app, boolean front) {
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {
			process.importance = front ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
					: ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		}
	}
}
