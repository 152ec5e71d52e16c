/*
 * Exercises the "NewTV" feature. Its ad, log and login actions answer in the exec message, while
 * login events and upgrade checks answer later as "event" lines on VenusActivity's received list.
 * setUp resets the ShadowAdSDK, ShadowLogSDK and ShadowLoginSDK state and starts a fresh
 * UpgradeServer, which tearDown shuts down, so no test sees another's ads, logs, addresses or
 * offers. Tests that need a session call login first; the upgrade tests then wait for background
 * work with the await helpers, which idle the main looper in 10 ms steps for up to 500 rounds,
 * about five seconds.
 */
package com.calnolor.video.luatojavaimplement;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.calnolor.video.VenusActivity;
import com.calnolor.video.luatojava.LuaManager;
import com.calnolor.video.luatojava.base.LuaResult;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.Arrays;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import tv.pelbevex.adsdk.AdSDK;
import tv.standin.ShadowAdSDK;
import tv.standin.ShadowLogSDK;
import tv.standin.ShadowLoginSDK;
import tv.standin.UpgradeServer;

@RunWith(RobolectricTestRunner.class)
public class NewTVUtilObserverTest {
	private final LuaManager lua = LuaManager.getInstance();
	private UpgradeServer upgradeServer;

	@Before
	public void setUp() throws Exception {
		ShadowAdSDK.reset();
		ShadowLogSDK.reset();
		ShadowLoginSDK.reset();
		VenusActivity.clearReceived();
		upgradeServer = new UpgradeServer();
	}

	@After
	public void tearDown() throws Exception {
		upgradeServer.shutdown();
	}

	/**
	 * Fails unless the status is OK. It uses optString, so an action that answers with no message
	 * yields "" instead of throwing.
	 */
	private String call(String action, String args) throws Exception {
		JSONObject result = new JSONObject(lua.exec("NewTV", action, args, "1"));
		assertEquals(LuaResult.Status.OK.ordinal(), result.getInt("status"));
		return result.optString("message");
	}

