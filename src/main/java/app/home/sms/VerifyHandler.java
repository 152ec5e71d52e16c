/*
 * Applies verification screen updates on the handler's looper. It reaches the activity through a
 * weak reference, so messages arriving after the activity is gone or finishing are only logged.
 * Messages come from VerifyTokenParseThread (16, 20), SmsVerifyTokenListener (19, 23) and
 * VerifyCountdownTask (17, 18). An exception inside any branch is logged and swallowed.
 */
package app.home.sms;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.cmcc.migusso.sdk.homesdk.HomeSecurityVerifyActivity;
import com.cmcc.util.LogUtil;
import com.cmcc.util.ResourceUtil;

import java.lang.ref.WeakReference;
import java.util.Timer;

public final class VerifyHandler extends Handler {
    private WeakReference<Context> contextRef = null;

    public VerifyHandler(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    @Override
    public final void handleMessage(Message message) {
        HomeSecurityVerifyActivity activity = (HomeSecurityVerifyActivity)this.contextRef.get();
        if (activity != null && !activity.isFinishing()) {
            try {
                switch(message.what) {
                    // Posted by VerifyTokenParseThread on a successful login. Returns RESULT_OK (-1) to
                    // the caller.
                    case 16:
                        activity.setResult(-1);
                        activity.finish();
                        break;
                    case 17:
                        // Unit 0 is TypedValue.COMPLEX_UNIT_PX. The label shows the seconds before
                        // the decrement: with 60 left it reads 60 and the count drops to 59, while
                        // the button stays disabled.
                        float dimen = ResourceUtil.getDimen(HomeSecurityVerifyActivity.getActivityContext(activity), "tv_dimen_21sp");
                        HomeSecurityVerifyActivity.getSmsButton(activity).setTextSize(0, dimen);
                        HomeSecurityVerifyActivity.getSmsButton(activity).setText(String.format("%d秒后重新获取", HomeSecurityVerifyActivity.getRemainingSeconds(activity)));
                        HomeSecurityVerifyActivity.decrementRemainingSeconds(activity);
                        HomeSecurityVerifyActivity.getSmsButton(activity).setEnabled(false);
                        break;
                    case 18:
                        // Cancelling and clearing the timer stops further ticks. The seconds are
                        // then reset to the total, so the next request counts down from the start.
                        if (HomeSecurityVerifyActivity.getTimer(activity) != null) {
                            HomeSecurityVerifyActivity.getTimer(activity).cancel();
                            HomeSecurityVerifyActivity.setTimer(activity, (Timer)null);
                        }

                        dimen = ResourceUtil.getDimen(HomeSecurityVerifyActivity.getActivityContext(activity), "tv_dimen_28sp");
                        HomeSecurityVerifyActivity.getSmsButton(activity).setTextSize(0, dimen);
                        HomeSecurityVerifyActivity.setRemainingSeconds(activity, HomeSecurityVerifyActivity.getCountdownTotal(activity));
                        HomeSecurityVerifyActivity.getSmsButton(activity).setText(" 获取验证码");
                        HomeSecurityVerifyActivity.getSmsButton(activity).setEnabled(true);
                        break;
                    case 19:
                        // Shows the error for the code in arg1 with obj as its text, then
                        // re-enables the button so the user can request a new code.
                        HomeSecurityVerifyActivity.handleErrorCode(activity, message.arg1, message.obj.toString());
                        HomeSecurityVerifyActivity.getSmsButton(activity).setEnabled(true);
                        break;
                    case 20:
                        // Login failures carry their text in obj; the loading indicator is hidden
                        // whether or not text is present.
                        if (message.obj != null) {
                            HomeSecurityVerifyActivity.handleErrorCode(activity, message.arg1, message.obj.toString());
                        }

                        activity.hideLoading();
                        break;
                    case 23:
                        // Focuses the SMS code field and hands it to hookEditText.
                        HomeSecurityVerifyActivity.getSmsCodeEt(activity).requestFocus();
                        HomeSecurityVerifyActivity.hookEditText(activity, HomeSecurityVerifyActivity.getSmsCodeEt(activity));
                }
            } catch (Exception e) {
                LogUtil.error("SecVerifyActivity", e.getLocalizedMessage(), e);
            }
        } else {
            LogUtil.error("SecVerifyActivity", "is null or finish");
        }

    }
}
