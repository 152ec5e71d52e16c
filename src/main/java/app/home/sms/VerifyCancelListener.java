package app.home.sms;

import android.content.DialogInterface;

import com.cmcc.migusso.sdk.homesdk.HomeSecurityVerifyActivity;

public final class VerifyCancelListener implements DialogInterface.OnCancelListener {
    private HomeSecurityVerifyActivity activity;

    public VerifyCancelListener(HomeSecurityVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // The shared cancelled flag is set before cancelling, so a VerifyTokenParseThread finishing
        // afterwards discards its result.
        SdkConfig.getInstance().cancelled = true;
        HomeSecurityVerifyActivity.getTokenProcess(activity).loginCancel(true);
    }
}
