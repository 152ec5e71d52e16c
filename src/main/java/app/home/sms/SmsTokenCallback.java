package app.home.sms;

import android.os.Message;
import android.text.TextUtils;

import com.cmcc.migusso.sdk.auth.TokenListener;
import com.cmcc.migusso.sdk.homesdk.HomeSmsLoginActivity;

import java.util.Timer;

import org.json.JSONObject;

/**
 * Handles the reply to the SMS code request: any failure is posted to the activity's handler as
 * message 19, and success starts the resend countdown.
 */
public final class SmsTokenCallback implements TokenListener {
    final HomeSmsLoginActivity activity;

    public SmsTokenCallback(HomeSmsLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGetTokenComplete(JSONObject jSONObject) {
        // A null reply is a failure with a fixed text; arg1 stays 0 because Message.obtain()
        // returns a cleared message.
        if (jSONObject == null) {
            Message obtain = Message.obtain();
            obtain.what = 19;
            obtain.obj = new String("获取短信验证码失败");
            if (HomeSmsLoginActivity.getHandler(this.activity) != null) {
                HomeSmsLoginActivity.getHandler(this.activity).sendMessage(obtain);
            }
            return;
        }
        // A missing resultCode reads as -1, which takes the failure path like any code other than
        // 102000.
        int optInt = jSONObject.optInt("resultCode", -1);
        if (optInt != 102000) {
            Message obtain2 = Message.obtain();
            obtain2.what = 19;
            obtain2.arg1 = optInt;
            // For 103510 the handler gets the reply's smsCode field as text. Other codes use the
            // activity's text for that code, or the reply's resultString when no such text exists.
            if (optInt == 103510) {
                obtain2.obj = jSONObject.optString("smsCode");
            } else {
                String messageForCode = HomeSmsLoginActivity.resolveErrorMessage(optInt);
                if (TextUtils.isEmpty(messageForCode)) {
                    obtain2.obj = jSONObject.optString("resultString");
                } else {
                    obtain2.obj = messageForCode;
                }
            }
            // If the activity has no handler, the message is dropped.
            if (HomeSmsLoginActivity.getHandler(this.activity) != null) {
                HomeSmsLoginActivity.getHandler(this.activity).sendMessage(obtain2);
                return;
            }
            return;
        }
        // Daemon timer, first tick at once, then one every 1000 ms.
        HomeSmsLoginActivity.setCountdownTimer(this.activity, new Timer(true));
        HomeSmsLoginActivity.getCountdownTimer(this.activity).schedule(new SmsLoginCountdownTask(this), 0, 1000);
    }
}
