/*
 * Token listener for the login request. On completion it sets the activity's button enabled state
 * from the SDK flag, hands the response to the activity, and records a login event with its start
 * and end times.
 */
package app.home.sms;

import com.cmcc.migusso.sdk.auth.TokenListener;
import com.cmcc.migusso.sdk.homesdk.HomeSmsLoginActivity;
import com.cmcc.migusso.ssoutil.UemUtils;
import com.cmcc.util.LogUtil;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public final class LoginTokenCallback implements TokenListener {
    private WeakReference<HomeSmsLoginActivity> activityRef = null;

    public LoginTokenCallback(HomeSmsLoginActivity activity) {
        activityRef = new WeakReference<HomeSmsLoginActivity>(activity);
    }

    @Override
    public final void onGetTokenComplete(JSONObject response) {
        HomeSmsLoginActivity context = this.activityRef.get();
        // Results that arrive after the activity is gone or finishing are only logged.
        if (context == null || context.isFinishing()) {
            LogUtil.error("HomeSmsLoginActivity", "is null or finish...");
            return;
        }
        context.setButtonEnabled(HomeSmsLoginActivity.getSdkFlag(context));
        HomeSmsLoginActivity.handleTokenResult(context, response);
        UemUtils.actionLogin(context, HomeSmsLoginActivity.getPhoneNumber(context), UemUtils.LoginType.SMSLOGIN, UemUtils.AccountType.ACCOUNTLOGIN, HomeSmsLoginActivity.getStartTime(context), System.currentTimeMillis(), response);
    }
}
