/*
 * Launches the app the way the platform would and checks what each kind of start leaves behind:
 * the files unpacked under MyApplication.appAbsPath and the lines VenusActivity.received()
 * recorded. Each test goes through start(), which sets up AppFakeActivity, pumps the main looper
 * until the unpack reports "event 10 ", and then builds the AppActivity that AppFakeActivity asked
 * for. setUp() clears the shared static state in MyApplication and VenusActivity, so a test can
 * call it between two starts to make the second start look like a fresh launch. Every AppActivity
 * is kept so that tearDown() can close it.
 */
package com.calnolor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.calnolor.video.MyApplication;
import com.calnolor.video.PermissionManager;
import com.calnolor.video.VenusActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private Application app;
	/**
	 * Holds every AppActivity controller that start() built, across repeated starts in one test,
	 * so that tearDown() destroys all of them and not only the last.
	 */
	private final List<ActivityController<AppActivity>> started = new ArrayList<>();

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// These statics outlive an activity. Clearing them makes the next start() behave like a
		// cold launch instead of bringing an already running app forward.
		MyApplication.bAppActivityIsRunning = false;
		MyApplication.activityList.clear();
		VenusActivity.clearReceived();
	}

	/** Ends the activities, so that their BLE and multi-screen connections do not outlive the test. */
	@After
	public void tearDown() {
		for (ActivityController<AppActivity> controller : started) {
			controller.pause().stop().destroy();
		}
	}

	/** Starts AppFakeActivity with the intent, runs the unpack, then creates the AppActivity it starts. */
	private AppActivity start(Intent intent) throws Exception {
		// The caller's action, data and extras are kept, and only the target component changes, so
		// AppFakeActivity sees the same intent a launcher or a link would send.
		intent.setClassName(app, AppFakeActivity.class.getName());
		Robolectric.buildActivity(AppFakeActivity.class, intent).setup();
		// The unpack finishes off the main thread. The loop idles the looper and sleeps 10 ms for
		// at most 500 rounds, about five seconds, and stops as soon as a line containing "event 10
		// " has been received.
		for (int i = 0; i < 500 && !VenusActivity.received().toString().contains("event 10 "); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		// The next started activity is the one AppFakeActivity launched once unpacking ended. The
		// assertion fails the test early if that activity is not AppActivity.
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
		started.add(Robolectric.buildActivity(AppActivity.class, next).setup());
		return started.get(started.size() - 1).get();
	}

	private String data(String name) throws Exception {
		return new String(Files.readAllBytes(new File(MyApplication.appAbsPath, name).toPath()));
	}

	@Test
	public void launcherStartUnpacksVenusAndTheEngineGetsTheStartParameters() throws Exception {
		start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));

		assertTrue(new File(MyApplication.appAbsPath, "cache2").exists());
		assertTrue(data("module/clientid.xml").contains("1001"));
		assertTrue(new File(MyApplication.appAbsPath, "module").isDirectory());
		// The relative path is resolved against the test process's working directory. The
		// assertion shows that the unpack wrote only under appAbsPath.
		assertFalse(new File("module").exists());
		assertEquals("[event 10 , onPreInit, onCreate, onResume]", VenusActivity.received().toString());
	}

	@Test
	public void deepLinkGivesItsPathToTheEngine() throws Exception {
		// The deep link's path "play/123" is passed to the engine followed by ";mm".
		// deepLinkWithoutPathStarts shows the empty-path case gives "event 10 ;mm".
		start(new Intent(Intent.ACTION_VIEW, Uri.parse("valrerex://valrerex/play/123")));
		assertTrue(VenusActivity.received().contains("event 10 play/123;mm"));
	}

	@Test
	public void secondStartDoesNotUnpackAgainAndAnUpgradeMergesTheChannel() throws Exception {
		start(new Intent(Intent.ACTION_MAIN));
		// Overwriting cache2 marks it. If the second start unpacked again, the file would no
		// longer read "kept".
		new FileWriter(new File(MyApplication.appAbsPath, "cache2")).append("kept").close();
		new FileWriter(new File(MyApplication.appAbsPath, "channelid.ini")).append("OLDCHANLrest").close();
		new File(MyApplication.appAbsPath, "saved_file").mkdir();
		new FileWriter(new File(MyApplication.appAbsPath, "saved_file/a")).append("mine").close();

		// setUp() resets the running flag and the activity list so the next start() counts as a
		// new launch.
		setUp();
		// Only the part of the param extra after '?' reaches the engine: "x?a=1" arrives as "a=1".
		start(new Intent().putExtra("param", "x?a=1"));
		assertEquals("kept", data("cache2"));
		assertTrue(VenusActivity.received().contains("event 10 a=1"));

		setUp();
		// A stored version of 0 makes this start look like an upgrade. The assertions below then
		// show that channelid.ini keeps everything after its first eight characters, "OLDCHANL"
		// becoming "00000001" with "rest" unchanged, that saved_file is left alone, and that no
		// channelid_new.ini remains.
		app.getSharedPreferences(app.getPackageName() + "_preferences", 0).edit().putInt("version", 0).commit();
		start(new Intent(Intent.ACTION_MAIN));
		assertEquals("00000001rest", data("channelid.ini"));
		assertEquals("mine", data("saved_file/a"));
		assertFalse(new File(MyApplication.appAbsPath, "channelid_new.ini").exists());
	}

	@Test
	public void widgetsNotifyBringsTheRunningAppForwardAndReachesTheEngine() throws Exception {
		start(new Intent(Intent.ACTION_MAIN));
		// Clearing the lines recorded during start-up leaves only what the widget message causes.
		VenusActivity.clearReceived();

		MyApplication.applicationHandler.sendEmptyMessage(MyApplication.MSG_ID_RECEIVE_WIDGETSNOTIFY);
		ShadowLooper.idleMainLooper();

		assertEquals("[event 10 2 0]", VenusActivity.received().toString());
		Intent forward = shadowOf(app).getNextStartedActivity();
		assertEquals(AppActivity.class.getName(), forward.getComponent().getClassName());
		// The flags are masked so that the intent may also carry other flags. Only these two are
		// required to be set.
		int flags = Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP;
		assertEquals(flags, forward.getFlags() & flags);
	}

	@Test
	public void permissionRequestAndItsResultReachTheEngine() throws Exception {
		AppActivity activity = start(new Intent(Intent.ACTION_MAIN));
		VenusActivity.clearReceived();

		// The request must be made on the running AppActivity with the camera request code. The
		// result sent back with that code is then reported to the engine.
		PermissionManager.requestPermission(PermissionManager.CAMERA, PermissionManager.RSPCODE_PERMISSION_CAMERA);
		assertEquals(PermissionManager.RSPCODE_PERMISSION_CAMERA, shadowOf(activity).getLastRequestedPermission().requestCode);
		activity.onRequestPermissionsResult(PermissionManager.RSPCODE_PERMISSION_CAMERA,
				new String[] { PermissionManager.CAMERA }, new int[] { PackageManager.PERMISSION_GRANTED });

		// The permission line carries 3 << 8 | 1 = 769, followed by the start of image capture.
		assertEquals("[permission " + (3 << 8 | 1) + " , startImageCapture]", VenusActivity.received().toString());
	}

	@Test
	public void deepLinkWithoutPathStarts() throws Exception {
		start(new Intent(Intent.ACTION_VIEW, Uri.parse("valrerex://valrerex")));
		assertTrue(VenusActivity.received().contains("event 10 ;mm"));
	}
}
