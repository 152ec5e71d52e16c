package com.zendarel.uem.request;

/**
 * Completion callback for HttpFetchTask, where every failure uses errCode -3.
 */
public interface RequestCallback {

	public void onSuccess(byte[] responseBody, Request request);
	public void onError(int errCode, String info);
}
