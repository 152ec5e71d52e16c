/*
 * One countdown tick for the verification screen: posts 17 while the activity's remaining seconds
 * are positive, otherwise 18. Decrementing the count and cancelling the timer are left to the
 * handler's thread.
 */
package app.home.sms;

import com.cmcc.migusso.sdk.homesdk.HomeSecurityVerifyActivity;

import java.util.TimerTask;

final class VerifyCountdownTask extends TimerTask {
    private SmsVerifyTokenListener owner;

    VerifyCountdownTask(SmsVerifyTokenListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (HomeSecurityVerifyActivity.getRemainingSeconds(owner.activity) > 0) {
            if (HomeSecurityVerifyActivity.getHandler(owner.activity) != null) {
                HomeSecurityVerifyActivity.getHandler(owner.activity).sendEmptyMessage(17);
            }
        } else if (HomeSecurityVerifyActivity.getHandler(owner.activity) != null) {
            HomeSecurityVerifyActivity.getHandler(owner.activity).sendEmptyMessage(18);
        }

    }
}
