/*
 * STAND-IN for the multi-screen binding server and its WebSocket relay (the hosts behind
 * com.elvilio.client.constant.WscUrl and the "/command?" address). A loopback server on
 * mockwebserver 3.4.2: /getBarcode hands out a barcode, /bindbox binds the device that scanned it,
 * /getBinds lists the binds, /unbind, /setDefaultBind and /setAlias change them (code "0000";
 * "0001" for missing fields, "0003" for unknown devices or binds). /command?mscid=... upgrades to
 * a WebSocket (pings are answered by the socket) and relays each JSON frame to the devices the
 * sender is bound to, stamped with the sender's channel code "cg"; a frame carrying a bound peer's
 * "cg" goes to that peer only. A sender with no bound peer online gets an error frame.
 */
package com.elvilio.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.ws.WebSocket;
import okhttp3.ws.WebSocketListener;
import okio.Buffer;

public class BindingRelayServer extends Dispatcher {
	/** The setting WscUrl reads the server's address from. */
	public static final String SETTING = "elvilio.server";
	private static BindingRelayServer shared;

	private static class Device {
		String name = "";
		int type;
		String lastOnline = "";
		WebSocket socket;
		String cg;
		String target;
	}

	private final MockWebServer server = new MockWebServer();
	private final ExecutorService writer = Executors.newSingleThreadExecutor();
	private final Map<String, Device> devices = new HashMap<>();
	/** mscid -> the mscids it is bound to (the default first), with the alias given to each. */
	private final Map<String, LinkedHashMap<String, String>> binds = new HashMap<>();
	private int channels;

	/** One server for the process, started on a free loopback port and named in the setting. */
	public static synchronized BindingRelayServer shared() throws IOException {
		if (shared == null) {
			shared = new BindingRelayServer();
			shared.server.setDispatcher(shared);
			shared.server.start(InetAddress.getByName("127.0.0.1"), 0);
			System.setProperty(SETTING, shared.url());
		}
		return shared;
	}

	/** Forgets every device and bind (open sockets stay open). */
	public synchronized void reset() {
		devices.clear();
		binds.clear();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getPort();
	}

	public String wsAddress() {
		return "ws://127.0.0.1:" + server.getPort() + "/command?";
	}

	@Override
	public MockResponse dispatch(RecordedRequest request) {
		String path = request.getPath();
		int q = path.indexOf('?');
		String route = q < 0 ? path : path.substring(0, q);
		Map<String, String> query = query(q < 0 ? "" : path.substring(q + 1));
		if (route.equals("/command")) {
			return upgrade(query);
		}
		JSONObject body;
		try {
			body = JSON.parseObject(request.getBody().readUtf8());
		} catch (Exception e) {
			body = null;
		}
		JSONObject reply = new JSONObject();
		synchronized (this) {
			String mscid = body == null ? null : body.getString("mscid");
			if (body == null || empty(mscid) || empty(body.getString("appid")) || empty(body.getString("key"))
					|| empty(body.getString("timestamp"))) {
				return answer(reply, "0001", "missing parameter");
			}
			switch (route) {
			case "/getBarcode":
				if (empty(body.getString("copyrighteId"))) {
					return answer(reply, "0001", "missing copyrighteId");
				}
				device(mscid, 1, body.getString("m_mscid_name"));
				reply.put("barcode", url() + "/scan?msip=" + mscid + "," + body.getString("copyrighteId") + ","
						+ nz(body.getString("brand")) + "," + nz(body.getString("action")));
				return answer(reply, "0000", "ok");
			case "/bindbox":
				String main = query.get("m_mscid");
				if (empty(main) || !devices.containsKey(main)) {
					return answer(reply, "0003", "unknown barcode");
				}
				device(mscid, 2, body.getString("s_mscid_name"));
				bindsOf(mscid).put(main, null);
				bindsOf(main).put(mscid, null);
				return list(reply, mscid);
			case "/getBinds":
				return list(reply, mscid);
			case "/unbind":
				String other = body.getString("un_mscid");
				if (other == null || !bindsOf(mscid).containsKey(other)) {
					return answer(reply, "0003", "not bound");
				}
				bindsOf(mscid).remove(other);
				bindsOf(other).remove(mscid);
				return answer(reply, "0000", "ok");
			case "/setDefaultBind":
				String chosen = body.getString("default_mscid");
				LinkedHashMap<String, String> mine = bindsOf(mscid);
				if (chosen == null || !mine.containsKey(chosen)) {
					return answer(reply, "0003", "not bound");
				}
				LinkedHashMap<String, String> reordered = new LinkedHashMap<>();
				reordered.put(chosen, mine.get(chosen));
				reordered.putAll(mine);
				binds.put(mscid, reordered);
				return list(reply, mscid);
			case "/setAlias":
				String target = body.getString("tagart_mscid");
				if (target == null || !bindsOf(mscid).containsKey(target) || empty(body.getString("mscid_name"))) {
					return answer(reply, "0003", "not bound");
				}
				bindsOf(mscid).put(target, body.getString("mscid_name"));
				return answer(reply, "0000", "ok");
			default:
				return new MockResponse().setResponseCode(404);
			}
		}
	}

