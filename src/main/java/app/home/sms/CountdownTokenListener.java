/*
 * Handles the SDK's reply to a request for an SMS verification code by posting to the presenter's
 * messageHandler. Failures go out as what 19 with the result code in arg1. Success posts what 21
 * and starts a one-second countdown timer on the presenter.
 */
package app.home.sms;

import android.os.Message;
import android.text.TextUtils;

import com.cmcc.migusso.sdk.auth.TokenListener;

import java.util.Timer;

import org.json.JSONObject;

public final class CountdownTokenListener implements TokenListener {
    final LoginPresenter presenter;

    public CountdownTokenListener(LoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onGetTokenComplete(JSONObject json) {
        if (json == null) {
            Message msg = Message.obtain();
            msg.what = 19;
            msg.obj = new String("");
            if (presenter.messageHandler != null) {
                presenter.messageHandler.sendMessage(msg);
            }
        } else {
            int resultCode = json.optInt("resultCode", -1);
            if (resultCode != 102000) {
                Message msg = Message.obtain();
                msg.what = 19;
                msg.arg1 = resultCode;
                // For 103510 obj carries the server's smsCode instead of display text;
                // LoginMessageHandler formats it into its restriction message.
                if (resultCode == 103510) {
                    msg.obj = json.optString("smsCode");
                } else {
                    String toShow = LoginPresenter.getErrorMessage(resultCode);
                    if (TextUtils.isEmpty(toShow)) {
                        msg.obj = json.optString("resultString");
                    } else {
                        msg.obj = toShow;
                    }
                }
                if (presenter.messageHandler != null) {
                    presenter.messageHandler.sendMessage(msg);
                }
            } else {
                if (presenter.messageHandler != null) {
                    presenter.messageHandler.sendEmptyMessage(21);
                }
                // The timer runs on a daemon thread and fires LoginCountdownTask at once, then
                // every 1000 ms. The handle is kept on the presenter so what 18 or release() can
                // cancel it.
                presenter.countdownTimer = new Timer(true);
                presenter.countdownTimer.schedule(new LoginCountdownTask(this), 0, 1000);
            }
        }
    }
}
