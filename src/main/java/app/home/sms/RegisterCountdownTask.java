/*
 * Timer tick for the registration code countdown. Each run finds the activity through a weak
 * reference and posts message 17 while the countdown is positive, or 18 once it reaches zero. The
 * activity's handler then decrements the count and updates the button on its own thread.
 */
package app.home.sms;

import android.content.Context;

import com.cmcc.migusso.sdk.homesdk.HomeRegisterActivity;
import com.cmcc.util.LogUtil;

import java.lang.ref.WeakReference;
import java.util.TimerTask;

public final class RegisterCountdownTask extends TimerTask {
    private WeakReference<Context> contextRef;

    public RegisterCountdownTask(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    @Override
    public final void run() {
        HomeRegisterActivity activity = (HomeRegisterActivity)this.contextRef.get();
        if (activity != null && !activity.isFinishing()) {
            if (HomeRegisterActivity.getCountdown(activity) > 0) {
                if (HomeRegisterActivity.getHandler(activity) != null) {
                    HomeRegisterActivity.getHandler(activity).sendEmptyMessage(17);
                }
            } else if (HomeRegisterActivity.getHandler(activity) != null) {
                HomeRegisterActivity.getHandler(activity).sendEmptyMessage(18);
            }
        } else {
            LogUtil.error("HomeRegisterActivity", "is null or finsih");
        }

    }
}
