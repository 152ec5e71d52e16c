package com.zendarel.uem.request.http;

import com.zendarel.uem.request.RequestCallback;
import com.zendarel.uem.request.Request;

import java.io.ByteArrayOutputStream;

public final class HttpFetchTask extends HttpTask {

	public HttpFetchTask(Request request) {
		super(request);
	}

	/**
	 * Runs synchronously on the calling thread. It is single-use because request is cleared in
	 * finally.
	 */
	public final void fetch() {
		if (request != null) {
			RequestCallback callback = request.getCallback();

			byte[] data = null;
			int statusCode;
			try {
				connection = HttpConnector.open(request);
				if (connection != null) {
					statusCode = connection.getResponseCode();
					// Tries the error stream first; a response of 400 or above goes to onError with
					// its status code and body.
					inputStream = connection.getErrorStream();
					if (inputStream == null) {
						inputStream = connection.getInputStream();
					}
					if (inputStream != null) {
						// Read the whole response body
						if (connection != null && inputStream != null) {
							ByteArrayOutputStream stream = new ByteArrayOutputStream();
							byte[] buffer = new byte[2048];
							while (true) {
								int read = inputStream.read(buffer, 0, 2048);
								if (read == -1) {
									break;
								}
								stream.write(buffer, 0, read);
							}
							data = stream.toByteArray();
							stream.close();
						}
						// An empty body yields a zero-length array, never null.
						if (data == null) {
							data = new byte[0];
						}
						if (callback != null && statusCode >= 400) {
							callback.onError(-3, "http code " + statusCode + " " + new String(data));
						} else if (callback != null) {
							callback.onSuccess(data, request);
						}
					} else {
						if (callback != null) {
							callback.onError(-3, "http code " + statusCode + "  数据流获取异常");
						}
					}
				}
			} catch (Exception e) {
				// Any exception, including one thrown from onSuccess, is reported as onError(-3).
				if (callback != null) {
					callback.onError(-3, "request error :" + e.getMessage());
				}
			} finally {
				request = null;
				close();
			}
		}
	}
}
