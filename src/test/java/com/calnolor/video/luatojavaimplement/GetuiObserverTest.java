/*
 * Drives the "Getui" feature through LuaManager.exec the way the engine calls it, and checks both
 * the JSON answer and the state left on the PushManager singleton. Each call goes through getui,
 * which fails the test unless the status is OK and returns the message text, so the asserts
 * compare the message codes "0" and "1".
 */
package com.calnolor.video.luatojavaimplement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calnolor.video.luatojava.LuaManager;
import com.calnolor.video.luatojava.base.LuaResult;
import com.igexin.sdk.PushManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GetuiObserverTest {
	/**
	 * This is the singleton the feature acts on, so its alias and tag lists show what each call
	 * did.
	 */
	private final PushManager push = PushManager.getInstance();

	private static String getui(String action, String args) throws Exception {
		JSONObject result = new JSONObject(LuaManager.getInstance().exec("Getui", action, args, "1"));
		assertEquals(LuaResult.Status.OK.ordinal(), result.getInt("status"));
		return result.getString("message");
	}

	@Test
	public void aliasesAreBoundAndUnboundForSelfAndForAll() throws Exception {
		assertEquals("0", getui("bindAlias", "[\"alice\"]"));
		assertEquals("0", getui("bindAlias", "[\"bob\"]"));
		assertTrue(push.getAliases().containsAll(Arrays.asList("alice", "bob")));

		// Unbinding succeeds with either second argument, "1" or "0", and each call removes its
		// own alias.
		assertEquals("0", getui("unBindAlias", "[\"alice\",\"1\"]"));
		assertEquals("0", getui("unBindAlias", "[\"bob\",\"0\"]"));
		assertFalse(push.getAliases().contains("alice") || push.getAliases().contains("bob"));
		// Unbinding an alias that is no longer bound answers "1" instead of "0".
		assertEquals("1", getui("unBindAlias", "[\"alice\",\"1\"]"));
	}

	@Test
	public void tagsNotificationSwitchAndUnknownAction() throws Exception {
		// The first argument is split at commas into the tag list, keeping its order, and the
		// second comes back from getTagSn.
		assertEquals("0", getui("setTag", "[\"vip,kids\",\"sn7\"]"));
		assertEquals(Arrays.asList("vip", "kids"), push.getTags());
		assertEquals("sn7", push.getTagSn());

		getui("setNotificationEnable", "[\"0\"]");
		assertFalse(GetuiObserver.getShowNotifyState());
		getui("setNotificationEnable", "[\"1\"]");
		assertTrue(GetuiObserver.getShowNotifyState());

		// An unknown action answers INVALID_ACTION, so this call skips getui, which would fail on
		// any status but OK.
		assertEquals(LuaResult.Status.INVALID_ACTION.ordinal(),
				new JSONObject(LuaManager.getInstance().exec("Getui", "subscribe", "[]", "1")).getInt("status"));
	}
}
