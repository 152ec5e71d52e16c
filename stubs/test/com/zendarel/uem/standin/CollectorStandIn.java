/*
 * STAND-IN for the analytics agent's collector (the server behind com.zendarel.uem's UploadHelper
 * uploads and ReportTask start reports, whose address the code does not carry). A loopback
 * mockwebserver on a free port: it takes each form POST (UTF-8 URL-encoded fields), keeps its
 * fields, and answers {"code":0,"upload_control":N} (N settable, 3 by default); a POST without an
 * appKey is refused with {"code":1}, other methods with 405. start() names it in the setting
 * "uem.collector" (system property) that UploadHelper reads.
 */
package com.zendarel.uem.standin;

import com.zendarel.uem.request.UploadHelper;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class CollectorStandIn extends Dispatcher {
	private final MockWebServer server = new MockWebServer();
	private final List<Map<String, String>> posts = new CopyOnWriteArrayList<Map<String, String>>();
	private volatile int uploadControl = 3;

	/** Starts a collector on a free loopback port and points the setting at it. */
	public static CollectorStandIn start() throws IOException {
		Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
		CollectorStandIn collector = new CollectorStandIn();
		collector.server.setDispatcher(collector);
		collector.server.start(InetAddress.getByName("127.0.0.1"), 0);
		System.setProperty(UploadHelper.COLLECTOR_SETTING, collector.server.url("/uem").toString());
		return collector;
	}

	/** The upload control the collector answers with. */
	public void setUploadControl(int hours) {
		uploadControl = hours;
	}

	/** The fields of every POST taken, in arrival order. */
	public List<Map<String, String>> posts() {
		return posts;
	}

	public void stop() throws IOException {
		server.shutdown();
	}

	@Override
	public MockResponse dispatch(RecordedRequest request) {
		if (!"POST".equals(request.getMethod())) {
			return new MockResponse().setResponseCode(405).setBody("{\"code\":1}");
		}
		Map<String, String> fields = new HashMap<String, String>();
		try {
			for (String pair : request.getBody().readUtf8().split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					fields.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		} catch (Exception e) {
			return new MockResponse().setResponseCode(400).setBody("{\"code\":1}");
		}
		if (fields.get("appKey") == null || fields.get("appKey").isEmpty()) {
			return new MockResponse().setBody("{\"code\":1,\"message\":\"no appKey\"}");
		}
		posts.add(fields);
		return new MockResponse().setBody("{\"code\":0,\"upload_control\":" + uploadControl + "}");
	}
}
