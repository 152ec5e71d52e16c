/*
 * A background thread that turns an SMS login token into a login result and reports it to the
 * activity's handler. It parses the token through the activity's token process and records an auth
 * event as success or failure. It then runs afterLogin, resets the start time, and posts message
 * 16 on success or 20 with an error text on failure. The activity is held weakly, so the thread
 * does not keep it alive.
 */
package app.home.sms;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.cmcc.migusso.sdk.homesdk.HomeSmsLoginActivity;
import com.cmcc.migusso.ssoutil.UemUtils;
import com.cmcc.util.LogUtil;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public final class LoginThread extends Thread {
    private String token;
    private WeakReference<Context> contextRef = null;

    public LoginThread(Context context, String token) {
        this.contextRef = new WeakReference<Context>(context);
        this.token = token;
    }

    @Override
    public final void run() {
        // The cast assumes the context passed in is a HomeSmsLoginActivity.
        HomeSmsLoginActivity context = (HomeSmsLoginActivity) this.contextRef.get();
        if (context == null || context.isFinishing()) {
            LogUtil.error("HomeSmsLoginActivity", "is nul or finish");
            return;
        }
        if (HomeSmsLoginActivity.getTokenProcess(context) == null) {
            LogUtil.debug("HomeSmsLoginActivity", "mTokenProcess is null");
            return;
        }
        JSONObject parsed = HomeSmsLoginActivity.getTokenProcess(context).parseToken(this.token);
        // A null parse, or a login already cancelled through the shared config, ends the thread
        // silently, with no message and no afterLogin.
        if (parsed == null || SdkConfig.getInstance().cancelled) {
            return;
        }
        LogUtil.debug("HomeSmsLoginActivity", parsed.toString());
        boolean result = parsed.optBoolean("result");
        String errorString = parsed.optString("errorString");
        Message message = Message.obtain();
        if (result) {
            // Only the success path hides loading here; on failure, MessageHandler hides it when
            // it handles message 20.
            context.hideLoading();
            UemUtils.actionAuth(context, HomeSmsLoginActivity.getPhoneNumber(context), HomeSmsLoginActivity.getStartTime(context), System.currentTimeMillis(),
                    UemUtils.SMSResult.SUCCESS, UemUtils.ResultCode.SUCCESS, "OK");
            message.what = 16;
        } else {
            message.what = 20;
            // On failure the server's errorString is used when present, otherwise a default
            // login-failed text; arg1 stays 0.
            if (!TextUtils.isEmpty(errorString)) {
                message.obj = errorString;
            } else {
                message.obj = new String("登录失败");
            }
            UemUtils.actionAuth(HomeSmsLoginActivity.getContext(context), HomeSmsLoginActivity.getPhoneNumber(context), HomeSmsLoginActivity.getStartTime(context),
                    System.currentTimeMillis(), UemUtils.SMSResult.FAIL, UemUtils.ResultCode.FAIL, String.valueOf(message.obj));
        }
        // afterLogin runs on this background thread before the message is posted, for both
        // outcomes.
        HomeSmsLoginActivity.getTokenProcess(context).afterLogin(parsed);
        HomeSmsLoginActivity.resetStartTime(context);
        // Without a handler, the result message is dropped.
        if (HomeSmsLoginActivity.getHandler(context) != null) {
            HomeSmsLoginActivity.getHandler(context).sendMessage(message);
        }
    }
}
