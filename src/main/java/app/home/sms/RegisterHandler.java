/*
 * Handles the registration screen's messages on the handler's looper. It reaches the activity
 * through a weak reference, so queued messages are only logged once the activity is gone or
 * finishing. The countdown pair works with RegisterCountdownTask: 17 shows and decrements the
 * seconds, and 18 stops the timer and restores the button. The other codes report errors, switch
 * to password login or close the screen. An exception in any branch is logged and swallowed.
 */
package app.home.sms;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.cmcc.migusso.sdk.homesdk.HomeRegisterActivity;
import com.cmcc.util.LogUtil;
import com.cmcc.util.ResourceUtil;

import java.lang.ref.WeakReference;
import java.util.Timer;

public final class RegisterHandler extends Handler {
    private WeakReference<Context> contextRef = null;

    public RegisterHandler(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    @Override
    public final void handleMessage(Message message) {
        HomeRegisterActivity activity = (HomeRegisterActivity)this.contextRef.get();
        if (activity != null && !activity.isFinishing()) {
            try {
                switch(message.what) {
                    case 17:
                        // Unit 0 in setTextSize is TypedValue.COMPLEX_UNIT_PX, so the dimension is
                        // applied as pixels.
                        float dimen = ResourceUtil.getDimen(HomeRegisterActivity.getContext(activity), "tv_dimen_21sp");
                        HomeRegisterActivity.getCodeButton(activity).setTextSize(0, dimen);
                        // The label shows the value before the decrement. With a countdown of 60
                        // the button reads 60 and the field drops to 59, and the button stays
                        // disabled throughout.
                        HomeRegisterActivity.getCodeButton(activity).setText(String.format("%d秒后重新获取", HomeRegisterActivity.getCountdown(activity)));
                        HomeRegisterActivity.decrementCountdown(activity);
                        HomeRegisterActivity.getCodeButton(activity).setEnabled(false);
                        break;
                    case 18:
                        if (HomeRegisterActivity.getTimer(activity) != null) {
                            HomeRegisterActivity.getTimer(activity).cancel();
                            HomeRegisterActivity.setTimer(activity, (Timer)null);
                        }

                        // The countdown is reset to the total before the button is re-enabled, so
                        // the next request counts from the full value.
                        HomeRegisterActivity.setCountdown(activity, HomeRegisterActivity.getTotalSeconds(activity));
                        dimen = ResourceUtil.getDimen(HomeRegisterActivity.getContext(activity), "tv_dimen_28sp");
                        HomeRegisterActivity.getCodeButton(activity).setTextSize(0, dimen);
                        HomeRegisterActivity.getCodeButton(activity).setText(" 获取验证码");
                        HomeRegisterActivity.getCodeButton(activity).setEnabled(true);
                        break;
                    // Error text is shown only when obj is set, but the button is re-enabled
                    // either way.
                    case 19:
                        if (message.obj != null) {
                            activity.handleError(message.arg1, message.obj.toString());
                        }

                        HomeRegisterActivity.getCodeButton(activity).setEnabled(true);
                        break;
                    // Hides the loading indicator before re-enabling the button and reporting any
                    // error.
                    case 20:
                        activity.hideLoading();
                        HomeRegisterActivity.getCodeButton(activity).setEnabled(true);
                        if (message.obj != null) {
                            activity.handleError(message.arg1, message.obj.toString());
                        }
                        break;
                    case 21:
                        HomeRegisterActivity.loginByPassword(activity);
                        HomeRegisterActivity.getCodeButton(activity).setEnabled(true);
                        break;
                    case 22:
                        activity.hideLoading();
                        activity.finish();
                        break;
                    // -1 is Activity.RESULT_OK; by contrast, 22 finishes without setting a result.
                    case 23:
                        activity.hideLoading();
                        activity.setResult(-1);
                        activity.finish();
                        break;
                    // Focuses the code field, then passes it to hideSoftInput.
                    case 24:
                        HomeRegisterActivity.getCodeEdit(activity).requestFocus();
                        activity.hideSoftInput(HomeRegisterActivity.getCodeEdit(activity));
                }
            } catch (Exception e) {
                LogUtil.error("HomeRegisterActivity", e.getLocalizedMessage(), e);
            }
        } else {
            LogUtil.error("HomeRegisterActivity", "is null or finish");
        }

    }
}