	private MockResponse upgrade(Map<String, String> query) {
		final String mscid = query.get("mscid");
		if (empty(mscid) || empty(query.get("appid")) || empty(query.get("key")) || empty(query.get("timestamp"))) {
			return new MockResponse().setResponseCode(401);
		}
		final String target = query.get("target_mscid");
		return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
			private WebSocket socket;

			@Override
			public void onOpen(WebSocket webSocket, Response response) {
				synchronized (BindingRelayServer.this) {
					socket = webSocket;
					Device d = device(mscid, 0, null);
					d.socket = webSocket;
					d.cg = String.format("%02d", ++channels);
					d.target = target;
					d.lastOnline = String.valueOf(System.currentTimeMillis());
				}
			}

			@Override
			public void onMessage(ResponseBody message) throws IOException {
				String text = message.string();
				synchronized (BindingRelayServer.this) {
					relay(mscid, text);
				}
			}

			@Override
			public void onPong(Buffer payload) {
			}

			@Override
			public void onClose(int code, String reason) {
				gone();
			}

			@Override
			public void onFailure(IOException e, Response response) {
				gone();
			}

			private void gone() {
				synchronized (BindingRelayServer.this) {
					Device d = devices.get(mscid);
					if (d != null && d.socket == socket) {
						d.socket = null;
						d.lastOnline = String.valueOf(System.currentTimeMillis());
					}
				}
			}
		});
	}

	private void relay(String from, String text) {
		JSONObject frame;
		try {
			frame = JSON.parseObject(text);
		} catch (Exception e) {
			return;
		}
		Device sender = devices.get(from);
		if (frame == null || sender == null) {
			return;
		}
		List<Device> to = new ArrayList<>();
		for (String peer : bindsOf(from).keySet()) {
			Device d = devices.get(peer);
			if (d != null && d.socket != null && (sender.target == null || sender.target.equals(peer))) {
				if (d.cg.equals(frame.getString("cg"))) {
					to.clear();
					to.add(d);
					break;
				}
				to.add(d);
			}
		}
		if (to.isEmpty()) {
			JSONObject error = new JSONObject();
			error.put("cg", sender.cg);
			error.put("command", "error");
			error.put("code", bindsOf(from).isEmpty() ? "0101" : "0102");
			error.put("msg", bindsOf(from).isEmpty() ? "not bound" : "peer offline");
			send(sender.socket, error.toJSONString());
			return;
		}
		frame.put("cg", sender.cg);
		for (Device d : to) {
			send(d.socket, frame.toJSONString());
		}
	}

	private void send(final WebSocket socket, final String text) {
		writer.execute(new Runnable() {
			@Override
			public void run() {
				try {
					socket.sendMessage(RequestBody.create(WebSocket.TEXT, text));
				} catch (Exception e) {
					// the peer went away; it is marked offline when its socket closes
				}
			}
		});
	}

	private MockResponse list(JSONObject reply, String mscid) {
		JSONArray array = new JSONArray();
		for (Map.Entry<String, String> e : bindsOf(mscid).entrySet()) {
			Device d = devices.get(e.getKey());
			JSONObject item = new JSONObject(true);
			item.put("mscid", e.getKey());
			item.put("mscid_name", e.getValue() != null ? e.getValue() : d.name);
			item.put("type", d.type);
			item.put("last_online_time", d.lastOnline);
			item.put("online", d.socket != null ? "1" : "0");
			array.add(item);
		}
		reply.put("binds", array);
		return answer(reply, "0000", "ok");
	}

	private Device device(String mscid, int type, String name) {
		Device d = devices.get(mscid);
		if (d == null) {
			d = new Device();
			devices.put(mscid, d);
		}
		if (type != 0) {
			d.type = type;
		}
		if (!empty(name)) {
			d.name = name;
		}
		return d;
	}

	private LinkedHashMap<String, String> bindsOf(String mscid) {
		LinkedHashMap<String, String> b = binds.get(mscid);
		if (b == null) {
			b = new LinkedHashMap<>();
			binds.put(mscid, b);
		}
		return b;
	}

	private static MockResponse answer(JSONObject reply, String code, String msg) {
		reply.put("code", code);
		reply.put("msg", msg);
		return new MockResponse().setHeader("Content-Type", "application/json").setBody(reply.toJSONString());
	}

	private static Map<String, String> query(String q) {
		Map<String, String> map = new HashMap<>();
		for (String pair : q.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				try {
					map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				} catch (Exception e) {
					map.put(pair.substring(0, eq), pair.substring(eq + 1));
				}
			}
		}
		return map;
	}

	private static boolean empty(String s) {
		return s == null || s.isEmpty();
	}

	private static String nz(String s) {
		return s == null ? "" : s;
	}
}
