/*
 * Checks the "Nfc" feature on a device with the NFC feature switched on and ShadowHceIsoDep
 * installed. It covers NTAG writes and reads, state queries, settings screens, queued writes and
 * the events a tag produces. setUp installs a fresh activity, gets the adapter, runs NfcUtil.init
 * and sets card model, so each test starts in card model. Writes are queued on
 * NfcUtil.singleThreadExecutor, and runQueuedWrites waits for them by submitting an empty task,
 * which the single thread runs only after the earlier ones, then idles the main looper.
 */
package com.calnolor.video.nfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.calnolor.activity.AppActivity;
import com.calnolor.video.VenusActivity;
import com.calnolor.video.luatojava.LuaManager;
import com.calnolor.video.luatojava.base.LuaResult;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowHceIsoDep.class)
public class NfcObserverTest {
	private Activity activity;
	private NfcAdapter adapter;

	@Before
	public void setUp() {
		VenusActivity.clearReceived();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		VenusActivity.getInstance().setActivity(activity);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
		adapter = Nfc.getNfcAdapter();
		// as AppActivity.onStart with an adapter
		NfcUtil.init();
		Nfc.setModel(Nfc.NFC_MODEL_CARD);
	}

	private static String call(String action, String args) throws Exception {
		JSONObject result = new JSONObject(LuaManager.getInstance().exec("Nfc", action, args, "1"));
		assertEquals(LuaResult.Status.OK.ordinal(), result.getInt("status"));
		return result.optString("message");
	}

