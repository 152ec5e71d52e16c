/*
 * STAND-IN for the analytics collectors HttpUtil posts to (data, event and device collection
 * services): a loopback server on a free port that decrypts each post with the collector's
 * private key (the app holds the public half, SdkUtil.PUB_KEY_1), keeps the record with its
 * service, app sign and time, and answers "1", or "0" while failing is set. start() points the
 * settings analitics.collect.server and analitics.device.server at it.
 */
package com.valrerex.analitics.standin;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class AnalyticsCollector {
	public static final String PRIVATE_KEY =
			"MIICdgIBADANBgkqhkiG9w0BAQEFAASCAmAwggJcAgEAAoGBALX3Y5cEQ8E5qMCPER6WKVR6z/SWBOnvjrQUsPRlhjBbdokaJLn1JncouP2ts+y/kH45cerGWqkhcH4nGoXAVfGNhJdYBGXpPmdsXPG/r+TaFJbl7AikpuiWMxyYVx20WfoX+49lLULDaJr3EbLbzh1vmnP0hffPS/8c2JXlbQV5AgMBAAECgYB1t5Yw0yx16zQ1ZhhgHiqcoVq40vhY0oYSD7SuVqNp0zGq3kPWHTcGLU0Hp4DXbtIuJkGA7VMnSR+6LNfmoRe3NlqH9ejB5sUFTi/86iE1zsXNSEiKoa2tN5OTt96xpftR5BerdpsNbN+UAksV3lCHrW7qJY1H66FIuAwCPUkVAQJBANruMrXWhpYeQqKOvzfG+ndu9OPSMvcm5zE0njOchlfPrpz17UCpgJiKeF40xhDxcLXQIp/JVAj2LTxJKOCTRmECQQDUxvAi9nxFgQHpHhsXDL2IsiGqohYahfKX69WCZ2mVA+2pwpH2+MQLt4DxtsfqOlUsL45bHE/ELan4Dm/X0OYZAkBBr3v5gL7qpXOasDeA9atKUDkbbYKrEroE0mOw2oKYMBCUuViQsQqLOeh5Y14V0Ure0e7BgDc9ZRcXYl/oWWehAkAF8dTttSM9seACylOJblKxSgDEyqiBbzKa6fzaGteJUUXHk2cOll6r0SGqHygwtBaDGIUKqJzV50yzYHvhdLWpAkEAm/bn+bhJL1MwgSU7k3yrSn5KdEGVCILIBypwGfk4VDYc/s4lhzKCpwXYvnu89iPSJEouvAFjBKzd+j9/DvoRyQ==";
	private static final String SEPARATOR = "|";

	/** One kept record: the service it was posted to, the record text, the app sign and time. */
	public static class Record {
		public final String service;
		public final String json;
		public final String appSign;
		public final String time;

		Record(String service, String json, String appSign, String time) {
			this.service = service;
			this.json = json;
			this.appSign = appSign;
			this.time = time;
		}
	}

	private final MockWebServer server = new MockWebServer();
	private final BlockingQueue<Record> records = new LinkedBlockingQueue<>();
	private final PrivateKey key;
	public volatile boolean failing;

	public AnalyticsCollector() throws Exception {
		key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
		server.setDispatcher(new Dispatcher() {
			@Override
			public MockResponse dispatch(RecordedRequest request) {
				return answer(request);
			}
		});
	}

	public void start() throws Exception {
		server.start(0);
		String url = "http://127.0.0.1:" + server.getPort();
		System.setProperty("analitics.collect.server", url);
		System.setProperty("analitics.device.server", url);
	}

	public void shutdown() throws Exception {
		server.shutdown();
	}

	/** The next kept record, or null after the timeout. */
	public Record take(long millis) throws InterruptedException {
		return records.poll(millis, TimeUnit.MILLISECONDS);
	}

	public int requestCount() {
		return server.getRequestCount();
	}

	private MockResponse answer(RecordedRequest request) {
		if (failing) {
			return new MockResponse().setBody("0");
		}
		try {
			byte[] body = request.getBody().readByteArray();
			Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			c.init(Cipher.DECRYPT_MODE, key);
			ByteArrayOutputStream plain = new ByteArrayOutputStream();
			for (int pos = 0; pos < body.length; pos += 128) {
				plain.write(c.doFinal(body, pos, Math.min(128, body.length - pos)));
			}
			String text = plain.toString("utf-8");
			int t = text.lastIndexOf(SEPARATOR);
			int s = text.lastIndexOf(SEPARATOR, t - 1);
			String path = request.getPath();
			String service = path.substring(path.lastIndexOf('/') + 1, path.indexOf('?') < 0 ? path.length() : path.indexOf('?'));
			records.add(new Record(service, text.substring(0, s), text.substring(s + 1, t), text.substring(t + 1)));
			return new MockResponse().setBody("1");
		} catch (Exception e) {
			return new MockResponse().setResponseCode(400).setBody(e.toString());
		}
	}
}
