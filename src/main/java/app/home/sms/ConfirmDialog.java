/*
 * Shows a single-button message dialog with a title and an optional subtitle, built from the
 * home_dialog layout in onCreate. The cancel area is hidden, and the confirm button only dismisses
 * the dialog through DismissClickListener. The confirm area's background comes from the shared SDK
 * config when one is set there.
 */
package app.home.sms;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.util.ResourceUtil;

public final class ConfirmDialog extends Dialog implements View.OnFocusChangeListener {
    private Button confirmButton;
    private LinearLayout cancelLayout;
    private Context context;
    private TextView titleView;
    private TextView subtitleView;
    private String title;
    private String subtitle;

    public ConfirmDialog(Context context, String title) {
        super(context);
        this.context = context;
        this.title = title;
    }

    public ConfirmDialog(Context context, String title, String subtitle) {
        super(context);
        this.context = context;
        this.title = title;
        this.subtitle = subtitle;
    }

    @Override
    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Feature 1 is Window.FEATURE_NO_TITLE, and it must be requested before setContentView or
        // the platform throws.
        requestWindowFeature(1);
        setContentView(ResourceUtil.getLayoutId(this.context, "home_dialog"));
        // 17170445 is android.R.color.transparent, so only the layout's own drawing shows.
        getWindow().setBackgroundDrawableResource(17170445);
        this.cancelLayout = (LinearLayout) findViewById(ResourceUtil.getId(this.context, "home_cancel_btn_layout"));
        this.titleView = (TextView) findViewById(ResourceUtil.getId(this.context, "main_title"));
        this.subtitleView = (TextView) findViewById(ResourceUtil.getId(this.context, "minor_title"));
        this.confirmButton = (Button) findViewById(ResourceUtil.getId(this.context, "home_confirm_btn"));
        // The layout may lack the cancel area; it is hidden only when found (8 is View.GONE).
        if (this.cancelLayout != null) {
            this.cancelLayout.setVisibility(8);
        }
        // With an empty or null title, the layout's default text stays.
        if (!TextUtils.isEmpty(this.title)) {
            this.titleView.setText(this.title);
        }
        // An empty or null subtitle removes its view from the layout; otherwise it is made VISIBLE
        // (0) and filled in.
        if (TextUtils.isEmpty(this.subtitle)) {
            this.subtitleView.setVisibility(8);
        } else {
            this.subtitleView.setVisibility(0);
            this.subtitleView.setText(this.subtitle);
        }
        this.confirmButton.setOnClickListener(new DismissClickListener(this));
        LinearLayout linearLayout = (LinearLayout) findViewById(ResourceUtil.getId(this.context, "home_confirm_btn_layout"));
        // A positive cursorBackground is used directly as a drawable resource id for the button
        // background. Zero or a negative value uses "home_cursor".
        int i = SdkConfig.getInstance().cursorBackground;
        if (i > 0) {
            linearLayout.setBackgroundResource(i);
        } else {
            linearLayout.setBackgroundResource(ResourceUtil.getDrawableId(this.context, "home_cursor"));
        }
    }

    @Override
    public final void onFocusChange(View view, boolean b) {
    }
}
