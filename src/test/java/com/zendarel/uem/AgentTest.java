/*
 * Runs the agent as an app would under Robolectric. startAgent calls the application's onCreate,
 * then builds and starts AgentService with the intent the app started, and drain waits for the
 * agent's TaskQueue and the main looper. The tests check what lands in UemDataStore by record type
 * and in PrefStore. They cover logins, session alarms, screen-off, page tracking, package changes,
 * location fixes and uploads to the collector. setUp clears the agent's singletons and starts a
 * collector that forbids uploads unless a test sets an upload control.
 */
package com.zendarel.uem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;

import com.cmcc.migusso.ssoutil.UemUtils;
import com.zendarel.uem.bean.AccountInfo;
import com.zendarel.uem.comm.AgentManager;
import com.zendarel.uem.comm.AgentService;
import com.zendarel.uem.location.LocationTracker;
import com.zendarel.uem.request.HttpMethod;
import com.zendarel.uem.request.Request;
import com.zendarel.uem.request.RequestCallback;
import com.zendarel.uem.request.UploadHelper;
import com.zendarel.uem.request.http.HttpFetchTask;
import com.zendarel.uem.standin.CollectorStandIn;
import com.zendarel.uem.statistics.event.EventAction;
import com.zendarel.uem.statistics.other.AccountHelper;
import com.zendarel.uem.statistics.other.AuthAgent;
import com.zendarel.uem.statistics.other.ULoginType;
import com.zendarel.uem.statistics.page.PageTracker;
import com.zendarel.uem.storage.UemDataStore;
import com.zendarel.uem.storage2.PrefStore;
import com.zendarel.uem.task.SessionTracker;
import com.zendarel.uem.task.Task;
import com.zendarel.uem.task.TaskQueue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AgentTest {
	private Application app;
	private CollectorStandIn collector;

	@Before
	public void setUp() throws Exception {
		// The agent keeps process-wide singletons; each test starts as a fresh process would.
		for (String name : new String[]{"comm.AgentManager", "storage.UemDataStore", "storage2.PrefStore",
				"storage2.ReceiverRegistry", "task.AlarmScheduler", "task.SessionTracker",
				"statistics.page.PageTracker", "statistics.aplist.AppListCollector"}) {
			Field f = Class.forName("com.zendarel.uem." + name).getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
		app = RuntimeEnvironment.getApplication();
		collector = CollectorStandIn.start();
		// Uploads would take the records away: the collector answers "never" unless a test says otherwise.
		collector.setUploadControl(-1);
	}

	@After
	public void tearDown() throws Exception {
		// Queued agent work finishes before the collector stops, so no pending task still reaches
		// it afterwards.
		drain();
		collector.stop();
	}

	/** Waits until the agent's task queue has run everything queued so far, and the main looper too. */
	private static void drain() throws Exception {
		// Repeated three times because work done in one round can queue further tasks or looper
		// messages, which the next marker task then waits behind.
		for (int i = 0; i < 3; i++) {
			final CountDownLatch done = new CountDownLatch(1);
			TaskQueue.getInstance().enqueue(new Task() {
				@Override
				public void execute() {
					done.countDown();
				}
			});
			// Fails the test if the queue has not reached the marker task within 30 seconds.
			assertTrue(done.await(30, TimeUnit.SECONDS));
			ShadowLooper.idleMainLooper();
		}
	}

	/** The app sets itself up (MyApplication.onCreate starts the agent), and the service gets the start intent. */
	private AgentService startAgent() throws Exception {
		app.onCreate();
		drain();
		Intent started = shadowOf(app).getNextStartedService();
		// The service gets the very intent the app started, so its appKey extra reaches
		// onStartCommand; start id is 1.
		AgentService service = Robolectric.buildService(AgentService.class, started).create().startCommand(0, 1).get();
		drain();
		return service;
	}

	/**
	 * Stored records of one numeric type as raw strings; the tests read 202 for sessions, 303 for
	 * pages, 404 for events, 606 for app lists and 808 for the account.
	 */
	private List records(int type) {
		return UemDataStore.getInstance(app).queryData(type);
	}

	private void screenOff() throws Exception {
		// Screen-off arrives as a broadcast; drain lets the work the receiver queued finish.
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		drain();
	}

	@Test
	public void startingTheAppStartsTheDeclaredServiceWithTheManifestKey() throws Exception {
		app.onCreate();
		drain();
		Intent started = shadowOf(app).getNextStartedService();
		// The started intent must name AgentService, carry the appKey extra and match a service
		// the package declares, which getServiceInfo checks.
		assertEquals(AgentService.class.getName(), started.getComponent().getClassName());
		assertEquals("YOUR_UEM_APPKEY", started.getStringExtra("appKey"));
		assertNotNull(app.getPackageManager().getServiceInfo(started.getComponent(), 0));
		assertTrue(AgentManager.getInstance().isStarted());
	}

	@Test
	public void signInEventAndAccountChangeAreStored() throws Exception {
		startAgent();
		UemUtils.actionLogin(app, "13800138000", UemUtils.LoginType.SMSLOGIN, UemUtils.AccountType.ACCOUNTLOGIN,
				1000L, 2000L, new JSONObject().put("resultCode", 102000));
		// A phone number given as a user name is stored as a phone login.
		AuthAgent.authInfoChange(app, "13800138000", ULoginType.USER_NAME, "2.1");
		drain();

		// The SMS login becomes event et_00001 with login_type 10002, and a reply code of 102000
		// is stored as action result 0.
		JSONObject event = new JSONObject((String) records(404).get(0));
		assertEquals("et_00001", event.getString("key"));
		assertEquals("13800138000", event.getJSONObject("params").getString("login_account"));
		assertEquals("10002", event.getJSONObject("params").getString("login_type"));
		assertEquals("0", event.getJSONObject("params").getString("action_result_code"));
		AccountInfo account = AccountHelper.getAccountInfo(app);
		assertEquals("13800138000", account.getAccount());
		assertEquals(ULoginType.PHONE, account.getType());
		assertEquals("2.1", account.getSdkVersion());
	}

	@Test
	public void sessionOpensOnTheAlarmLoopAndClosesOnScreenOff() throws Exception {
		startAgent();
		AlarmManager alarmManager = app.getSystemService(AlarmManager.class);
		ShadowAlarmManager alarms = shadowOf(alarmManager);
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		// Instead of waiting, the alarm is cancelled and its PendingIntent sent directly, so the
		// loop runs once now and must schedule a new alarm.
		alarmManager.cancel(alarm.operation);
		alarm.operation.send();
		drain();
		assertEquals(1, PrefStore.getInstance(app).getInt("opened"));
		assertTrue(PrefStore.getInstance(app).getLong("AppOpenTime") > 0);
		assertNotNull("the loop re-arms the alarm", alarms.getNextScheduledAlarm());

		// Screen-off stores one session record with a positive ACT, clears the opened flag and
		// leaves no alarm scheduled.
		screenOff();
		assertEquals(1, records(202).size());
		assertTrue(new JSONObject((String) records(202).get(0)).getLong("ACT") > 0);
		assertEquals(0, PrefStore.getInstance(app).getInt("opened"));
		assertNull("screen off stops the loop", alarms.getNextScheduledAlarm());
	}

	@Test
	public void sessionLeftOpenIsRecoveredOnceAtServiceStart() throws Exception {
		// Preferences describe a session opened a minute ago, last recorded 30 seconds ago and
		// still marked opened.
		long now = System.currentTimeMillis();
		PrefStore.getInstance(app).putInt("opened", 1);
		PrefStore.getInstance(app).putLong("AppOpenTime", now - 60000);
		PrefStore.getInstance(app).putLong("lastRecordTime", now - 30000);
		startAgent();
		assertEquals(1, records(202).size());

		screenOff();
		// The recovered session is not stored again on screen-off: the count stays at 1.
		assertEquals(1, records(202).size());
	}

	@Test
	public void pagesReachTheServiceAndAreStoredWhenTheSessionCloses() throws Exception {
		startAgent();
		PageTracker.getInstance().startPage(app, "home", "HomePage");
		drain();
		// The page signal reached the service's receiver, which opened the session.
		assertEquals(1, PrefStore.getInstance(app).getInt("opened"));
		// putPage adds a second page without startPage; when the session closes both pages are
		// stored as one JSON array of 2.
		PageTracker.getInstance().putPage("detail", "DetailPage");
		PageTracker.getInstance().endPage("DetailPage");

		screenOff();
		JSONArray pages = new JSONArray((String) records(303).get(0));
		assertEquals(2, pages.length());
		assertTrue(pages.getJSONObject(0).getLong("endTime") > 0);
		assertEquals(0, records(707).size());
	}

	@Test
	public void appListIsTakenInADebuggableBuildAndOnPackageChanges() throws Exception {
		// Marks the app's own info debuggable, which the test needs for the app list to be taken
		// at start.
		app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
		install("com.demo.player");
		startAgent();
		assertTrue(((String) records(606).get(0)).contains("com.demo.player"));

		// Resetting this time lets the package-added broadcast take the list again; afterwards
		// exactly one 606 record remains and it names the new package.
		PrefStore.getInstance(app).putLong("app_install_lsetime", 0);
		install("com.demo.added");
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.demo.added")));
		drain();
		assertEquals(1, records(606).size());
		assertTrue(((String) records(606).get(0)).contains("com.demo.added"));
	}

	private void install(String pkg) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.versionName = "1.0";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	@Test
	public void locationSetOnThePlatformIsKept() throws Exception {
		// Coarse permission and an enabled network provider are set before start so the agent can
		// receive the simulated network fix.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager lm = app.getSystemService(LocationManager.class);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		startAgent();
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(39.9);
		fix.setLongitude(116.4);
		fix.setTime(System.currentTimeMillis());
		shadowOf(lm).simulateLocation(fix);
		ShadowLooper.idleMainLooper();
		// The fix is returned as text: 39.9 and 116.4 come back as "39.9" and "116.4".
		assertEquals("39.9", LocationTracker.getLatitude(app));
		assertEquals("116.4", LocationTracker.getLongitude(app));
	}

	@Test
	public void uploadSendsStoredRecordsAndDeletesThemOnSuccess() throws Exception {
		// Upload control 2 allows uploads; the start report stores it under data_upload_control,
		// read here with 3 as default.
		collector.setUploadControl(2);
		startAgent();
		// The start report keeps the collector's upload control.
		assertEquals(2, PrefStore.getInstance(app).getIntOrDefault("data_upload_control", 3));
		EventAction.onEvent("et_00002", null, app);
		AuthAgent.authInfoChange(app, "user@mail.test", ULoginType.EMAIL, "2.1");
		drain();

		SessionTracker.uploadIfDue(app);
		drain();
		// The last post carries the appKey, the events under key 404 as a JSON array and the
		// account under 808 as an object with UAC.
		Map<String, String> post = collector.posts().get(collector.posts().size() - 1);
		assertEquals("YOUR_UEM_APPKEY", post.get("appKey"));
		assertEquals("et_00002", new JSONArray(post.get("404")).getJSONObject(0).getString("key"));
		assertEquals("user@mail.test", new JSONObject(post.get("808")).getString("UAC"));
		// A successful upload deletes the events but keeps the single account record, and the
		// failure counter stays 0.
		assertEquals(0, records(404).size());
		assertEquals("the account stays", 1, records(808).size());
		assertEquals(0, PrefStore.getInstance(app).getInt("uploadFailedNumber"));
	}

	@Test
	public void failedUploadKeepsRecordsCountsAndWaitsTheInterval() throws Exception {
		collector.setUploadControl(2);
		startAgent();
		EventAction.onEvent("et_00003", null, app);
		drain();
		// With the collector stopped, the next upload fails and is counted in uploadFailedNumber.
		collector.stop();

		SessionTracker.uploadIfDue(app);
		drain();
		assertEquals(1, records(404).size());
		assertEquals(1, PrefStore.getInstance(app).getInt("uploadFailedNumber"));

		collector = CollectorStandIn.start();
		SessionTracker.uploadIfDue(app);
		drain();
		assertEquals("within the 2 hours nothing is sent", 0, collector.posts().size());
		// After a failure, uploads wait two hours from lastQuestTime; moving it two hours and one
		// second back makes the next call send.
		PrefStore.getInstance(app).putLong("lastQuestTime", System.currentTimeMillis() - 2 * 3600000L - 1000);
		SessionTracker.uploadIfDue(app);
		drain();
		assertEquals(1, collector.posts().size());
		assertEquals(0, records(404).size());
	}

	@Test
	public void anErrorStatusIsReportedAsAFailureWithItsCode() throws Exception {
		final String[] got = {null};
		// the collector answers a GET with 405 and a body
		new HttpFetchTask(new Request(UploadHelper.collectorAddress(), new RequestCallback() {
			@Override
			public void onSuccess(byte[] responseBody, Request request) {
				got[0] = "success " + new String(responseBody);
			}

			@Override
			public void onError(int errCode, String info) {
				got[0] = "error " + errCode + " " + info;
			}
		}, HttpMethod.GET)).fetch();
		// A 405 reply goes to onError with code -3 and a message starting "http code 405", not to
		// onSuccess, even though a body came back.
		assertTrue(got[0], got[0].startsWith("error -3 http code 405"));
	}
}
