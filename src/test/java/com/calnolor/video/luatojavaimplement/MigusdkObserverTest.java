/*
 * Checks the "MiguSDK" feature. Each action given a callback id answers later with an "async <id>
 * <result>" line, which reaches VenusActivity's received list once the main looper is idled. The
 * call helper runs the action and then drains the looper, so answers posted to the main thread are
 * in the list before the asserts read it. setUp installs a fresh activity for the feature, and
 * tearDown clears the paid switch of MiguSdkMainTestControl so it cannot carry into the next test.
 */
package com.calnolor.video.luatojavaimplement;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.calnolor.video.VenusActivity;
import com.calnolor.video.luatojava.LuaManager;
import com.calnolor.video.luatojava.base.LuaResult;
import com.zendarel.sdk.api.CallBack;
import com.zendarel.sdk.api.MiguSdk;
import com.zendarel.sdk.apiiner.MiguSdkMainTestControl;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

// MiguSdk keeps its initialised state for the process: the test of calls before init runs first.
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MigusdkObserverTest {
	private final LuaManager lua = LuaManager.getInstance();

	@Before
	public void setUp() {
		// received() collects lines across calls, so it is cleared first; each test's asserts then
		// see only its own lines.
		VenusActivity.clearReceived();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		VenusActivity.getInstance().setActivity(activity);
	}

	@After
	public void tearDown() {
		MiguSdkMainTestControl.setPaid(false);
	}

	private String call(String action, String args, String callbackId) throws Exception {
		String immediate = lua.exec("MiguSDK", action, args, callbackId);
		ShadowLooper.idleMainLooper();
		return immediate;
	}

	/**
	 * Builds the line expected for an OK answer. For callback id "p1" and JSON j, the line is
	 * "async p1 " followed by the JSON string of an OK LuaResult whose message is j.
	 */
	private static String async(String callbackId, String json) {
		return "async " + callbackId + " " + new LuaResult(LuaResult.Status.OK, json).getJSONString();
	}

	/**
	 * For example, code 2, status "SI0003" and message "m" give
	 * {"resultCode":"2","statusCode":"SI0003","message":"m"}, with both codes written as strings.
	 */
	private static String answer(int code, String status, String message) {
		return "{\"resultCode\":\"" + code + "\",\"statusCode\":\"" + status + "\",\"message\":\"" + message + "\"}";
	}

	@Test
	public void a_billingAnswersUnpaidOnEachCallbackId() throws Exception {
		// For these actions, the immediate return of exec is an OK result with an empty message;
		// the real answers arrive later under the callback id.
		String ok = new LuaResult(LuaResult.Status.OK, "").getJSONString();
		// before init the SDK's forwarding fails and no answer reaches the engine
		assertEquals(ok, call("pay", "[\"13800000000\",\"policy\",\"{}\",\"{}\"]", "p0"));
		assertEquals(Collections.emptyList(), VenusActivity.received());

		call("init", "[]", "i1");
		call("loadLibrary", "[]", "l1");
		call("queryPolicy", "[{\"orderId\":\"o1\",\"isMonthly\":\"1\"},{\"productId\":\"v1\"}]", "q1");
		call("pay", "[\"13800000000\",\"policy\",\"{\\\"orderId\\\":\\\"o1\\\"}\",\"{\\\"smsCode\\\":\\\"1234\\\"}\"]", "p1");
		call("querySmsCode", "[\"0\",\"13800000000\",\"s1\",\"f1\"]", "s1");
		// exit answers at once and posts nothing, so its immediate result is checked instead; the
		// later pay shows the SDK counts as uninitialised again.
		assertEquals(ok, call("exit", "[]", "e1"));
		call("pay", "[\"13800000000\",\"policy\",\"{}\",\"{}\"]", "p2");
		// Six answers appear in call order. init and loadLibrary answer code 1, the three billing
		// calls answer code 2 with their own status codes, and the pay after exit answers not
		// initialized.
		assertEquals(Arrays.asList(
				async("i1", "{\"resultCode\":\"1\",\"message\":\"\"}"),
				async("l1", "{\"resultCode\":\"1\",\"message\":\"loadLibary Success\"}"),
				async("q1", answer(2, "SI0002", "policy query failed: billing service not reachable")),
				async("p1", answer(2, "SI0003", "payment refused: unpaid")),
				async("s1", answer(2, "SI0004", "no SMS code sent: billing service not reachable")),
				async("p2", answer(2, "SI0001", "not initialized"))),
				VenusActivity.received());
		// An action the feature lacks answers INVALID_ACTION at once, with no async line.
		assertEquals(LuaResult.Status.INVALID_ACTION.ordinal(),
				new JSONObject(call("refund", "[]", "r1")).getInt("status"));
	}

	@Test
	public void b_paidResultReachesTheEngineOnlyWhenATestSetsIt() throws Exception {
		call("init", "[]", "i2");
		// The switch is set after init, so only this pay sees it; tearDown clears it again.
		MiguSdkMainTestControl.setPaid(true);
		call("pay", "[\"13800000000\",\"policy\",\"{}\",\"{}\"]", "p3");
		// The pay answer is at index 1 because index 0 holds the answer to init "i2".
		assertEquals(async("p3", answer(1, "SI0000", "paid")), VenusActivity.received().get(1));
	}

	@Test
	public void c_loadingTheLibraryWithoutACallbackDoesNotThrow() throws Exception {
		// libraryLoaded is a private static flag, reset by reflection so each pair of calls below
		// starts unloaded. The test only requires that a null callback throws nothing.
		Field loaded = MiguSdk.class.getDeclaredField("libraryLoaded");
		loaded.setAccessible(true);
		// each overload: the first call loads, the second finds the library loaded
		loaded.set(null, false);
		MiguSdk.loadLibary(RuntimeEnvironment.getApplication(), null);
		MiguSdk.loadLibary(RuntimeEnvironment.getApplication(), null);
		loaded.set(null, false);
		MiguSdk.loadLibary((CallBack.IInitCallBack) null);
		MiguSdk.loadLibary((CallBack.IInitCallBack) null);
	}
}
