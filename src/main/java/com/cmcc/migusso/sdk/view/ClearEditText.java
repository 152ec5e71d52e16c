/*
 * Provides an EditText with no background that draws its own underline and shows a clear icon on
 * the right while it is focused and non-empty. It can also show a left user icon whose tint
 * follows focus. Both constructors apply the same padding, gravity and colours, then
 * setupDrawables loads the icons and registers the view as its own focus listener and text
 * watcher. Focus changes and text edits both go through setClearIconVisible, which sets the left
 * and right compound drawables together. A tap inside the right icon's strip clears the text.
 */
package com.cmcc.migusso.sdk.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.cmcc.migusso.ssoutil.ResUtil;
import com.cmcc.util.LogUtil;
import com.cmcc.util.ResourceUtil;

/**
 * 带清除按钮和底部下划线的输入框，可在左侧显示用户图标
 *
 */
public class ClearEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {

    /**
     * Taken from the right compound drawable when one was set in XML, otherwise loaded from
     * assets.
     */
    private Drawable clearIcon;
    private Drawable userIcon;
    private Drawable focusedUserIcon;
    /**
     * Only the attribute constructor reads this, so views made from code never show a user icon.
     */
    private boolean showUserIcon = false;
    /**
     * Mirrors the latest onFocusChange value; setClearIconVisible reads it to pick the left icon.
     */
    private boolean hasFocus = false;

    private Context context;
    private int underlineColor;

