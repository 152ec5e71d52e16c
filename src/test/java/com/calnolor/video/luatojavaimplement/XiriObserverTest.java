/*
 * Checks the "Xiri" feature and LuaManager's feature dispatch. Voice command broadcasts reach the
 * callback id given to start until stop is called, and a search broadcast reaches the engine as
 * event 53. Unknown features, unknown actions, bad JSON and a failing call each answer their own
 * status. setUp clears the received lines and installs a fresh activity, which the failing-call
 * test then removes. The voice helper sends a Scene.ACTION_EXECUTE broadcast and idles the main
 * looper so the receivers run before the asserts.
 */
package com.calnolor.video.luatojavaimplement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.calnolor.video.VenusActivity;
import com.calnolor.video.luatojava.LuaManager;
import com.calnolor.video.luatojava.base.LuaResult;
import com.iflytek.xiri.scene.Scene;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class XiriObserverTest {
	private final LuaManager lua = LuaManager.getInstance();

	@Before
	public void setUp() {
		VenusActivity.clearReceived();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		VenusActivity.getInstance().setActivity(activity);
	}

	private static int status(String json) throws Exception {
		return new JSONObject(json).getInt("status");
	}

	/**
	 * Puts one int extra under the given key. For _PLAY, SEEK and position 120, the callback gets
	 * command SEEK with data "120", so the int arrives as a string.
	 */
	private static void voice(String command, String action, String key, int value) {
		Intent intent = new Intent(Scene.ACTION_EXECUTE).putExtra("_scene", "player")
				.putExtra("_command", command).putExtra("_action", action).putExtra(key, value);
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void voiceCommandsReachTheStartCallbackUntilStop() throws Exception {
		assertEquals(LuaResult.Status.OK.ordinal(), status(lua.exec("Xiri", "scene", "[\"player\"]", "1")));
		// Every later voice answer uses the callback id "cb7" given here, not the "1" given to
		// scene.
		assertEquals(LuaResult.Status.OK.ordinal(), status(lua.exec("Xiri", "start", "[]", "cb7")));

		voice("_PLAY", "SEEK", "position", 120);
		voice("_EPISODE", "INDEX", "index", 3);
		assertEquals(Arrays.asList(
				"async cb7 " + new LuaResult(LuaResult.Status.OK, "{\"command\":\"SEEK\",\"data\":\"120\"}").getJSONString(),
				"async cb7 " + new LuaResult(LuaResult.Status.OK, "{\"command\":\"INDEX\",\"data\":\"3\"}").getJSONString()),
				VenusActivity.received());

		// After stop, a further broadcast adds nothing, and the list keeps its two lines.
		lua.exec("Xiri", "stop", "[]", "2");
		voice("_PLAY", "SEEK", "position", 5);
		assertEquals(2, VenusActivity.received().size());
	}

	@Test
	public void absentFeatureUnknownActionAndFailingPluginAnswerTheirStatus() throws Exception {
		// Both a feature name the app lacks and an unknown one answer CLASS_NOT_FOUND_EXCEPTION.
		assertEquals(LuaResult.Status.CLASS_NOT_FOUND_EXCEPTION.ordinal(), status(lua.exec("Weixin", "share", "[]", "1")));
		assertEquals(LuaResult.Status.CLASS_NOT_FOUND_EXCEPTION.ordinal(), status(lua.exec("NoSuchFeature", "x", "[]", "1")));
		assertEquals(LuaResult.Status.INVALID_ACTION.ordinal(), status(lua.exec("Xiri", "dance", "[]", "1")));
		// Arguments that are not a JSON array answer JSON_EXCEPTION.
		assertEquals(LuaResult.Status.JSON_EXCEPTION.ordinal(), status(lua.exec("Xiri", "scene", "{not json", "1")));
		// With no activity set, runVideoAlbum of the Util feature answers ERROR.
		VenusActivity.getInstance().setActivity(null);
		assertEquals(LuaResult.Status.ERROR.ordinal(), status(lua.exec("Util", "runVideoAlbum", "[]", "1")));
	}

	@Test
	public void voiceSearchBroadcastReachesTheEngineAsEvent53() throws Exception {
		// The broadcast sends name, a persons list, an int episode and string years, but no area,
		// which the event still carries as an empty string.
		Intent intent = new Intent("com.iflytek.xiri.action.VOD.Search").putExtra("name", "Hero")
				.putStringArrayListExtra("persons", new ArrayList<>(Arrays.asList("Li", "Wang")))
				.putExtra("episode", 4).putExtra("startyear", "2001").putExtra("endyear", "2003");
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		ShadowLooper.idleMainLooper();

		// The line is "event 53 " followed by the extras as JSON: persons keeps its order, episode
		// stays an int and startyear a string.
		String line = VenusActivity.received().get(0);
		assertTrue(line, line.startsWith("event 53 "));
		JSONObject json = new JSONObject(line.substring("event 53 ".length()));
		assertEquals("Hero", json.getString("name"));
		assertEquals("Wang", json.getJSONArray("persons").getString(1));
		assertEquals(4, json.getInt("episode"));
		assertEquals("2001", json.getString("startyear"));
		assertEquals("", json.getString("area"));
	}

	@Test
	public void playCommandWithoutActionReachesTheCallback() throws Exception {
		lua.exec("Xiri", "start", "[]", "cb8");
		// Neither _action nor a value extra is set, and the callback still gets an answer, with
		// empty command and data.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Scene.ACTION_EXECUTE)
				.putExtra("_scene", "player").putExtra("_command", "_PLAY"));
		ShadowLooper.idleMainLooper();
		assertEquals(Arrays.asList("async cb8 " + new LuaResult(LuaResult.Status.OK, "{\"command\":\"\",\"data\":\"\"}").getJSONString()),
				VenusActivity.received());
		// Stopping here keeps the "cb8" callback from receiving broadcasts after the test ends.
		lua.exec("Xiri", "stop", "[]", "2");
	}
}
