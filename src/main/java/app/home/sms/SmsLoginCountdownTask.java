/*
 * Timer task that drives the SMS-code resend countdown by posting a message to the activity's
 * handler on each tick.
 */
package app.home.sms;

import com.cmcc.migusso.sdk.homesdk.HomeSmsLoginActivity;

import java.util.TimerTask;

final class SmsLoginCountdownTask extends TimerTask {
    private SmsTokenCallback owner;

    SmsLoginCountdownTask(SmsTokenCallback smsTokenCallback) {
        this.owner = smsTokenCallback;
    }

    // Ticks the countdown (17) while seconds remain, otherwise signals its end (18).
    @Override
    public final void run() {
        // Only reads the count. MessageHandler decrements it on 17 and cancels the timer on 18, so
        // ticks keep coming until that cancel.
        if (HomeSmsLoginActivity.getRemainingSeconds(this.owner.activity) > 0) {
            if (HomeSmsLoginActivity.getHandler(this.owner.activity) != null) {
                HomeSmsLoginActivity.getHandler(this.owner.activity).sendEmptyMessage(17);
            }
        } else if (HomeSmsLoginActivity.getHandler(this.owner.activity) != null) {
            HomeSmsLoginActivity.getHandler(this.owner.activity).sendEmptyMessage(18);
        }
    }
}
