/*
 * A non-cancellable, semi-transparent dialog that shows a spinning image while work runs. The
 * content view and its rotation animation are built in the constructor and attached in onCreate.
 * The animation restarts on every show.
 */
package app.home.sms;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.cmcc.migusso.ssoutil.ResUtil;
import com.cmcc.util.LogUtil;
import com.cmcc.util.ResourceUtil;

public final class LoadingDialog extends Dialog {
    private ImageView loadingImage;
    private LayoutInflater inflater;
    private Context context;
    private Animation rotateAnimation;
    private View contentView;

    public LoadingDialog(Context context) {
        super(context);
        this.context = context;
        // Built eagerly so that loadingImage and rotateAnimation exist before the first show.
        this.contentView = createContentView();
    }

    private View createContentView() {
        this.inflater = LayoutInflater.from(this.context);
        View contentView = this.inflater.inflate(ResourceUtil.getLayoutId(this.context, "home_progress"), null);

        this.loadingImage = contentView.findViewById(ResourceUtil.getId(this.context, "loading_img"));
        // The drawable is read from assets twice; the first read only drives a log line when it is
        // found.
        if (ResUtil.getDrawableFromAssets(this.context, "home_loading") != null) {
            LogUtil.error("home_loading not null");
        }
        this.loadingImage.setBackgroundDrawable(ResUtil.getDrawableFromAssets(this.context, "home_loading"));
        // Pivot type 1 is Animation.RELATIVE_TO_SELF, so the image spins about its own centre, one
        // full turn every 1500 ms at a linear rate.
        this.rotateAnimation = new RotateAnimation(0.0f, 360.0f, 1, 0.5f, 1, 0.5f);
        this.rotateAnimation.setDuration(1500);
        // -1 is Animation.INFINITE, so the spin repeats without end.
        this.rotateAnimation.setRepeatCount(-1);
        this.rotateAnimation.setFillAfter(true);
        this.rotateAnimation.setInterpolator(new LinearInterpolator());
        this.rotateAnimation.setRepeatMode(-1);
        this.loadingImage.startAnimation(this.rotateAnimation);
        return contentView;
    }

    @Override
    public final void dismiss() {
        super.dismiss();
    }

    @Override
    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(1);
        getWindow().setBackgroundDrawableResource(17170445);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
        // Alpha 0.8 makes the whole window slightly see-through; gravity 17 is Gravity.CENTER.
        attributes.alpha = 0.8f;
        attributes.gravity = 17;
        dialogWindow.setAttributes(attributes);
        // Neither a touch outside nor the back key dismisses it; only a call to dismiss closes it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(this.contentView);
    }

    @Override
    public final void show() {
        // Restarts the spin from the beginning on each show.
        if (!(this.loadingImage == null || this.rotateAnimation == null)) {
            this.loadingImage.startAnimation(this.rotateAnimation);
        }
        super.show();
    }
}
