/*
 * Receives the SDK's QR-image reply and stores its session id and image path on the presenter. It
 * then posts what 512 so uiHandler loads and shows the image, and forwards the session to the
 * app's sessionid listener when one is set.
 */
package app.home.sms;

import android.os.Message;
import android.text.TextUtils;

import com.cmcc.migusso.sdk.auth.TokenListener;
import com.cmcc.util.LogUtil;

import org.json.JSONObject;

final class QrImageListener implements TokenListener {
    private LoginPresenter mPresenter;

    QrImageListener(LoginPresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void onGetTokenComplete(JSONObject json) {
        // A reply that arrives after the screen was released is dropped.
        if (mPresenter.authApi == null) {
            return;
        }
        LogUtil.info("home getImg onGetTokenComplete: " + json.toString());
        mPresenter.sessionId = json.optString("sessionid");
        mPresenter.qrImagePath = json.optString("path");
        // Without a path no 512 is posted, so no image load is triggered.
        if (!TextUtils.isEmpty(mPresenter.qrImagePath)) {
            Message msg = Message.obtain();
            msg.what = 512;
            mPresenter.uiHandler.sendMessage(msg);
        }
        if (mPresenter.authApi.getSessionidListener() != null) {
            LogUtil.info("home getSessionidListener not null");
            // sessionId was set above and is read by TokenNotifyTask on its own thread.
            mPresenter.notifyAppSession(mPresenter.authApi.getSessionidListener());
        } else {
            LogUtil.info("home getSessionidListener  null");
        }
    }
}
