/*
 * Receives the token request result for the security verification screen. It holds the activity
 * weakly, so a late callback is dropped once the activity is gone or finishing. For a live
 * activity it restores the button from the activity's flag and passes the response to the
 * activity. It then records an SMS login event with a start time of 0 and the current time as the
 * end.
 */
package app.home.sms;

import com.cmcc.migusso.sdk.auth.TokenListener;
import com.cmcc.migusso.sdk.homesdk.HomeSecurityVerifyActivity;
import com.cmcc.migusso.ssoutil.UemUtils;
import com.cmcc.util.LogUtil;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public final class SecurityTokenListener implements TokenListener {
    private WeakReference<HomeSecurityVerifyActivity> activityRef = null;

    public SecurityTokenListener(HomeSecurityVerifyActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public final void onGetTokenComplete(JSONObject response) {
        HomeSecurityVerifyActivity activity = this.activityRef.get();
        if (activity != null && !activity.isFinishing()) {
            activity.setButtonEnabled(HomeSecurityVerifyActivity.isEnableFlag(activity));
            HomeSecurityVerifyActivity.handleSmsResponse(activity, response);
            UemUtils.actionLogin(activity, HomeSecurityVerifyActivity.getUsername(activity), UemUtils.LoginType.SMSLOGIN, UemUtils.AccountType.ACCOUNTLOGIN, 0L, System.currentTimeMillis(), response);
        } else {
            LogUtil.error("SecVerifyActivity", "is null or finish...");
        }

    }
}
