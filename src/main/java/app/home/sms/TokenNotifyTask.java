/*
 * Builds a small JSON result carrying the presenter's QR session id and delivers it to a
 * TokenListener on the thread that LoginPresenter.notifyAppSession starts.
 */
package app.home.sms;

import android.text.TextUtils;

import com.cmcc.migusso.sdk.auth.TokenListener;

import org.json.JSONException;
import org.json.JSONObject;

final class TokenNotifyTask implements Runnable {
    private LoginPresenter mPresenter;
    private TokenListener listener;

    TokenNotifyTask(LoginPresenter presenter, TokenListener listener) {
        this.mPresenter = presenter;
        this.listener = listener;
    }

    @Override
    public void run() {
        JSONObject json = new JSONObject();
        try {
            // Without a session id, the sessionid field gets a fixed value instead of the
            // presenter's.
            if (TextUtils.isEmpty(mPresenter.sessionId)) {
                json.put("resultCode", "");
                json.put("resultString", "");
                json.put("sessionid", "");
            } else {
                json.put("resultCode", "");
                json.put("resultString", "");
                json.put("sessionid", mPresenter.sessionId);
            }
            // With a null listener the built result is simply discarded.
            if (listener != null) {
                listener.onGetTokenComplete(json);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
