/*
 * When a dialog is cancelled, marks the shared SDK config as cancelled and tells the activity's
 * token process that login was cancelled.
 */
package app.home.sms;

import android.content.DialogInterface;

import com.cmcc.migusso.sdk.homesdk.HomeSmsLoginActivity;

public final class CancelListener implements DialogInterface.OnCancelListener {
    private HomeSmsLoginActivity activity;

    public CancelListener(HomeSmsLoginActivity context) {
        this.activity = context;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // Set first so LoginThread, which checks this flag, drops any token result that arrives
        // later.
        SdkConfig.getInstance().cancelled = true;
        HomeSmsLoginActivity.getTokenProcess(this.activity).loginCancel(true);
    }
}