	/** Idles the main looper until the engine received the line, which is then removed. */
	private static void await(String line) throws Exception {
		// Polling is needed because the answer is made off the test thread and posted to the main
		// looper. After the loop the list must hold exactly this line, so an extra or missing
		// event fails here.
		for (int i = 0; i < 500 && !VenusActivity.received().contains(line); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		assertEquals(Arrays.asList(line), VenusActivity.received());
		// Clearing the list lets a later await for the same text see only the new event.
		VenusActivity.clearReceived();
	}

	/** Idles the main looper until the app starts an activity (the installer), which it returns. */
	private static Intent awaitInstall() throws Exception {
		Intent install = null;
		// getNextStartedActivity gives null until some activity is started; if none starts within
		// 500 rounds, null is returned.
		for (int i = 0; i < 500 && install == null; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
			install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		return install;
	}

	private void login() throws Exception {
		// Points the "tms" address at this test's UpgradeServer, which the upgrade checks then
		// query.
		ShadowLoginSDK.serverAddresses.put("tms", upgradeServer.url());
		call("loginSdkInit", "[\"/data/ott\",2]");
		// Init answers event 48 with 1 for this non-empty path; the login test shows that an empty
		// path gives 0. Device login then answers event 49 with 0.
		await("event 48 1");
		call("deviceLogin", "[]");
		await("event 49 0");
	}

	@Test
	public void adSdkAnswersAdsAndTheTextOfEachFailure() throws Exception {
		// keepAd registers an ad for "pos1" under its image URL. The later getLocalAd shows that
		// fetching it with getAD also keeps it by that URL.
		ShadowAdSDK.keepAd("pos1", "http://ads/1.png", "{\"img\":\"http://ads/1.png\"}");
		// An empty host makes init answer "0" and leaves the calls gated, so getAD answers an
		// error text instead of the ad.
		assertEquals("0", call("AdSdkInit", "[\"\",\"id\",\"tv\",\"mac\"]"));
		assertEquals("error：未初始化", call("getAD", "[\"pos1\",\"t\",\"c\",\"v\",\"p\",\"u\"]"));
		assertEquals("1", call("AdSdkInit", "[\"ads.host\",\"id\",\"tv\",\"mac\"]"));
		// After a successful init, an empty position gets a different error text, and getLocalAd
		// errors because nothing has been fetched yet.
		assertEquals("error：参数错误", call("getAD", "[\"\",\"t\",\"c\",\"v\",\"p\",\"u\"]"));
		assertEquals("error：本地没有缓存此广告", call("getLocalAd", "[\"http://ads/1.png\"]"));
		assertEquals("{\"img\":\"http://ads/1.png\"}", call("getAD", "[\"pos1\",\"t\",\"c\",\"v\",\"p\",\"u\"]"));
		// A position with no ad answers an empty message, not an error.
		assertEquals("", call("getAD", "[\"pos2\",\"t\",\"c\",\"v\",\"p\",\"u\"]"));
		assertEquals("{\"img\":\"http://ads/1.png\"}", call("getLocalAd", "[\"http://ads/1.png\"]"));
		assertEquals("1", call("report", "[\"show\",\"pos1\",\"s\",\"img\",\"http://ads/1.png\",\"u\",\"x\"]"));
		assertEquals(1, ShadowAdSDK.reports().size());
		// With networkDown set, getAD answers another error text and report answers "0".
		ShadowAdSDK.networkDown = true;
		assertEquals("error：网络异常", call("getAD", "[\"pos1\",\"t\",\"c\",\"v\",\"p\",\"u\"]"));
		assertEquals("0", call("report", "[\"show\",\"pos1\",\"s\",\"img\",\"u\",\"u\",\"x\"]"));
	}

	@Test
	public void logSdkKeepsTheLogs() throws Exception {
		// Before logSdkInit the upload answers "0" and sends nothing, as the sent list later holds
		// only the second upload.
		assertEquals("0", call("logUpload", "[1,\"{}\"]"));
		assertEquals("1", call("logSdkInit", "[\"log.host\",\"id\",\"tv\",\"mac\",\"1.0\",\"f\"]"));
		assertEquals("standin-1.0", call("getLogSdkVersion", "[]"));
		assertEquals("1", call("logUpload", "[1,\"{\\\"a\\\":1}\"]"));
		// Tag, field and logger entry are only sent by sendLogger; until then sent() holds just
		// the upload line.
		call("setLoggerTag", "[\"play\"]");
		call("setLogFieldByKey", "[\"uid\",\"7\"]");
		call("logger", "[\"k\",\"v\",\"started\"]");
		assertEquals(Arrays.asList("upload 1 {\"a\":1}"), ShadowLogSDK.sent());
		call("sendLogger", "[]");
		// The sent line joins the tag, the field map, key=value and the message, in that order.
		assertEquals("log play {uid=7} k=v started", ShadowLogSDK.sent().get(1));
	}

	@Test
	public void loginSdkLogsInAndGivesItsIds() throws Exception {
		// With an empty path, event 48 carries 0 and getDeviceID answers an error text until login
		// succeeds.
		call("loginSdkInit", "[\"\",2]");
		await("event 48 0");
		assertEquals("error：返回失败", call("getDeviceID", "[]"));
		login();
		assertEquals("0", call("getLoginStatus", "[]"));
		assertEquals("logged in", call("loginStatusToMsg", "[\"0\"]"));
		// Only the length of the device id is checked, not its value.
		assertEquals(36, call("getDeviceID", "[]").length());
		// "p2" matches the 2 given to loginSdkInit and appears again in the upgrade request path.
		assertEquals("p2", call("getPlatformID", "[]"));
		assertEquals(upgradeServer.url(), call("getServerAddress", "[\"tms\"]"));
		assertEquals("error：返回失败", call("getValueByKey", "[\"nokey\"]"));
		assertEquals("1", call("bootGuide", "[]"));
		assertEquals("3", call("loginLogUpload", "[]"));
	}

	@Test
	public void upgradeCheckingAnswersWhetherANewerVersionIsOfferedAndUpgradeInstallsIt() throws Exception {
		login();
		byte[] apk = "new package".getBytes();
		// The offered version decides the answer: version 1 makes the check answer 0 and version 2
		// answers 1. The null third argument sets no checksum, unlike the wrong-MD5 test.
		upgradeServer.offer(1, apk, null);
		call("upgradeChecking", "[]");
		await("event 48 {\"upgradeChecking\":0,\"funid\":\"001\"}");

		upgradeServer.offer(2, apk, null);
		call("upgradeChecking", "[]");
		await("event 48 {\"upgradeChecking\":1,\"funid\":\"001\"}");
		String deviceId = call("getDeviceID", "[]");
		// paths() lists request paths in order, so index 1 is the second check; its path carries
		// the device id and the platform id.
		assertEquals("/stb/getUpgradeInfor/" + deviceId + "/p2/1", upgradeServer.paths().get(1));

		call("upgrade", "[]");
		Intent install = awaitInstall();
		// The installer intent carries the package-archive MIME type and a file URI whose file
		// must hold exactly the offered bytes.
		assertEquals("application/vnd.android.package-archive", install.getType());
		File file = new File(install.getData().getPath());
		assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
		// the installer reads it by path: readable by others, but neither it nor its folder writable by them
		// the app does not wait for its chmod to end
		for (int i = 0; i < 200 && !"rw-r--r--".equals(PosixFilePermissions.toString(Files.getPosixFilePermissions(file.toPath()))); i++)
			Thread.sleep(10);
		assertEquals("rw-r--r--", PosixFilePermissions.toString(Files.getPosixFilePermissions(file.toPath())));
		assertFalse(Files.getPosixFilePermissions(file.getParentFile().toPath()).contains(PosixFilePermission.OTHERS_WRITE));
	}

	@Test
	public void aChunkedPackageIsInstalled() throws Exception {
		login();
		// With chunked set, the same bytes must still arrive whole and be installed.
		upgradeServer.chunked = true;
		upgradeServer.offer(2, "new package".getBytes(), null);
		call("upgradeChecking", "[]");
		await("event 48 {\"upgradeChecking\":1,\"funid\":\"001\"}");
		call("upgrade", "[]");
		Intent install = awaitInstall();
		assertArrayEquals("new package".getBytes(), Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}

	@Test
	public void aReplyWithoutANumericVersionAnswersNoUpgrade() throws Exception {
		login();
		MockWebServer tms = new MockWebServer();
		// Two replies are served in queue order: the first has no versionId and the second a
		// non-numeric one, and each check answers 0.
		tms.enqueue(new MockResponse().setBody("<upgrade versionName=\"2\" packageLocation=\"http://x/ifa.apk\"/>"));
		tms.enqueue(new MockResponse().setBody("<upgrade versionId=\"v2\" packageLocation=\"http://x/ifa.apk\"/>"));
		tms.start(InetAddress.getByName("127.0.0.1"), 0);
		ShadowLoginSDK.serverAddresses.put("tms", "http://127.0.0.1:" + tms.getPort());
		call("upgradeChecking", "[]");
		await("event 48 {\"upgradeChecking\":0,\"funid\":\"001\"}");
		call("upgradeChecking", "[]");
		await("event 48 {\"upgradeChecking\":0,\"funid\":\"001\"}");
		tms.shutdown();
	}

	@Test
	public void aPackageWithAWrongMd5IsNotInstalled() throws Exception {
		login();
		upgradeServer.offer(2, "new package".getBytes(), "0123456789abcdef0123456789abcdef");
		call("upgradeChecking", "[]");
		await("event 48 {\"upgradeChecking\":1,\"funid\":\"001\"}");
		call("upgrade", "[]");
		// no external storage here: the package is written to the files folder, and the failed check
		// deletes it instead of installing it
		File apk = new File(RuntimeEnvironment.getApplication().getFilesDir(), "ifap/ifa.apk");
		// Loops until the server has seen at least three requests and the file is gone, or 500
		// rounds pass.
		for (int i = 0; i < 500 && (upgradeServer.paths().size() < 3 || apk.exists()); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		assertFalse(apk.exists());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void adSdkInitWithAContextWhoseLibraryCannotLoadLeavesTheCallsGated() throws Exception {
		// mInstance is AdSDK's private static instance. Clearing it before and after makes
		// getInstance build a new one here and keeps this instance from reaching other tests.
		Field instance = AdSDK.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		instance.set(null, null);
		// the package carries no libadsdk.so, so nothing is copied and loading it by path fails
		assertTrue(AdSDK.getInstance().init("ads.host", "id", "tv", "mac", RuntimeEnvironment.getApplication()));
		assertEquals(-100, AdSDK.getInstance().getAD("pos1", "t", "c", "v", "p", "u", new StringBuffer()));
		instance.set(null, null);
	}
}
