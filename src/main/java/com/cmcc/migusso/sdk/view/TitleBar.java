/*
 * Title bar that inflates a named layout into itself, sets the title text from a styleable
 * attribute, hides the right-side text and shows the underline view.
 */
package com.cmcc.migusso.sdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.util.ResourceUtil;

public class TitleBar extends RelativeLayout {
    private String title = "";
    private Context context;
    private TextView titleView;
    private TextView rightTextView;
    private TextView underlineView;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceUtil.getStyleableArray(context, "TitleBar"));
        // getString returns null when the attribute is absent, and TextView.setText treats null as
        // empty text.
        title = a.getString(ResourceUtil.getStyleable(context, "TitleBar_sso_title_text"));
        a.recycle();
        this.context = context;
        // Inflating with a null parent means the layout root's layout_ attributes are not applied;
        // addView later attaches it with this RelativeLayout's default parameters.
        View view = LayoutInflater.from(this.context).inflate(ResourceUtil.getLayoutId(this.context, "sso_titlebar"), null);
        view.findViewById(ResourceUtil.getId(this.context, "sso_titlebar_left_back"));
        view.findViewById(ResourceUtil.getId(this.context, "sso_titlebar_right"));
        titleView = (TextView) view.findViewById(ResourceUtil.getId(this.context, "sso_titlebar_title"));
        rightTextView = (TextView) view.findViewById(ResourceUtil.getId(this.context, "sso_titlebar_right_tv"));
        underlineView = (TextView) view.findViewById(ResourceUtil.getId(this.context, "sso_title_underline"));
        view.findViewById(ResourceUtil.getId(this.context, "sso_titlebar_left_back_iv"));

        titleView.setText(title);
        rightTextView.setVisibility(GONE);
        addView(view);
        underlineView.setVisibility(VISIBLE);
    }
}