	private static void runQueuedWrites() throws Exception {
		NfcUtil.singleThreadExecutor.submit(() -> { }).get();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Delivers the tag as ACTION_NDEF_DISCOVERED with its current message, as the system does when
	 * it sees a tag.
	 */
	private static Intent tagIntent(NfcTagStandIn tag) {
		return new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag.tag())
				.putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[] { tag.getMessage() });
	}

	@Test
	public void ntagTextWrittenReadsBack() throws Exception {
		assertEquals("0", call("writeNtagData", "[\"hello ntag\"]"));
		assertEquals("hello ntag", call("readNtagData", "[]"));

		// "long ".repeat(80) is 400 characters, and it must still read back whole.
		String longText = "long ".repeat(80);
		assertEquals("0", call("writeNtagData", "[\"" + longText + "\"]"));
		assertEquals(longText, call("readNtagData", "[]"));
	}

	@Test
	public void queriesAndSettingsScreenWhenNfcIsOff() throws Exception {
		shadowOf(adapter).setEnabled(false);
		// With the adapter off, the feature answers available "1", enabled "0", connected "0" and
		// run model "2", and openNfcSetting opens the NFC settings screen.
		assertEquals("1", call("isAvailable", "[]"));
		assertEquals("0", call("isEnabled", "[]"));
		assertEquals("0", call("isConnect", "[]"));
		assertEquals("2", call("getRunModel", "[]"));
		call("openNfcSetting", "[]");
		assertEquals(Settings.ACTION_NFC_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

		shadowOf(adapter).setEnabled(true);
		call("openNfcBeamSetting", "[]");
		// With NFC on, openNfcBeamSetting starts no activity.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void queuedWritesGoWhereTheModelSays() throws Exception {
		// NFC off: the write falls back to the I2C chip
		shadowOf(adapter).setEnabled(false);
		call("pushScene", "[\"scene 1\"]");
		runQueuedWrites();
		// After the fallback the model stays I2C, and a read gives back the written text.
		assertEquals(Nfc.NFC_MODEL_I2C, Nfc.getModel());
		assertEquals("scene 1", call("readNtagData", "[]"));

		// an empty argument writes nothing
		assertEquals("", call("pushData", "[]"));
		runQueuedWrites();
		assertEquals("scene 1", call("readNtagData", "[]"));

		// reader model: the last tag is rewritten
		shadowOf(adapter).setEnabled(true);
		NfcTagStandIn tag = NfcTagStandIn.ntag("old");
		// onNewIntent keeps this tag as the last one seen, which the reader-model write then
		// rewrites.
		NfcObserver.getInstance().onNewIntent(tagIntent(tag));
		Nfc.setModel(Nfc.NFC_MODEL_READER);
		call("setUrl", "[\"http://u\"]");
		runQueuedWrites();
		// The first record of the tag's message now parses to the new text.
		assertEquals("http://u", NfcUtil.parseTextRecord(tag.getMessage().getRecords()[0]));
	}

	@Test
	public void tagArrivalReachesTheEngineAndItsChangesFollow() throws Exception {
		NfcTagStandIn tag = NfcTagStandIn.ntag("hello");
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("clientid", 1001).commit();
		ActivityController<AppActivity> app = Robolectric.buildActivity(AppActivity.class).setup();
		// The list is cleared after setup, so only the lines caused by the tag intent are checked.
		VenusActivity.clearReceived();
		app.newIntent(tagIntent(tag));
		app.destroy();
		// A tag gives two lines: action 11 with its type and text, then action 21 with the text.
		assertEquals(Arrays.asList("event 41 {\"action\":\"11\",\"type\":\"ntag\",\"data\":\"hello\"}",
				"event 41 {\"action\":\"21\",\"data\":\"hello\"}"), VenusActivity.received());

		// Even after the activity is destroyed, a change to the text gives a new action 21 line
		// once 2 s of looper time pass, so the change is picked up by work delayed on the main
		// looper.
		tag.setText("changed");
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals("event 41 {\"action\":\"21\",\"data\":\"changed\"}", VenusActivity.received().get(2));
	}

	@Test
	public void tagTextWithQuotesAndLineBreaksReachesTheEngineAsSent() throws Exception {
		String text = "say \"hi\" \\ ok\nline 2";
		NfcTagStandIn tag = NfcTagStandIn.ntag(text);
		NfcObserver.getInstance().onNewIntent(tagIntent(tag));
		tag.setText(text + "!");
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		List<String> received = VenusActivity.received();
		// Two lines come from the arrival and one from the change, and JSON parsing must give back
		// the quotes, backslash and line break unchanged.
		assertEquals(3, received.size());
		for (int i = 0; i < 3; i++)
			assertEquals(i < 2 ? text : text + "!", new JSONObject(received.get(i).substring("event 41 ".length())).getString("data"));
	}

	@Test
	public void cardReaderReadsThePhoneAndHandsOverTags() throws Exception {
		shadowOf(adapter).setEnabled(true);
		// LoyaltyCardReader receives the tags dispatched in reader mode, and pushData queues the
		// text that the phone then receives.
		adapter.enableReaderMode(activity, new LoyaltyCardReader(), Nfc.READER_FLAGS, null);
		call("pushData", "[\"to phone\"]");
		runQueuedWrites();

		NfcTagStandIn phone = NfcTagStandIn.phone("from phone");
		shadowOf(adapter).dispatchTagDiscovered(phone.tag());
		ShadowLooper.idleMainLooper();
		// The phone's text arrives as one action 21 line, and the pushed text is written to the
		// phone.
		assertEquals(Collections.singletonList("event 41 {\"action\":\"21\",\"data\":\"from phone\"}"),
				VenusActivity.received());
		assertEquals(Collections.singletonList("to phone"), phone.written());

		// a plain tag switches to reader model, so it arrives through onNewIntent
		shadowOf(adapter).dispatchTagDiscovered(NfcTagStandIn.ntag("t").tag());
		ShadowLooper.idleMainLooper();
		assertEquals(Nfc.NFC_MODEL_READER, Nfc.getModel());
		// The switch also ends reader mode, and readCard still holds the phone's text.
		assertFalse(shadowOf(adapter).isInReaderMode());
		assertTrue(LoyaltyCardReader.readCard().equals("from phone"));
	}
}
