/*
 * Shows the user protocol page in a WebView. loadConfig takes the page URL from SdkConfig.
 * onCreate sets the layout, applies an optional background resource, configures the WebView and
 * then loads the URL. The page title is empty and clicks are ignored.
 */
package com.cmcc.migusso.sdk.homesdk;

import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.cmcc.migusso.sdk.activity.UserProtocolBaseActivity;
import com.cmcc.util.ResourceUtil;

import app.home.sms.ProtocolWebViewClient;
import app.home.sms.SdkConfig;

public class HomeUserProtocolActivity extends UserProtocolBaseActivity {
  private String protocolUrl;
  private WebView webView;
  private LinearLayout rootLayout;

  @Override
  protected final void loadConfig() {
    this.protocolUrl = SdkConfig.getInstance().protocolUrl;
  }

  @Override
  protected final String getPageTitle() {
    return "";
  }

  @Override
  public void onClick(View v) {
  }

  @Override
  protected void onCreate(Bundle icicle) {
    super.onCreate(icicle);
    setContentView(ResourceUtil.getLayoutId(this, "home_activity_protocol"));
    int bg = SdkConfig.getInstance().protocolBackground;

    rootLayout = (LinearLayout) findViewById(ResourceUtil.getId(this, "root_framelayout"));
    // Only a positive resource id replaces the background; 0 keeps the layout's own.
    if (bg > 0) {
      rootLayout.setBackgroundResource(bg);
    }

    this.webView = ((WebView) findViewById(ResourceUtil.getId(this, "")));
    webView.requestFocus();
    webView.setVerticalScrollBarEnabled(false);
    webView.getSettings().setJavaScriptEnabled(true);
    // JavaScript is on, so these interface names are removed to stop loaded pages from calling
    // objects registered under them.
    webView.removeJavascriptInterface("searchBoxJavaBridge_");
    webView.removeJavascriptInterface("accessibility");
    webView.removeJavascriptInterface("accessibilityTraversal");
    webView.getSettings().setSavePassword(false);
    webView.getSettings().setDefaultTextEncodingName("");
    webView.setBackgroundColor(Color.alpha(0));
    if (Build.VERSION.SDK_INT >= 19) {
      // Turning the cache off makes every load fetch the page again.
      webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    }
    // 从4.4版本后能看到webview的调试开关。
    if (Build.VERSION.SDK_INT >= 19) {
      // WebView debugging follows the app's debuggable flag, so it is on only in debuggable
      // builds.
      WebView.setWebContentsDebuggingEnabled(
          (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
    }
    // 5.0以上https页面不加载http资源（不允许混合加载）
    if (Build.VERSION.SDK_INT >= 21) {
      webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
    }
    webView.getSettings().setAppCacheEnabled(false);
    webView.setBackgroundColor(Color.TRANSPARENT);
    // ProtocolWebViewClient receives this WebView's navigation callbacks; the URL is loaded only
    // after all settings above are in place.
    webView.setWebViewClient(new ProtocolWebViewClient());

    webView.loadUrl(protocolUrl);
  }
}
