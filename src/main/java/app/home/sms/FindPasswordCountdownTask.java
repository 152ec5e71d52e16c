/*
 * A TimerTask that drives the find-password countdown: on each tick it reads the activity's
 * remaining count and posts message 17 while it is above zero, or 18 once it is zero or below, so
 * that the activity's handler does the screen work.
 */
package app.home.sms;

import android.content.Context;

import com.cmcc.migusso.sdk.homesdk.HomeFindPasswordActivity;
import com.cmcc.util.LogUtil;

import java.lang.ref.WeakReference;
import java.util.TimerTask;

/**
 * 倒计时任务.
 * 
 *
 */
public final class FindPasswordCountdownTask extends TimerTask {

    /** Context. */
    private WeakReference<Context> context = null;

    /**
     * 构造方法.
     * 
     * @param oContext HomeFindPasswordActivity对象
     */
    public FindPasswordCountdownTask(final Context oContext) {
        // Held weakly, so a pending timer does not keep a closed activity alive through this
        // field.
        this.context = new WeakReference<Context>(oContext);
    }

    @Override
    public void run() {

        HomeFindPasswordActivity ctx = (HomeFindPasswordActivity) this.context.get();
        if (ctx == null || ctx.isFinishing()) {
            LogUtil.error("HomeFindPasswordActivity", "is null or finish");
            return;
        }

        if (HomeFindPasswordActivity.getCountdown(ctx)>0) {
            if (HomeFindPasswordActivity.getHandler(ctx) != null) {
                HomeFindPasswordActivity.getHandler(ctx).sendEmptyMessage(17);
            }
        } else {
            if (HomeFindPasswordActivity.getHandler(ctx) != null) {
                HomeFindPasswordActivity.getHandler(ctx).sendEmptyMessage(18);
            }
        }
    }

}
