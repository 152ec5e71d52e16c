/*
 * WebView client for a protocol page. It keeps link navigation inside the same WebView and refuses
 * pages with certificate errors.
 */
package app.home.sms;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cmcc.util.LogUtil;

public final class ProtocolWebViewClient extends WebViewClient {
    @Override
    public final void onPageFinished(WebView webView, String str) {
    }

    @Override
    public final void onPageStarted(WebView webView, String str, Bitmap bitmap) {
    }

    @Override
    public final void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        LogUtil.debug("UserProtocolActivity", "onReceivedSslError");
        // Cancelling stops the load of the page with the bad certificate.
        sslErrorHandler.cancel();
        sslError.getCertificate();
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String str) {
        LogUtil.debug("UserProtocolActivity", "shouldOverrideUrlLoading.url = " + str);
        // Returning true after loadUrl tells WebView the app handled the link, so it opens in this
        // view.
        webView.loadUrl(str);
        return true;
    }
}
