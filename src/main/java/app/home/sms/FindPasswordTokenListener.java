/*
 * Handles the token-service result of requesting an SMS code in the password-recovery flow. A null
 * result, or a resultCode other than 102000, posts message 19 with a text to the activity's
 * handler; for 103510 that text is the result's smsCode field instead of an error message. On
 * 102000 it posts message 24 and starts a daemon Timer. The Timer runs FindPasswordCountdownTask
 * every second and is stored on the activity.
 */
package app.home.sms;

import android.os.Message;
import android.text.TextUtils;

import com.cmcc.migusso.sdk.auth.TokenListener;
import com.cmcc.migusso.sdk.homesdk.HomeFindPasswordActivity;

import java.util.Timer;

import org.json.JSONObject;

/**
 * TOKEN回调对象.
 * 
 *
 */
public final class FindPasswordTokenListener implements TokenListener {

    /** Activity. */
    private HomeFindPasswordActivity activity;

    /**
     * 构造方法.
     * 
     * @param oActivity Activity对象
     */
    public FindPasswordTokenListener(final HomeFindPasswordActivity oActivity) {
        this.activity = oActivity;
    }

    @Override
    public void onGetTokenComplete(final JSONObject jsonObj) {
        // 如果有异常或结果则发送通知
        if (null == jsonObj) {
            Message oMessage = Message.obtain();
            // Message 19 reports failure; a null result has no text, so obj is an empty string.
            oMessage.what = 19;
            oMessage.obj = new String("");
            if (HomeFindPasswordActivity.getHandler(this.activity) != null) {
                HomeFindPasswordActivity.getHandler(this.activity).sendMessage(oMessage);
            }
        } else {
            // A missing resultCode becomes -1 and so is handled as a failure.
            int resultCode = jsonObj.optInt("resultCode", -1);
            if (resultCode != 102000) {
                Message oMessage = Message.obtain();
                oMessage.what = 19;
                oMessage.arg1 = resultCode;
                // 如果不成功，则发送错误消息
                if (resultCode == 103510) {
                    // For 103510 the message carries the smsCode field, which optString turns into
                    // an empty string when the key is absent.
                    String smsCode = jsonObj.optString("smsCode");
                    oMessage.obj = smsCode;
                } else {
                    // A mapped text for the code is preferred; when there is none, the server's
                    // resultString is shown.
                    String message = HomeFindPasswordActivity.getErrorMessage(resultCode);
                    if (TextUtils.isEmpty(message)) {
                        oMessage.obj = jsonObj.optString("resultString");
                    } else {
                        oMessage.obj = message;
                    }
                }
                if (HomeFindPasswordActivity.getHandler(this.activity) != null) {
                    HomeFindPasswordActivity.getHandler(this.activity).sendMessage(oMessage);
                }
            } else {
                // 如果成功，则发送消息并开始倒计时
                if (HomeFindPasswordActivity.getHandler(this.activity) != null) {
                    // The success message is posted before the countdown is scheduled.
                    HomeFindPasswordActivity.getHandler(this.activity).sendEmptyMessage(24);
                }
                
                   // The new timer is stored first and then read back through getCountdownTimer,
                   // so the task runs on the instance just set; passing true makes its thread a
                   // daemon.
                   HomeFindPasswordActivity.setCountdownTimer(activity
                           , new Timer(true));
                   // A delay of 0 and a period of 1000 ms give a first tick at once, then one per
                   // second.
                   HomeFindPasswordActivity.getCountdownTimer(this.activity).schedule(
                           new FindPasswordCountdownTask(HomeFindPasswordActivity.getContext(this.activity)),
                           0L, 1000L);
              
            }

        }
    }

}
