/*
 * Sends three robot broadcasts to the application and checks the results: the play and search
 * broadcasts reach the engine as event 52 lines, and the launch broadcast starts AppFakeActivity
 * as a new task. The looper is idled once after all three, so every receiver runs before the
 * asserts.
 */
package com.calnolor.video.monitor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.calnolor.activity.AppFakeActivity;
import com.calnolor.video.VenusActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MonitorRobotTest {

	@Test
	public void robotBroadcastsReachTheEngineAsEvent52AndLaunchStartsTheApp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		VenusActivity.clearReceived();
		app.sendBroadcast(new Intent("com.canbot.migu.video.action.play"));
		app.sendBroadcast(new Intent("com.canbot.migu.video.action").putExtra("keyword_search", "hero"));
		app.sendBroadcast(new Intent("com.canbot.migu.app.action.launch"));
		ShadowLooper.idleMainLooper();

		// Play gives commandID 1 with empty data, and search gives 18 with the keyword_search
		// extra as data; launch adds no line.
		assertEquals("[event 52 {\"commandID\":1,\"data\":\"\"}, event 52 {\"commandID\":18,\"data\":\"hero\"}]",
				VenusActivity.received().toString());
		Intent launch = shadowOf(app).getNextStartedActivity();
		assertEquals(AppFakeActivity.class.getName(), launch.getComponent().getClassName());
		// The flag is tested with a mask because the intent may carry other flags; an activity
		// started from the application context needs NEW_TASK.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, launch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
	}
}