    /**
     * Constructor for use from code: the underline colour is passed in, and no user icon is shown.
     */
    public ClearEditText(Context context, int underlineColor) {
        super(context);
        this.context = context;
        // subviewset
        setBackgroundDrawable(null);
        setSingleLine(true);
        int topPadding = ResUtil.dp2px(this.context, 6);
        int rightPadding = ResUtil.dp2px(this.context, 10);
        int bottomPadding = ResUtil.dp2px(this.context, 6);
        setPadding(0, topPadding, rightPadding, bottomPadding);
        setGravity(Gravity.BOTTOM);
        setTextColor(Color.BLACK);
        setHintTextColor(0xFFA4A4A4);

        try {
            this.underlineColor = underlineColor;
        } catch (Resources.NotFoundException e) {
            LogUtil.error(e.getLocalizedMessage(), e);
        } catch (Exception e) {
            LogUtil.error(e.getLocalizedMessage(), e);
        }
        // Init
        setupDrawables();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        // Falls back to the platform editTextStyle as the default style attribute.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceUtil.getStyleableArray(context,
                "SsoClearEditText"));
        underlineColor = typedArray.getColor(ResourceUtil.getStyleable(context, "SsoClearEditText_sso_underlineColor"),
                Color.GRAY);
        showUserIcon = typedArray.getBoolean(ResourceUtil.getStyleable(context, "SsoClearEditText_sso_show_userIcon"),
                false);
        typedArray.recycle();
        this.context = context;
        // subviewset
        setBackgroundDrawable(null);
        setSingleLine(true);
        int topPadding = ResUtil.dp2px(this.context, 6);
        int rightPadding = ResUtil.dp2px(this.context, 10);
        int bottomPadding = ResUtil.dp2px(this.context, 6);
        setPadding(0, topPadding, rightPadding, bottomPadding);
        setGravity(Gravity.BOTTOM);
        setTextColor(Color.BLACK);
        setHintTextColor(0xFFA4A4A4);
        // Init
        setupDrawables();
    }

    /**
     * Wrapping lets setTintList work through the support library on older API levels; callers must
     * keep the returned drawable, not the original.
     */
    private static Drawable tintDrawable(Drawable drawable, ColorStateList colors) {
        final Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(wrappedDrawable, colors);
        return wrappedDrawable;
    }

    private void setupDrawables() {
        // Index 2 is the right side, in the order left, top, right, bottom.
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = ResUtil.getDrawableFromAssets(context, "clear_edt");
        }
        if (showUserIcon) {
            if (userIcon == null) {
                userIcon = ResUtil.getDrawableFromAssets(context, "usericon_nomal");
            }
            if (focusedUserIcon == null) {
                // 获取的图标一样
                focusedUserIcon = ResUtil.getDrawableFromAssets(context, "usericon_nomal");
            }
            // If either icon fails to load, neither is sized nor tinted.
            if (null != focusedUserIcon && null != userIcon) {
                userIcon.setBounds(0, 0, ResUtil.dp2px(context, 20), ResUtil.dp2px(context, 20));
                focusedUserIcon.setBounds(0, 0, ResUtil.dp2px(context, 20), ResUtil.dp2px(context, 20));
                // The focused icon takes the underline colour, and the unfocused one is tinted
                // light gray below.
                focusedUserIcon = tintDrawable(focusedUserIcon, ColorStateList.valueOf(underlineColor));

                userIcon = tintDrawable(userIcon, ColorStateList.valueOf(0xFFA4A4A4));
            }

        }

        // setCompoundDrawables draws each drawable at its own bounds, so the clear icon must be
        // sized to 20dp here.
        clearIcon.setBounds(0, 0, ResUtil.dp2px(context, 20), ResUtil.dp2px(context, 20));

        setOnFocusChangeListener(this);
        // Starts with the clear icon hidden; since hasFocus is still false, this also places the
        // unfocused left icon.
        setClearIconVisible(false);
        addTextChangedListener(this);
    }

    /**
     * 设置右侧按钮
     */
    private void setClearIconVisible(boolean visible) {
        // setCompoundDrawables replaces all four sides, so the left icon is chosen again each
        // time; without showUserIcon both left icons are null.
        Drawable rightIcon = visible ? clearIcon : null;
        Drawable leftIcon = hasFocus ? focusedUserIcon : userIcon;
        setCompoundDrawables(leftIcon, null, rightIcon, null);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
        // While unfocused the clear icon stays hidden, even when text is set from code.
        if (hasFocus) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The field is updated first because setClearIconVisible reads it to choose the left icon.
        this.hasFocus = hasFocus;

        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);

        } else {
            setClearIconVisible(false);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        Paint p = new Paint();
        p.setStyle(Paint.Style.FILL_AND_STROKE);

        // The underline is 1dp thick; it is drawn before super.onDraw, so the text is painted over
        // it.
        p.setStrokeWidth(ResUtil.dp2px(context, 1));
        // Only a focusable view that has focus uses underlineColor; every other case gets the
        // light gray.
        if (this.isFocusable()) {
            if (this.isFocused()) {
                p.setColor(underlineColor);
            } else {
                p.setColor(0xFFE6E6E6);
            }
        } else {
            p.setColor(0xFFE6E6E6);
        }
        // Scroll offsets keep the line at the visible bottom when content scrolls; e.g. height 120
        // px and 3 px from dp2px(1) put it at y = 117 + scrollY.
        canvas.drawLine(this.getScrollX(), this.getHeight() + this.getScrollY()
                        - ResUtil.dp2px(context, 1),
                this.getWidth() + this.getScrollX(), this.getHeight() + this.getScrollY()
                        - ResUtil.dp2px(context, 1), p);
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Only acts while a right drawable is shown, which here means the clear icon is
            // visible.
            Drawable drawable = getCompoundDrawables()[2];
            if (drawable != null) {
                // The hit strip runs from where the right compound area starts to the inner right
                // padding; e.g. width 600, total right padding 70 and right padding 30 clear the
                // text for x between 530 and 570. The vertical position is not checked.
                boolean pastTextArea = event.getX() > (getWidth() - getTotalPaddingRight());
                boolean beforeRightPadding = event.getX() < (getWidth() - getPaddingRight());
                if (pastTextArea && beforeRightPadding) {
                    setText("");
                }
            }
        }
        // The event is still passed to super, so normal focus and cursor handling runs after a
        // clear.
        return super.onTouchEvent(event);
    }
}
