/*
 * Applies login and SMS-code events to the activity by message code, on the handler's thread. Code
 * 16 finishes with RESULT_OK unless a result string and an implicit value are both set. Codes 17
 * and 18 tick and end the resend countdown on the code button. Codes 19 and 20 show an error: 19
 * re-enables the code button and 20 hides loading. Any exception is logged rather than thrown.
 */
package app.home.sms;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.cmcc.migusso.sdk.homesdk.HomeSmsLoginActivity;
import com.cmcc.util.LogUtil;
import com.cmcc.util.ResourceUtil;

import java.lang.ref.WeakReference;

public final class MessageHandler extends Handler {
    private WeakReference<Context> contextRef = null;

    public MessageHandler(Context context) {
        this.contextRef = new WeakReference<Context>(context);
    }

    @Override
    public final void handleMessage(Message message) {
        // The activity is held weakly and cast, so this assumes a HomeSmsLoginActivity and skips
        // every message once that activity is gone or finishing.
        HomeSmsLoginActivity context = (HomeSmsLoginActivity) this.contextRef.get();
        if (context == null || context.isFinishing() || context.isFinishing()) {
            LogUtil.error("HomeSmsLoginActivity", "is null or finish");
            return;
        }
        try {
            switch (message.what) {
                case 16:
                    // When both values are non-empty, nothing happens here and the activity stays
                    // open.
                    if (!TextUtils.isEmpty(HomeSmsLoginActivity.getResultString(context)) && !TextUtils.isEmpty(HomeSmsLoginActivity.getImplicitValue(context))) {
                        break;
                    } else {
                        // -1 is Activity.RESULT_OK.
                        context.setResult(-1);
                        context.finish();
                        break;
                    }
                case 17:
                    float dimen = ResourceUtil.getDimen(HomeSmsLoginActivity.getContext(context), "tv_dimen_21sp");
                    LogUtil.error("tv_dimen_21sp size:" + dimen);
                    // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so dimen is applied as pixels.
                    HomeSmsLoginActivity.getValidateButton(context).setTextSize(0, dimen);
                    HomeSmsLoginActivity.getValidateButton(context).setText(String.format("%d秒后重新获取", Integer.valueOf(HomeSmsLoginActivity.getRemainingSeconds(context))));
                    // The label shows the count before it is decremented. With a count of 3, the
                    // ticks show 3, 2 and 1, then the task sees 0 and sends 18.
                    HomeSmsLoginActivity.decrementRemainingSeconds(context);
                    HomeSmsLoginActivity.getValidateButton(context).setEnabled(false);
                    break;
                case 18:
                    // Stops the timer before resetting the count, so no further ticks arrive.
                    if (HomeSmsLoginActivity.getCountdownTimer(context) != null) {
                        HomeSmsLoginActivity.getCountdownTimer(context).cancel();
                        HomeSmsLoginActivity.setCountdownTimer(context, null);
                    }
                    float dimen2 = ResourceUtil.getDimen(HomeSmsLoginActivity.getContext(context), "tv_dimen_28sp");
                    HomeSmsLoginActivity.getValidateButton(context).setTextSize(0, dimen2);
                    // The count returns to the total so the next request restarts the countdown
                    // from the top.
                    HomeSmsLoginActivity.setRemainingSeconds(context, HomeSmsLoginActivity.getTotalCountdown(context));
                    HomeSmsLoginActivity.getValidateButton(context).setText(" 获取验证码");
                    // The button is re-enabled only when a phone number has been entered.
                    if (HomeSmsLoginActivity.isPhoneFilled(context)) {
                        HomeSmsLoginActivity.getValidateButton(context).setEnabled(true);
                        break;
                    }
                    break;
                case 19:
                    // message.obj carries the error text and arg1 the result code, which is 0 when
                    // the sender set none.
                    if (message.obj != null) {
                        HomeSmsLoginActivity.handleErrorCode(context, message.arg1, message.obj.toString());
                    }
                    if (HomeSmsLoginActivity.isPhoneFilled(context)) {
                        HomeSmsLoginActivity.getValidateButton(context).setEnabled(true);
                        break;
                    }
                    break;
                case 20:
                    if (message.obj != null) {
                        HomeSmsLoginActivity.handleErrorCode(context, message.arg1, message.obj.toString());
                    }
                    context.hideLoading();
                    break;
            }
        } catch (Exception e) {
            LogUtil.error("HomeSmsLoginActivity", e.getLocalizedMessage(), e);
        }
    }
}
