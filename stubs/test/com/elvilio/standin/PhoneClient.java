/*
 * STAND-IN for the phone (the sub-screen app) that pairs with the TV: it binds with the barcode the
 * TV shows (/bindbox over HTTP) and sends and receives relay frames over the WebSocket, as the
 * phone app does against the binding/relay server.
 */
package com.elvilio.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.ws.WebSocket;
import okhttp3.ws.WebSocketCall;
import okhttp3.ws.WebSocketListener;
import okio.Buffer;

public class PhoneClient {
	public final String mscid;
	private final BindingRelayServer server;
	// no read timeout: the phone keeps its WebSocket while nothing is said
	private final OkHttpClient client = new OkHttpClient.Builder().readTimeout(0, TimeUnit.MILLISECONDS).build();
	private final BlockingQueue<JSONObject> frames = new LinkedBlockingQueue<>();
	private WebSocket socket;

	public PhoneClient(BindingRelayServer server, String mscid) {
		this.server = server;
		this.mscid = mscid;
	}

	/** Scans the barcode: binds to the TV named in it and answers the server's reply. */
	public JSONObject bind(String barcode) throws IOException {
		String[] msip = barcode.substring(barcode.lastIndexOf("msip=") + 5).split(",", -1);
		JSONObject body = new JSONObject();
		body.put("mscid", mscid);
		body.put("s_mscid_name", "Phone " + mscid);
		body.put("m_mscid_name", "TV");
		body.put("appid", "phone-app");
		body.put("timestamp", String.valueOf(System.currentTimeMillis()));
		body.put("key", "phone-key");
		Request request = new Request.Builder()
				.url(server.url() + "/bindbox?m_mscid=" + msip[0] + "&copyrighteId=" + msip[1] + "&brand=" + msip[2]
						+ "&action=" + msip[3])
				.post(RequestBody.create(MediaType.parse("application/json"), body.toJSONString())).build();
		try (Response response = client.newCall(request).execute()) {
			return JSON.parseObject(response.body().string());
		}
	}

	public void connect() throws InterruptedException {
		final CountDownLatch open = new CountDownLatch(1);
		Request request = new Request.Builder().url(server.wsAddress() + "mscid=" + mscid
				+ "&appid=phone-app&key=phone-key&timestamp=" + System.currentTimeMillis()).build();
		WebSocketCall.create(client, request).enqueue(new WebSocketListener() {
			@Override
			public void onOpen(WebSocket webSocket, Response response) {
				socket = webSocket;
				open.countDown();
			}

			@Override
			public void onMessage(ResponseBody message) throws IOException {
				frames.add(JSON.parseObject(message.string()));
			}

			@Override
			public void onPong(Buffer payload) {
			}

			@Override
			public void onClose(int code, String reason) {
			}

			@Override
			public void onFailure(IOException e, Response response) {
			}
		});
		if (!open.await(10, TimeUnit.SECONDS)) {
			throw new IllegalStateException("relay did not open");
		}
	}

	public void send(String frame) throws IOException {
		socket.sendMessage(RequestBody.create(WebSocket.TEXT, frame));
	}

	/** The next frame the phone received, or null after five seconds. */
	public JSONObject next() throws InterruptedException {
		return frames.poll(5, TimeUnit.SECONDS);
	}

	public void close() {
		try {
			socket.close(1000, "bye");
		} catch (Exception e) {
			// already closed
		}
	}
}
