/*
 * Checks the "Nfc" feature's BLE path. Text sent with sendDataByBle reaches a BleDaemonStandIn
 * daemon as one NDEF message, and text the daemon sends in pages reaches the engine as event 41
 * lines. BleEntry.onResume connects VendorRemoteBle's BaseConnectionUnix to the daemon, and
 * onDestroy in finally closes it before the daemon stops. The other tests check that a restarted
 * connection ends its old receive thread and that a send with no daemon still returns.
 */
package com.calnolor.video.nfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.calnolor.video.VenusActivity;
import com.calnolor.video.luatojava.LuaManager;
import com.calnolor.video.luatojava.base.LuaResult;
import com.calnolor.video.nfc.ble.BleDaemonStandIn;
import com.calnolor.video.nfc.ble.BaseConnectionUnix;
import com.calnolor.video.nfc.ble.BleEntry;
import com.calnolor.video.nfc.ble.VendorRemoteBle;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BleRemoteTest {
	@Before
	public void setUp() {
		VenusActivity.clearReceived();
	}

	private static int sendByBle(String text) throws Exception {
		// The text is placed between quotes without escaping, so callers pass text free of quotes
		// and backslashes.
		return new JSONObject(LuaManager.getInstance().exec("Nfc", "sendDataByBle", "[\"" + text + "\"]", "1")).getInt("status");
	}

	@Test(timeout = 20000)
	public void messagesArriveWholeBothWays() throws Exception {
		BleDaemonStandIn daemon = BleDaemonStandIn.start();
		try {
			BleEntry.getInstance().onResume();
			assertTrue(daemon.awaitClient(5000));
			// mConnection is private and read by reflection. The loop spins until
			// isServerConnected is true, since awaitClient only shows that the daemon accepted a
			// client.
			Field connection = VendorRemoteBle.class.getDeclaredField("mConnection");
			connection.setAccessible(true);
			while (!((BaseConnectionUnix) connection.get(VendorRemoteBle.getInstance())).isServerConnected())
				Thread.sleep(10);

			String text = "a text of several BLE pages, sent from the TV";
			assertEquals(LuaResult.Status.OK.ordinal(), sendByBle(text));
			assertEquals(1, daemon.messages().size());
			// parseNdefData turns the daemon's bytes back into text, showing that the message
			// arrived whole as one.
			assertEquals(text, NfcUtil.parseNdefData(daemon.messages().get(0)));

			// the remote's message: an NDEF TLV of a text record, in 4 pages
			daemon.sendText("from the remote, in pages");
			// Each remote text gives two lines, action 11 with type ble and then action 21, so the
			// line before the last is the action 11 line.
			String expected = "event 41 {\"action\":\"21\",\"data\":\"from the remote, in pages\"}";
			List<String> received = VenusActivity.received();
			while (!received.contains(expected)) {
				Thread.sleep(20);
				ShadowLooper.idleMainLooper();
				received = VenusActivity.received();
			}
			assertEquals("event 41 {\"action\":\"11\",\"type\":\"ble\",\"data\":\"from the remote, in pages\"}",
					received.get(received.size() - 2));
			// Waits until the daemon has counted at least three acks before the next message is
			// sent.
			while (daemon.acks().size() < 3)
				Thread.sleep(20);

			// a quote, a backslash and a line break arrive as the remote sent them
			String quoted = "say \"hi\" \\ ok\nline 2";
			int before = received.size();
			daemon.sendText(quoted);
			// before + 2 because the quoted text also arrives as two lines, and after JSON parsing
			// both must hold it unchanged.
			while (VenusActivity.received().size() < before + 2) {
				Thread.sleep(20);
				ShadowLooper.idleMainLooper();
			}
			for (String event : VenusActivity.received().subList(before, before + 2))
				assertEquals(quoted, new JSONObject(event.substring("event 41 ".length())).getString("data"));
		} finally {
			BleEntry.getInstance().onDestroy();
			daemon.stop();
		}
	}

	@Test(timeout = 10000)
	public void restartedConnectionEndsTheOldReceiveThread() throws Exception {
		// no daemon: each connect is refused and the receive thread waits before the next
		BaseConnectionUnix connection = new BaseConnectionUnix();
		connection.initConnection("ble", null);
		Field recvThread = BaseConnectionUnix.class.getDeclaredField("recvThread");
		recvThread.setAccessible(true);
		Thread first = (Thread) recvThread.get(connection);
		connection.stopConnection();
		connection.initConnection("ble", null);
		first.join(3000);
		connection.stopConnection();
		assertFalse(first.isAlive());
	}

	@Test(timeout = 10000)
	public void sendWithoutDaemonEnds() throws Exception {
		// onDestroy runs first so no connection exists, and the send must still answer OK within
		// the timeout.
		BleEntry.getInstance().onDestroy();
		assertEquals(LuaResult.Status.OK.ordinal(), sendByBle("nobody listens"));
	}
}
