package app.home.sms;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.cmcc.migusso.sdk.homesdk.HomeSmsLoginActivity;

public final class LoginInputWatcher implements TextWatcher {
    private HomeSmsLoginActivity activity;

    public LoginInputWatcher(HomeSmsLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Enables the button only when the phone field is non-empty and no countdown is running,
        // that is, when the remaining seconds equal the total. Clearing the field disables it.
        HomeSmsLoginActivity.setPhoneFilled(activity, !TextUtils.isEmpty(editable.toString()));
        if (HomeSmsLoginActivity.isPhoneFilled(activity) && HomeSmsLoginActivity.getRemainingSeconds(activity) == HomeSmsLoginActivity.getTotalCountdown(activity)) {
            HomeSmsLoginActivity.getValidateButton(activity).setEnabled(true);
        } else if (!HomeSmsLoginActivity.isPhoneFilled(activity)) {
            HomeSmsLoginActivity.getValidateButton(activity).setEnabled(false);
        }

    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
    }
}
