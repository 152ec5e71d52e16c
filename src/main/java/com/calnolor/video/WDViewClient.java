package com.calnolor.video;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The engine's web view client. It keeps, for the scripts, whether the web view has a page to go
 * back to.
 */
public class WDViewClient extends WebViewClient {
	private static boolean backFlag = false;

	public static boolean getBackFlag() {
		return backFlag;
	}

	@Override
	public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
		super.doUpdateVisitedHistory(view, url, isReload);
		backFlag = view.canGoBack();
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		backFlag = view.canGoBack();
	}
}
