/*
 * Parses a login token off the main thread for the verification screen and reports the outcome
 * through the activity's handler. The activity is held weakly and checked once at the start.
 * Nothing is posted when the token process is missing, when parsing returns null, or when the
 * shared cancelled flag is set.
 */
package app.home.sms;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.cmcc.migusso.sdk.homesdk.HomeSecurityVerifyActivity;
import com.cmcc.migusso.ssoutil.UemUtils;
import com.cmcc.util.LogUtil;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public final class VerifyTokenParseThread extends Thread {
    private WeakReference<Context> contextRef = null;
    private String token;

    public VerifyTokenParseThread(Context context, String token) {
        this.contextRef = new WeakReference<>(context);
        this.token = token;
    }

    @Override
    public final void run() {
        HomeSecurityVerifyActivity activity = (HomeSecurityVerifyActivity)this.contextRef.get();
        if (activity != null && !activity.isFinishing()) {
            if (HomeSecurityVerifyActivity.getTokenProcess(activity) == null) {
                LogUtil.debug("SecVerifyActivity", "mTokenProcess is null");
            } else {
                JSONObject parsed = HomeSecurityVerifyActivity.getTokenProcess(activity).parseToken(this.token);
                // The flag is read after parseToken returns, so a cancel that arrives during
                // parsing still discards the outcome.
                if (parsed != null && !SdkConfig.getInstance().cancelled) {
                    LogUtil.debug("SecVerifyActivity", parsed.toString());
                    // A missing result field reads as false and is treated as a failure.
                    boolean success = parsed.optBoolean("result");
                    String errorString = parsed.optString("errorString");
                    Message message = Message.obtain();
                    if (success) {
                        activity.hideLoading();
                        UemUtils.actionAuth(activity, HomeSecurityVerifyActivity.getUsername(activity), 0L, System.currentTimeMillis(), UemUtils.SMSResult.SUCCESS, UemUtils.ResultCode.SUCCESS, "OK");
                        message.what = 16;
                    } else {
                        message.what = 20;
                        if (!TextUtils.isEmpty(errorString)) {
                            message.obj = errorString;
                        } else {
                            // Failures carry errorString when it is present, otherwise a fixed
                            // login-failed text; the same text goes into the failure audit event.
                            message.obj = new String("登录失败");
                        }

                        UemUtils.actionAuth(HomeSecurityVerifyActivity.getActivityContext(activity), HomeSecurityVerifyActivity.getUsername(activity), 0L, System.currentTimeMillis(), UemUtils.SMSResult.FAIL, UemUtils.ResultCode.FAIL, String.valueOf(message.obj));
                    }

                    // afterLogin runs for both success and failure, and always before the handler
                    // message is posted.
                    HomeSecurityVerifyActivity.getTokenProcess(activity).afterLogin(parsed);
                    if (HomeSecurityVerifyActivity.getHandler(activity) != null) {
                        HomeSecurityVerifyActivity.getHandler(activity).sendMessage(message);
                    }
                }
            }
        } else {
            LogUtil.error("SecVerifyActivity", "is nul or finish");
        }

    }
}
