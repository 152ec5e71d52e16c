/*
 * Listener for the SMS-code request. Failures post message 19 to the activity's handler with an
 * error text. Success starts a daemon timer that runs the countdown task every second.
 */
package app.home.sms;

import android.os.Message;
import android.text.TextUtils;

import com.cmcc.migusso.sdk.auth.TokenListener;
import com.cmcc.migusso.sdk.homesdk.HomeSmsLoginActivity;

import java.util.Timer;

import org.json.JSONObject;

public final class SmsTokenCallback implements TokenListener {
    /**
     * Package-visible so SmsLoginCountdownTask can reach the activity.
     */
    final HomeSmsLoginActivity activity;

    public SmsTokenCallback(HomeSmsLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGetTokenComplete(JSONObject response) {
        // A null response sends a generic failure text, with arg1 left at 0.
        if (response == null) {
            Message failure = Message.obtain();
            failure.what = 19;
            failure.obj = new String("获取短信验证码失败");
            if (HomeSmsLoginActivity.getHandler(this.activity) != null) {
                HomeSmsLoginActivity.getHandler(this.activity).sendMessage(failure);
            }
            return;
        }
        // A missing resultCode reads as -1 and so counts as a failure; only 102000 is success.
        int resultCode = response.optInt("resultCode", -1);
        if (resultCode != 102000) {
            Message error = Message.obtain();
            error.what = 19;
            error.arg1 = resultCode;
            // For 103510, the text comes from the response's smsCode field instead of a message
            // lookup.
            if (resultCode == 103510) {
                error.obj = response.optString("smsCode");
            } else {
                String messageForCode = HomeSmsLoginActivity.resolveErrorMessage(resultCode);
                // Falls back to the server's resultString when no local message exists for the
                // code.
                if (TextUtils.isEmpty(messageForCode)) {
                    error.obj = response.optString("resultString");
                } else {
                    error.obj = messageForCode;
                }
            }
            if (HomeSmsLoginActivity.getHandler(this.activity) != null) {
                HomeSmsLoginActivity.getHandler(this.activity).sendMessage(error);
                return;
            }
            return;
        }
        // True makes this a daemon timer; the first tick runs at once, then one runs every 1000
        // ms.
        HomeSmsLoginActivity.setCountdownTimer(this.activity, new Timer(true));
        HomeSmsLoginActivity.getCountdownTimer(this.activity).schedule(new SmsLoginCountdownTask(this), 0, 1000);
    }
}
