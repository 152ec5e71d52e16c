package com.zendarel.uem.request.http;

import com.zendarel.uem.request.HttpMethod;
import com.zendarel.uem.request.Request;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public final class HttpConnector {
	/**
	 * Builds "k1=v1&k2=v2" in the map's key order. Keys are trimmed but not encoded, and values
	 * are URL-encoded as UTF-8. Returns null for a null or empty map.
	 */
	private static String encodeParams(Map map) {
		String params = null;
		if (map != null && map.size() > 0) {
			StringBuffer buffer = new StringBuffer("");
			try {
				Object[] keys = map.keySet().toArray();
				for (int i = 0; i < keys.length; i++) {
					String key = (String) keys[i];
					String value = (String) map.get(key);
					buffer.append(key.trim() + "=" + URLEncoder.encode(value, "UTF-8"));
					buffer.append("&");
				}
			} catch (Exception e) {
			}
			// Drops the trailing "&", so {a:"x y"} gives "a=x+y".
			params = buffer.substring(0, buffer.length() - 1);
		}
		return params;
	}

	public static HttpURLConnection open(Request request) throws IOException,
			KeyManagementException, NoSuchAlgorithmException {
		String urlGet = null;
		String s = request.getUrl();
		HttpMethod method = request.getMethod();
		URL url = null;
		if (method == HttpMethod.GET) {
			StringBuffer buffer = new StringBuffer();
			buffer.append(s.trim());
			Map params = request.getParams();
			if (s.contains("?") && s.indexOf("?") != s.length() - 1 && params != null
					&& params.size() > 0) {
				buffer.append("&");
			} else if (!s.contains("?") && params != null && params.size() > 0) {
				buffer.append("?");
			}
			String values = null;
			if (params != null && params.size() > 0) {
				values = encodeParams(params);
			}
			if (values != null && values.trim().length() > 0) {
				buffer.append(values);
			}
			urlGet = buffer.toString();
			url = new URL(urlGet);
		} else {
			url = new URL(s);
		}
		HttpURLConnection connection = null;
		// Both branches yield the same connection, and no extra TLS setup is applied here.
		if (url.getProtocol().toLowerCase().equals("https")) {
			HttpsURLConnection httpsCon = (HttpsURLConnection) url.openConnection();
			connection = httpsCon;
		} else {
			connection = (HttpURLConnection) url.openConnection();
		}
		// 60,000 ms (60 s) for both connect and read.
		connection.setConnectTimeout(60000);
		connection.setReadTimeout(60000);
		connection
				.addRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:25.0) Gecko/20100101 Firefox/25.0");
		if (method == HttpMethod.GET) {
			connection.setRequestMethod(HttpMethod.GET.getName());
			connection.setUseCaches(false);
			connection.setDoInput(true);
			connection.setRequestProperty("Accept-Charset", "UTF-8");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		} else if (method == HttpMethod.POST) {
			connection.setRequestMethod(HttpMethod.POST.getName());
			connection.setUseCaches(false);
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setRequestProperty("Accept-Charset", "UTF-8");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			Map params = request.getParams();
			String values = null;
			if (params != null && params.size() > 0) {
				values = encodeParams(params);
			}
			// The body is written before connect(), since getOutputStream itself opens the
			// connection.
			if (values != null && values.length() > 1) {
				OutputStream outputStream = connection.getOutputStream();
				outputStream.write(values.getBytes());
				outputStream.flush();
				outputStream.close();
			}
		} else {
			connection.setRequestMethod(HttpMethod.GET.getName());
			connection.setRequestProperty("Accept-Charset", "UTF-8");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			connection.setUseCaches(false);
			connection.setDoOutput(true);
		}

		// Returns an already connected connection, which the caller must read and disconnect.
		connection.connect();
		return connection;
	}
}
