/*
 * Tests the MsSdk client and its MsWebSocket against a BindingRelayServer and a PhoneClient, with
 * no engine in between. One dynamic proxy implements both callback interfaces and records each
 * call as its method name followed by its arguments rendered by text. Assertions can therefore
 * compare plain strings, and await removes and returns the first recorded call with a given
 * prefix. The tests cover barcode binding and unbinding, each phone command reaching its callback
 * and replies built by MediaControl reaching the phone. They also cover reconnect behaviour
 * against a refused port, a server that never accepts and a network that comes back.
 */
package com.elvilio.client.wsc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alibaba.fastjson.JSONObject;
import com.elvilio.client.bean.BookingData;
import com.elvilio.client.bean.VoiceControlCommondInfo;
import com.elvilio.client.wsc.bean.Content;
import com.elvilio.client.wsc.bean.MsDevice;
import com.elvilio.client.wsc.interfaces.IMediaControlCallBack;
import com.elvilio.client.wsc.interfaces.IMsSdkCallBack;
import com.elvilio.client.wsc.tool.MsWebSocket;
import com.elvilio.client.wsc.utils.WscUtils;
import com.elvilio.standin.BindingRelayServer;
import com.elvilio.standin.PhoneClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class MsSdkTest {
	private static BindingRelayServer server;
	/**
	 * Synchronized because callbacks arrive on socket threads while the test thread reads; await
	 * still locks it while iterating, since a synchronized list does not guard iteration.
	 */
	private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
	private final Object callback = Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class<?>[] { IMsSdkCallBack.class, IMediaControlCallBack.class }, (proxy, method, args) -> {
				// Object methods reach the proxy too; equals is answered by identity and the
				// others return 0 without being recorded.
				if (method.getDeclaringClass() == Object.class) {
					return method.getName().equals("equals") ? proxy == args[0] : 0;
				}
				// Calls without arguments pass null for args, so an empty array is used and the
				// line becomes e.g. "onPull[]".
				calls.add(method.getName() + text(args == null ? new Object[0] : args));
				return null;
			});
	private String msid;

	@Before
	public void setUp() throws Exception {
		server = BindingRelayServer.shared();
		server.reset();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[] { new Signature("30820122300d") };
		// The msid comes from the same utility the SDK uses, so barcodes and socket connections
		// can be checked against it.
		msid = WscUtils.generateUserIdentity(app);
		MsSdk.getIstance().init(app, "app1", "key1", msid, (IMsSdkCallBack) callback);
	}

	/** Each argument as the tests compare it: contents by name, booking and voice by their data. */
	private static String text(Object[] args) {
		List<String> out = new ArrayList<>();
		for (Object a : args) {
			if (a instanceof BookingData) {
				a = ((BookingData) a).getContent();
			} else if (a instanceof VoiceControlCommondInfo) {
				a = ((VoiceControlCommondInfo) a).getVoiceText();
			}
			if (a instanceof List) {
				List<String> items = new ArrayList<>();
				for (Object o : (List<?>) a) {
					// List elements are either Content, shown by name, or MsDevice, shown as
					// msid/name/online flag such as "phoneA/Phone phoneA/0"; any other element
					// type fails the cast.
					items.add(o instanceof Content ? ((Content) o).getName() : ((MsDevice) o).getMsid()
							+ "/" + ((MsDevice) o).getMsid_name() + "/" + ((MsDevice) o).getIsOnline());
				}
				a = items;
			}
			out.add(String.valueOf(a));
		}
		return out.toString();
	}

	private String await(String prefix) throws InterruptedException {
		for (int i = 0; i < 1000; i++) {
			ShadowLooper.idleMainLooper();
			synchronized (calls) {
				for (String c : calls) {
					if (c.startsWith(prefix)) {
						// Removing the match lets two identical calls be awaited one after the
						// other, as the two onFetchBinds and onUnBind checks need; returning at
						// once keeps the removal from disturbing the loop.
						calls.remove(c);
						return c;
					}
				}
			}
			Thread.sleep(10);
		}
		fail("no " + prefix + " in " + calls);
		return null;
	}

	private String barcode() throws Exception {
		MsSdk.getIstance().fetchBarcode("TV", "cp1", "brandX", "play");
		String line = await("onBarcode");
		assertTrue(line, line.startsWith("onBarcode[0000, ok, "));
		// Strips the "onBarcode[0000, ok, " prefix and the closing bracket, leaving the barcode
		// argument.
		return line.substring("onBarcode[0000, ok, ".length(), line.length() - 1);
	}

	@Test
	public void barcodeBindListAndUnbind() throws Exception {
		String barcode = barcode();
		assertTrue(barcode, barcode.endsWith("msip=" + msid + ",cp1,brandX,play"));
		PhoneClient phone = new PhoneClient(server, "phoneA");
		assertEquals("0000", phone.bind(barcode).getString("code"));

		MsSdk.getIstance().fetchBinds();
		// The relay lists the bound phone with name "Phone phoneA" and online flag 0, as text
		// renders it.
		assertEquals("onFetchBinds[0000, [phoneA/Phone phoneA/0]]", await("onFetchBinds"));
		MsSdk.getIstance().unBind("phoneA");
		assertEquals("onUnBind[0000, ok]", await("onUnBind"));
		MsSdk.getIstance().unBind("phoneA");
		// Unbinding a phone that is no longer bound reports code 0003 with message "not bound".
		assertEquals("onUnBind[0003, not bound]", await("onUnBind"));
		MsSdk.getIstance().fetchBinds();
		assertEquals("onFetchBinds[0000, []]", await("onFetchBinds"));
	}

	@Test
	public void phoneFramesReachTheCallbackAndRepliesReachThePhone() throws Exception {
		PhoneClient phone = new PhoneClient(server, "phoneB");
		phone.bind(barcode());
		// The socket is built straight on the relay's address and started with the device msid,
		// outside MsSdk.
		MsWebSocket ws = new MsWebSocket(server.wsAddress(), "1.0", (IMediaControlCallBack) callback);
		ws.start(msid);
		// start reports Connecting and then Connected, each with 0 as the second argument.
		assertEquals("reportWebsocketStatus[Connecting, 0]", await("reportWebsocketStatus"));
		assertEquals("reportWebsocketStatus[Connected, 0]", await("reportWebsocketStatus"));
		assertTrue(ws.isStart());
		phone.connect();

		String[][] frames = {
				{ "{\"command\":\"push\",\"data\":{\"content\":[{\"name\":\"Hero\",\"mId\":\"m1\"}]}}", "onPush[[Hero]]" },
				{ "{\"command\":\"pull\"}", "onPull[]" },
				{ "{\"command\":\"barrage\",\"data\":{\"text\":\"hi\"}}", "onBarrage[hi]" },
				{ "{\"command\":\"seek\",\"data\":{\"seekTo\":42}}", "onSeek[42]" },
				{ "{\"command\":\"status-isPlay\"}", "onPlayerStatus[]" },
				{ "{\"command\":\"status-currentTime\"}", "onCurrentTime[]" },
				{ "{\"command\":\"status-totalTime\"}", "onTotalTime[]" },
				{ "{\"command\":\"status-volume\"}", "onVolume[]" },
				{ "{\"command\":\"status-light\"}", "onLight[]" },
				{ "{\"command\":\"custom-info\",\"customInfoType\":3}", "onCustomInfo[3]" },
				{ "{\"command\":\"booking\",\"data\":{\"content\":[{\"name\":\"News\"}]}}", "onBook[[News]]" },
				{ "{\"command\":\"control\",\"action\":\"22\"}", "onControl[22]" },
				{ "{\"command\":\"search\",\"data\":{\"text\":\"tom\"}}", "onSearch[tom]" },
				{ "{\"command\":\"connectedNotify\",\"s_msid\":\"phoneB\",\"isBindBefore\":1}", "onConnectedNotify[phoneB, true]" },
				{ "{\"command\":\"error\",\"code\":\"0102\",\"msg\":\"off\",\"customParam\":\"x\"}", "onError[0102, off, x]" },
				{ "{\"command\":\"endVideoPlay\"}", "onEndVideoPlay[]" },
				{ "{\"command\":\"voiceControl\",\"voiceText\":\"play\"}", "onVoiceCommond[play]" } };
		for (String[] f : frames) {
			phone.send(f[0]);
			// Each frame is awaited before the next is sent; the prefix is the callback name
			// before its "[", e.g. "onPush".
			assertEquals(f[1], await(f[1].substring(0, f[1].indexOf('['))));
		}

		Content item = new Content();
		item.setName("A");
		// MediaControl writes reply frames on the given socket; the phone reads them back with
		// next() in call order.
		MediaControl control = new MediaControl(ws);
		control.rPull(Arrays.asList(item));
		control.rSearch(Arrays.asList(item));
		control.rPlayerStatus(1);
		control.rCurrentTime(30);
		control.rTotalTime(90);
		control.rVolume(7);
		control.rLight(5);
		control.rCustomStatusInfo(3, "info");
		String[][] replies = { { "pull-r", "content" }, { "search-r", "content" }, { "status-isPlay-r", "isPlay" },
				{ "status-currentTime-r", "currentTime" }, { "status-totalTime-r", "totalTime" },
				{ "status-volume-r", "volume" }, { "status-light-r", "light" }, { "custom-info-r", "customStatusInfo" } };
		// List replies are checked by containing the serialized item; the numbers and the text are
		// checked by equality.
		String[] values = { "\"name\":\"A\"", "\"name\":\"A\"", "1", "30", "90", "7", "5", "info" };
		for (int i = 0; i < replies.length; i++) {
			JSONObject frame = phone.next();
			assertEquals(replies[i][0], frame.getString("command"));
			String value = frame.getJSONObject("data").getString(replies[i][1]);
			assertTrue(value, value.equals(values[i]) || value.contains(values[i]));
		}

		ws.stop();
		// The prefix includes Disconnect so that no other status line can match.
		assertEquals("reportWebsocketStatus[Disconnect, 0]", await("reportWebsocketStatus[Disconnect"));
		phone.close();
	}

	@Test
	public void disconnectEndsTheRetriesWhenNoServerAnswers() throws Exception {
		// Port 1 on loopback refuses connections, so each attempt fails quickly and the socket
		// enters its reconnect loop.
		MsWebSocket ws = new MsWebSocket("ws://127.0.0.1:1/command?", "1.0", (IMediaControlCallBack) callback);
		ws.start(msid);
		for (int i = 0; i < 300 && !calls.toString().contains("reConnecting"); i++) {
			// Each round advances the main looper by one second, so reconnects posted with a delay
			// come due without real waiting.
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			Thread.sleep(10);
		}
		assertTrue(calls.toString(), calls.toString().contains("reportWebsocketStatus[reConnecting"));
		ws.stop();
		// Calls recorded before stop are dropped, so only a reconnect after stop could show up in
		// the next 30 looper seconds.
		calls.clear();
		for (int i = 0; i < 30; i++) {
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			Thread.sleep(10);
		}
		assertTrue(calls.toString(), !calls.toString().contains("reConnecting"));
	}

	@Test
	public void aServerThatTakesNoConnectionFailsInSecondsAndOneAttemptRunsAtATime() throws Exception {
		// its queue of connections waiting to be taken is full: a new connection neither opens nor fails
		ServerSocket busy = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		List<Socket> queued = new ArrayList<>();
		try {
			// Sockets are opened with a 500 ms timeout until one times out, which shows the
			// backlog of one is full; the sockets that did connect stay open until the end.
			while (true) {
				Socket s = new Socket();
				queued.add(s);
				s.connect(busy.getLocalSocketAddress(), 500);
			}
		} catch (SocketTimeoutException full) {
		}
		MsWebSocket ws = new MsWebSocket("ws://127.0.0.1:" + busy.getLocalPort() + "/command?", "1.0", (IMediaControlCallBack) callback);
		ws.start(msid);
		assertEquals("reportWebsocketStatus[Connecting, 0]", await("reportWebsocketStatus"));
		// The hung attempt must end with Disconnect within await's window of 1000 rounds, rather
		// than waiting on the system's own connect timeout.
		assertEquals("reportWebsocketStatus[Disconnect, 0]", await("reportWebsocketStatus"));
		// Four hundred looper seconds give the reconnect loop room to retry several times.
		for (int i = 0; i < 400; i++) {
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			Thread.sleep(10);
		}
		ws.stop();
		String all = calls.toString();
		// each new attempt follows the failure of the one before
		int attempts = all.split("reConnecting").length - 1;
		assertTrue(all, attempts >= 1 && attempts <= all.split("Disconnect").length);
		for (Socket s : queued) {
			s.close();
		}
		busy.close();
	}

	@Test
	public void aTargetGivenWhileOfflineIsTheOneConnectedWhenTheNetworkReturns() throws Exception {
		MockWebServer relay = new MockWebServer();
		// The relay answers the upgrade request with 404, so only the requested path is checked,
		// not a connection.
		relay.enqueue(new MockResponse().setResponseCode(404));
		relay.start(InetAddress.getByName("127.0.0.1"), 0);
		Application app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// With no active network when start is called, the later connectivity broadcast must still
		// lead to a connection for target phoneT.
		shadowOf(cm).setActiveNetworkInfo(null);
		MsWebSocket ws = new MsWebSocket("ws://127.0.0.1:" + relay.getPort() + "/command?", "1.0", (IMediaControlCallBack) callback);
		ws.start(msid, "phoneT", false);
		shadowOf(cm).setActiveNetworkInfo(online);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		ShadowLooper.idleMainLooper();
		// Waits up to 10 seconds for the first request; its path must carry the target as a
		// target_mscid query parameter.
		String path = relay.takeRequest(10, TimeUnit.SECONDS).getPath();
		assertTrue(path, path.contains("&target_mscid=phoneT"));
		ws.stop();
		relay.shutdown();
	}
}
