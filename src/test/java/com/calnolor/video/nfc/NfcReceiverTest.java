/*
 * Drives the NFC and HDMI broadcast handling under Robolectric. Each test sends a system intent
 * and runs the main looper so the registered receiver handles it. It then reads the outcome
 * through the Lua engine bridge, VenusActivity's received log or the Nfc model state. setUp clears
 * the received log, turns on the NFC feature and gives VenusActivity a live activity before any
 * broadcast is sent.
 */
package com.calnolor.video.nfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.calnolor.video.VenusActivity;
import com.calnolor.video.luatojava.LuaManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NfcReceiverTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		VenusActivity.clearReceived();
		shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
		VenusActivity.getInstance().setActivity(Robolectric.buildActivity(Activity.class).setup().get());
	}

	private void broadcast(Intent intent) {
		context.sendBroadcast(intent);
		// sendBroadcast only queues delivery; idling the main looper runs the receiver before the
		// caller asserts anything.
		ShadowLooper.idleMainLooper();
	}

	private static String hdmiState() throws Exception {
		// The engine bridge answers with a JSON object whose message field holds the HDMI state,
		// "1" when plugged and "0" when unplugged in the first test.
		return new JSONObject(LuaManager.getInstance().exec("Nfc", "getHdmiState", "[]", "1")).getString("message");
	}

	@Test
	public void hdmiPlugAndUnplugReachTheEngine() throws Exception {
		broadcast(new Intent("android.intent.action.HDMI_PLUGGED").putExtra("state", true));
		assertEquals("1", hdmiState());
		broadcast(new Intent("android.intent.action.HDMI_PLUGGED").putExtra("state", false));
		assertEquals("0", hdmiState());
		assertEquals(Arrays.asList("event 41 {\"action\":\"31\",\"desc\":\"hdmi connected\"}",
				"event 41 {\"action\":\"30\",\"desc\":\"hdmi disconnected\"}"), VenusActivity.received());
	}

	@Test
	public void everySecondTagRemovalInReaderModelReturnsToCardModel() {
		Nfc.init();
		Nfc.setModel(Nfc.NFC_MODEL_READER);
		// The removal counter is static, so it is reset here to count this test's two removals
		// from zero, whatever earlier tests left in it.
		Nfc.COUNT_TAG_REMOVED = 0;
		broadcast(new Intent("android.intent.action.TAG_REMOVED"));
		assertEquals(Nfc.NFC_MODEL_READER, Nfc.getModel());
		broadcast(new Intent("android.intent.action.TAG_REMOVED"));
		assertEquals(Nfc.NFC_MODEL_CARD, Nfc.getModel());
		assertTrue(shadowOf(Nfc.getNfcAdapter()).isInReaderMode());
	}
}
