/*
 * Handles cancellation of the password-recovery dialog in three steps. It sets the shared
 * SdkConfig cancelled flag, tells the activity's token process to cancel the login, and then posts
 * message 22 to the activity's handler when one exists.
 */
package app.home.sms;

import android.content.DialogInterface;
import android.os.Message;

import com.cmcc.migusso.sdk.homesdk.HomeFindPasswordActivity;

/**
 * 取消对象.
 * 
 *
 */
public final class FindPasswordCancelListener implements DialogInterface.OnCancelListener {

    /** Activity. */
    private HomeFindPasswordActivity activity;

    /**
     * 构造方法.
     * 
     * @param oActivity
     *            Activity对象
     */
    public FindPasswordCancelListener(final HomeFindPasswordActivity oActivity) {
        this.activity = oActivity;
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        // The flag lives on the process-wide singleton, so code outside this activity can see that
        // the user cancelled.
        SdkConfig.getInstance().cancelled = true;
        HomeFindPasswordActivity.getTokenProcess(this.activity).loginCancel(true);
        Message oMessage = Message.obtain();
        oMessage.what = 22;
        if (HomeFindPasswordActivity.getHandler(this.activity) != null) {
            HomeFindPasswordActivity.getHandler(this.activity).sendMessage(oMessage);
        }
    }

}
