/*
 * STAND-IN for the TMS upgrade server: a loopback server (port chosen free) that answers
 * GET /stb/getUpgradeInfor/{deviceId}/{platformId}/{versionCode} with the upgrade XML of the
 * version it offers (packageLocation pointing back at itself, md5 of the package unless the
 * setup names another) and GET /ifa.apk with the package (with a content length, or chunked
 * without one when the setup says so).
 */
package tv.standin;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public class UpgradeServer {
	private final MockWebServer server = new MockWebServer();
	private final List<String> paths = new ArrayList<>();
	private int versionId;
	private byte[] apk = new byte[0];
	private String md5;
	/** Sends the package chunked, without a content length. */
	public volatile boolean chunked;

	public UpgradeServer() throws IOException {
		server.setDispatcher(new Dispatcher() {
			@Override
			public MockResponse dispatch(RecordedRequest request) {
				return answer(request.getPath());
			}
		});
		server.start(0);
	}

	public String url() {
		return "http://127.0.0.1:" + server.getPort();
	}

	/** Offers this version and package; md5 null means the package's own. */
	public synchronized void offer(int versionId, byte[] apk, String md5) {
		this.versionId = versionId;
		this.apk = apk;
		this.md5 = md5 != null ? md5 : md5(apk);
	}

	public synchronized List<String> paths() {
		return new ArrayList<>(paths);
	}

	public void shutdown() throws IOException {
		server.shutdown();
	}

	private synchronized MockResponse answer(String path) {
		paths.add(path);
		if (path.startsWith("/stb/getUpgradeInfor/")) {
			return new MockResponse().setBody("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<upgrade platformId=\""
					+ path.split("/")[4] + "\" versionId=\"" + versionId + "\" versionName=\"" + versionId
					+ "\" packageType=\"apk\" packageLocation=\"" + url() + "/ifa.apk\" packageStatus=\"1\""
					+ " upgradeState=\"1\" isForce=\"0\" md5=\"" + md5 + "\"/>");
		}
		if (path.equals("/ifa.apk")) {
			return chunked ? new MockResponse().setChunkedBody(new Buffer().write(apk), 4)
					: new MockResponse().setBody(new Buffer().write(apk));
		}
		return new MockResponse().setResponseCode(404);
	}

	private static String md5(byte[] data) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
