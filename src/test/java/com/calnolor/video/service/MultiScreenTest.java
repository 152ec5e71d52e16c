/*
 * Exercises the main-screen bridge end to end by calling actions through LuaManager.exec as the
 * engine does. A BindingRelayServer plays the relay and a PhoneClient plays a bound phone. Results
 * that arrive later come back as "async cb" lines in VenusActivity's received log, which await
 * reads in order. Each test binds a phone by barcode, then checks bind lists, aliases, phone
 * commands turned into numbered events and replies sent back to the phone. setUp resets the relay,
 * the package signature and the observer's static fields before listening starts. tearDown
 * deinitialises and waits until the socket no longer reports started.
 */
package com.calnolor.video.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.Signature;

import com.alibaba.fastjson.JSONObject;
import com.calnolor.activity.AppActivity;
import com.calnolor.activity.AppFakeActivity;
import com.calnolor.video.MyApplication;
import com.calnolor.video.VenusActivity;
import com.calnolor.video.luatojava.LuaManager;
import com.calnolor.video.luatojava.base.LuaResult;
import com.calnolor.video.luatojavaimplement.multiscreen.MainScreenObserver;
import com.elvilio.standin.BindingRelayServer;
import com.elvilio.standin.PhoneClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;


@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class MultiScreenTest {
	private final LuaManager lua = LuaManager.getInstance();
	private BindingRelayServer server;
	private Application app;
	/**
	 * Index into VenusActivity.received() of the first line await has not yet looked at; it only
	 * grows within a test, so each await consumes the event it returns.
	 */
	private int seen;

	@Before
	public void setUp() throws Exception {
		server = BindingRelayServer.shared();
		server.reset();
		app = RuntimeEnvironment.getApplication();
		// Puts a fixed signature on the app's package info before any bridge action runs, so every
		// test starts from the same package data.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[] { new Signature("30820122300d") };
		VenusActivity.clearReceived();
		// each test has its own application: the singleton is made again on it, as in a new process
		for (String name : new String[] { "instance", "mMsWebSocket" }) {
			java.lang.reflect.Field field = MainScreenObserver.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, null);
		}
		// Every test begins with setMainScreenListen already run; exec fails the test if any
		// action does not return status OK.
		exec("setMainScreenListen", "[]");
	}

	@After
	public void tearDown() throws Exception {
		exec("mainScreenDeInit", "[]");
		// Polls up to 500 times, roughly five seconds plus looper work, until mainScreenIsStart
		// stops answering "1".
		for (int i = 0; i < 500 && "1".equals(exec("mainScreenIsStart", "[]")); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
	}

	private String exec(String action, String args) throws Exception {
		JSONObject result = JSONObject.parseObject(lua.exec("mainScreen", action, args, "cb"));
		// The status is compared by ordinal, and the action name is the assertion message when it
		// fails.
		assertEquals(action, LuaResult.Status.OK.ordinal(), result.getIntValue("status"));
		return result.getString("message");
	}

	/** The next event the engine got from the plug-in after the ones already seen, skipping other ids. */
	private String await(String prefix) throws Exception {
		for (int i = 0; i < 1000; i++) {
			ShadowLooper.idleMainLooper();
			java.util.List<String> lines = VenusActivity.received();
			for (; seen < lines.size(); seen++) {
				String line = lines.get(seen);
				if (!line.startsWith("async cb ")) {
					continue;
				}
				// substring(9) drops the "async cb " prefix, leaving JSON whose message field
				// carries an event such as "11##0000".
				String message = JSONObject.parseObject(line.substring(9)).getString("message");
				if (message.startsWith(prefix)) {
					// The loop's own increment does not run on return, so seen is advanced here to
					// mark this line consumed.
					seen++;
					return message;
				}
			}
			Thread.sleep(10);
		}
		// After 1000 rounds of at least 10 ms the test fails, listing every line received so far.
		fail("no " + prefix + " in " + VenusActivity.received());
		return null;
	}

	private PhoneClient bindPhone(String mscid) throws Exception {
		exec("mainScreenInit", "[]");
		exec("mainScreenGetBarcode", "[\"cp1\",\"brandX\",\"play\"]");
		// Barcode events are "10##" followed by the barcode; substring(4) drops that
		// four-character id.
		String barcode = await("10##").substring(4);
		// The barcode ends with the device msid and the three arguments given to
		// mainScreenGetBarcode, comma-joined.
		assertTrue(barcode, barcode.endsWith("msip=" + exec("mainScreenGetMsid", "[]") + ",cp1,brandX,play"));
		PhoneClient phone = new PhoneClient(server, mscid);
		assertEquals("0000", phone.bind(barcode).getString("code"));
		return phone;
	}

	@Test
	public void barcodeBindsAndUnbindReachTheEngine() throws Exception {
		bindPhone("phoneA");
		exec("mainScreenFetchBinds", "[]");
		String binds = await("12##");
		assertTrue(binds, binds.contains("\"msid\":\"phoneA\"") && binds.contains("\"msid_name\":\"Phone phoneA\""));
		exec("mainScreenUnBind", "[\"phoneA\"]");
		// The first unbind answers 0000; the same unbind again answers 0003 because the phone is
		// no longer bound.
		assertEquals("11##0000", await("11##"));
		exec("mainScreenUnBind", "[\"phoneA\"]");
		assertEquals("11##0003", await("11##"));
		exec("mainScreenFetchBinds", "[]");
		assertEquals("12##[]", await("12##"));
	}

	@Test
	public void setAliasRenamesTheBoundPhoneOnTheServer() throws Exception {
		bindPhone("phoneC");
		exec("mainScreenSetAlias", "[\"phoneC\",\"Sofa phone\"]");
		assertEquals("13##0000", await("13##"));
		exec("mainScreenFetchBinds", "[]");
		String binds = await("12##");
		assertTrue(binds, binds.contains("\"msid\":\"phoneC\"") && binds.contains("\"msid_name\":\"Sofa phone\""));
		// An alias for an msid that was never bound answers 0003.
		exec("mainScreenSetAlias", "[\"nobody\",\"X\"]");
		assertEquals("13##0003", await("13##"));
	}

	@Test
	public void phoneCommandsReachTheEngineAndRepliesReachThePhone() throws Exception {
		PhoneClient phone = bindPhone("phoneB");
		exec("mainScreenStartConnect", "[]");
		assertEquals("101##Connected", await("101##Connected"));
		assertEquals("1", exec("mainScreenIsStart", "[]"));
		phone.connect();
		// With the activity marked running, a push is delivered straight as an event; the case
		// where it is true is checked further down.
		AppActivity.isStoppedOrDestroyed = false;
		ComponentName xiri = new ComponentName("com.iflytek.xiri", "com.iflytek.xiri.HalService");
		// Registers a service with the voice-start intent filter so the voiceControl command has a
		// component to resolve; the started intent is later checked against it.
		shadowOf(app.getPackageManager()).addServiceIfNotPresent(xiri);
		shadowOf(app.getPackageManager()).addIntentFilterForService(xiri, new IntentFilter("com.iflytek.xiri2.hal.START"));

		// Each pair is a frame the phone sends and the prefix of the event it must produce, or
		// null for the unknown "dance" command, which produces none.
		String[][] frames = {
				{ "{\"command\":\"dance\"}", null },
				{ "{\"command\":\"push\",\"data\":{\"content\":[{\"name\":\"Hero\"}]}}", "15##[{" },
				{ "{\"command\":\"pull\"}", "16##" }, { "{\"command\":\"barrage\",\"data\":{\"text\":\"hi\"}}", "17##hi" },
				{ "{\"command\":\"status-isPlay\"}", "18##" }, { "{\"command\":\"status-currentTime\"}", "19##" },
				{ "{\"command\":\"status-totalTime\"}", "20##" }, { "{\"command\":\"status-volume\"}", "21##" },
				{ "{\"command\":\"status-light\"}", "22##" }, { "{\"command\":\"seek\",\"data\":{\"seekTo\":42}}", "23##42" },
				{ "{\"command\":\"booking\",\"data\":{\"content\":[{\"name\":\"News\"}]}}", "24##{\"content\":[{" },
				{ "{\"command\":\"control\",\"action\":\"22\"}", "25##22" },
				{ "{\"command\":\"search\",\"data\":{\"text\":\"tom\"}}", "26##tom" },
				{ "{\"command\":\"error\",\"code\":\"0102\",\"msg\":\"off\",\"customParam\":\"x\"}", "30##0102##x" },
				{ "{\"command\":\"connectedNotify\",\"s_msid\":\"phoneB\",\"isBindBefore\":1}", "31##phoneB##true" },
				{ "{\"command\":\"custom-info\",\"customInfoType\":3}", "32##3" }, { "{\"command\":\"endVideoPlay\"}", "33##" } };
		// All frames are sent before any is awaited; events are then read in frame order, each
		// await taking the next one with the same four-character id, e.g. "30##" for the error
		// frame.
		for (String[] f : frames) {
			phone.send(f[0]);
		}
		for (String[] f : frames) {
			if (f[1] != null) {
				String event = await(f[1].substring(0, 4));
				assertTrue(event, event.startsWith(f[1]));
			}
		}
		String all = VenusActivity.received().toString();
		assertTrue(all, all.contains("\"name\\\":\\\"Hero\\\"") && all.contains("\"name\\\":\\\"News\\\"")
				&& all.contains("keyUp 22"));
		// the barcode and one event per known command: the unknown command gave none
		assertEquals(1 + frames.length - 1, VenusActivity.received().stream().filter(l -> l.startsWith("async cb ") && !l.contains("101##")).count());

		phone.send("{\"command\":\"voiceControl\",\"voiceText\":\"play music\"}");
		Intent voice = null;
		// The voice command is handled off the test thread, so the started service is polled for
		// up to 500 rounds.
		for (int i = 0; i < 500 && voice == null; i++) {
			ShadowLooper.idleMainLooper();
			voice = shadowOf(app).getNextStartedService();
			Thread.sleep(10);
		}
		assertEquals("play music", voice.getStringExtra("text"));
		assertEquals(xiri, voice.getComponent());

		// With the activity marked stopped, a push first starts an AppFakeActivity; the push event
		// is awaited only after the main looper has advanced five seconds.
		AppActivity.isStoppedOrDestroyed = true;
		phone.send("{\"command\":\"push\",\"data\":{\"content\":[{\"name\":\"Late\"}]}}");
		Intent front = null;
		for (int i = 0; i < 500 && front == null; i++) {
			ShadowLooper.idleMainLooper();
			front = shadowOf(app).getNextStartedActivity();
			Thread.sleep(10);
		}
		assertEquals(AppFakeActivity.class.getName(), front.getComponent().getClassName());
		ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
		assertTrue(await("15##").contains("Late"));

		// Each mainScreenR* action sends one reply frame to the phone; list content is a JSON
		// string inside the JSON argument array, hence the double escaping.
		exec("mainScreenRPull", "[\"[{\\\"content\\\":[{\\\"name\\\":\\\"A\\\"}]}]\"]");
		exec("mainScreenRsarch", "[\"[{\\\"content\\\":[{\\\"name\\\":\\\"S\\\"}]}]\"]");
		exec("mainScreenRPlayerStatus", "[1]");
		exec("mainScreenRCurrentTime", "[30]");
		exec("mainScreenRTotalTime", "[90]");
		exec("mainScreenRVolume", "[7]");
		exec("mainScreenRLight", "[5]");
		exec("mainScreenRMoreInfo", "[3,\"info\"]");
		String[][] replies = { { "pull-r", "content", "\"name\":\"A\"" }, { "search-r", "content", "\"name\":\"S\"" },
				{ "status-isPlay-r", "isPlay", "1" }, { "status-currentTime-r", "currentTime", "30" },
				{ "status-totalTime-r", "totalTime", "90" }, { "status-volume-r", "volume", "7" },
				{ "status-light-r", "light", "5" }, { "custom-info-r", "customStatusInfo", "info" } };
		// Replies are read in the order the actions ran; a value matches if it is equal or, for
		// list content, if it contains the expected fragment.
		for (String[] r : replies) {
			JSONObject frame = phone.next();
			assertEquals(r[0], frame.getString("command"));
			String value = frame.getJSONObject("data").getString(r[1]);
			assertTrue(value, value.equals(r[2]) || value.contains(r[2]));
		}

		exec("mainScreenDisConnect", "[]");
		assertEquals("101##Disconnect", await("101##Disconnect"));
		assertEquals("0", exec("mainScreenIsStart", "[]"));
		phone.close();
	}

	@Test
	public void startedServiceInitialisesAndConnects() throws Exception {
		// Creating MyService alone, with no explicit init action, is enough for the socket to
		// connect and report started.
		Robolectric.buildService(MyService.class).create();
		assertEquals("101##Connected", await("101##Connected"));
		assertEquals("1", exec("mainScreenIsStart", "[]"));
	}
}
