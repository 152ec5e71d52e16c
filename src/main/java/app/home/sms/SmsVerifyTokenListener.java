/*
 * Turns the SMS code request result into handler messages for the verification screen and, on
 * success, starts the per-second countdown. The activity is held strongly, and VerifyCountdownTask
 * reads it through this listener's field.
 */
package app.home.sms;

import android.os.Message;
import android.text.TextUtils;

import com.cmcc.migusso.sdk.auth.TokenListener;
import com.cmcc.migusso.sdk.homesdk.HomeSecurityVerifyActivity;

import java.util.Timer;

import org.json.JSONObject;

public final class SmsVerifyTokenListener implements TokenListener {
    final HomeSecurityVerifyActivity activity;

    public SmsVerifyTokenListener(HomeSecurityVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGetTokenComplete(JSONObject response) {
        // A null response becomes message 19 with a fixed failure text and arg1 left at 0.
        if (response == null) {
            Message failure = Message.obtain();
            failure.what = 19;
            failure.obj = new String("获取短信验证码失败");
            if (HomeSecurityVerifyActivity.getHandler(activity) != null) {
                HomeSecurityVerifyActivity.getHandler(activity).sendMessage(failure);
            }
        } else {
            // A missing resultCode reads as -1, so it takes the error path with arg1 set to -1.
            int resultCode = response.optInt("resultCode", -1);
            if (resultCode != 102000) {
                Message error = Message.obtain();
                error.what = 19;
                error.arg1 = resultCode;
                String text;
                // For 103510, the response's smsCode field is the text. Otherwise the activity's
                // message for the code is used, falling back to the server's resultString when no
                // message is mapped.
                if (resultCode == 103510) {
                    text = response.optString("smsCode");
                    error.obj = text;
                } else {
                    text = HomeSecurityVerifyActivity.getErrorMessage(resultCode);
                    if (TextUtils.isEmpty(text)) {
                        error.obj = response.optString("resultString");
                    } else {
                        error.obj = text;
                    }
                }

                if (HomeSecurityVerifyActivity.getHandler(activity) != null) {
                    HomeSecurityVerifyActivity.getHandler(activity).sendMessage(error);
                }
            } else {
                if (HomeSecurityVerifyActivity.getHandler(activity) != null) {
                    // In VerifyHandler, message 23 focuses the SMS code field.
                    HomeSecurityVerifyActivity.getHandler(activity).sendEmptyMessage(23);
                }

                // The daemon timer runs its first tick immediately and then every 1000 ms. It is
                // stored on the activity so that message 18 can cancel it.
                HomeSecurityVerifyActivity.setTimer(activity, new Timer(true));
                HomeSecurityVerifyActivity.getTimer(activity).schedule(new VerifyCountdownTask(this), 0L, 1000L);
            }
        }

    }
}
