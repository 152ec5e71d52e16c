/*
 * Single-line password field that draws its own underline and manages three icons: an eye on the
 * right that switches between masked and plain text, an optional lock icon on the left whose tint
 * follows focus, and a clear icon painted in onDraw. Focus and text changes, received because
 * initView registers the view as its own listener, recompute showClear and reset the compound
 * drawables; touch-up events test x against the same geometry onDraw uses to toggle visibility or
 * clear the text. The layout constructor also reads the underline colour and left-icon switch and
 * caps input at 16 characters.
 */
package com.cmcc.migusso.sdk.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.cmcc.migusso.ssoutil.ResUtil;
import com.cmcc.util.LogUtil;
import com.cmcc.util.ResourceUtil;

/**
 * 密码框
 */
public class PasswordEditText extends EditText implements View.OnFocusChangeListener, TextWatcher{
    private Drawable visibleIcon;
    private Drawable hiddenIcon;
    private Drawable leftIcon;
    /**
     * Second copy of the lock icon so it can carry the underline-colour tint while leftIcon keeps
     * the grey one; both stay null unless showLeftIcon is set.
     */
    private Drawable leftIconTinted;
    private Drawable clearIcon;
    private Context context;
    private int underlineColor;
    /**
     * True only while focused with non-empty text; read by onDraw and by the touch-up clear check.
     */
    private boolean showClear;
    private boolean focused = false;
    private boolean passwordVisible = false;
    private boolean showLeftIcon = false;

    /**
     * Programmatic constructor: no length limit and no left icon, since showLeftIcon stays false.
     */
    public PasswordEditText(Context context, int underlineColor) {
        super(context);
        this.context = context;
        this.setBackgroundDrawable(null);
        this.setSingleLine(true);
        this.setGravity(Gravity.BOTTOM);
        this.setTextColor(Color.BLACK);
        this.setHintTextColor(0xffa4a4a4);
        this.setTransformationMethod(PasswordTransformationMethod.getInstance());
        try {
            this.underlineColor = underlineColor;
        } catch (Resources.NotFoundException notFoundException) {
            LogUtil.error(notFoundException.getLocalizedMessage(), notFoundException);
        } catch (Exception exception) {
            LogUtil.error(exception.getLocalizedMessage(), exception);
        }
        initView();
    }

    public PasswordEditText(Context context, AttributeSet attrs){
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes are looked up by name through ResourceUtil, defaulting to a grey underline
        // and no left icon; they are read before initView, which depends on showLeftIcon.
        TypedArray array = context.obtainStyledAttributes(attrs, ResourceUtil.getStyleableArray(context, "PasswordEditText"));
        underlineColor = array.getColor(ResourceUtil.getStyleable(context, "PasswordEditText_sso_underline_color"), Color.GRAY);
        showLeftIcon = array.getBoolean(ResourceUtil.getStyleable(context, "PasswordEditText_sso_show_left_icon"), false);
        array.recycle();

        this.context = context;
        this.setBackgroundDrawable(null);
        this.setSingleLine(true);
        this.setGravity(Gravity.BOTTOM);
        this.setTextColor(Color.BLACK);
        this.setHintTextColor(0xffa4a4a4);
        this.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        this.setTransformationMethod(PasswordTransformationMethod.getInstance());
        initView();
    }

    /**
     * Wraps the drawable with DrawableCompat, applies the tint list to that wrapper and returns
     * it.
     */
    private static Drawable tintDrawable(Drawable drawable, ColorStateList colors) {
        final Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(wrappedDrawable, colors);
        return wrappedDrawable;
    }

    /**
     * Loads each icon from assets only while still null, then gives the icons 20 dp bounds, which
     * setCompoundDrawables needs in order to draw them.
     */
    private void initView() {
        if (clearIcon == null) {
            clearIcon = ResUtil.getDrawableFromAssets(context, "clear_edt");
        }
        if (visibleIcon == null) {
            visibleIcon = ResUtil.getDrawableFromAssets(context, "visiable");
        }
        if (hiddenIcon == null) {
            hiddenIcon = ResUtil.getDrawableFromAssets(context, "unvisiable");
        }
        visibleIcon.setBounds(0, 0, ResUtil.dp2px(context, 20), ResUtil.dp2px(context, 20));
        hiddenIcon.setBounds(0, 0, ResUtil.dp2px(context, 20), ResUtil.dp2px(context, 20));
        if (showLeftIcon) {
            if (leftIcon == null) {
                leftIcon = ResUtil.getDrawableFromAssets(context, "pwd_normal");
            }
            if (leftIconTinted == null) {
                leftIconTinted = ResUtil.getDrawableFromAssets(context, "pwd_normal");
            }
            if (leftIconTinted != null && leftIcon != null) {
                leftIcon.setBounds(0, 0, ResUtil.dp2px(context, 20), ResUtil.dp2px(context, 20));
                leftIconTinted.setBounds(0, 0, ResUtil.dp2px(context, 20), ResUtil.dp2px(context, 20));
                // The plain icon gets the hint grey and the copy gets the underline colour, so
                // updateDrawables can swap them on focus.
                tintDrawable(leftIcon, ColorStateList.valueOf(0xffa4a4a4));
                tintDrawable(leftIconTinted, ColorStateList.valueOf(underlineColor));
            }
        }
        updateDrawables(passwordVisible, focused);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    /**
     * The right slot gets the eye icon for the current visibility; the left slot gets the tinted
     * lock when focused, or null when no left icon was loaded.
     */
    private void updateDrawables(boolean visible, boolean focused) {
        Drawable right = visible ? visibleIcon : hiddenIcon;
        Drawable left = focused ? leftIconTinted : leftIcon;
        setCompoundDrawables(left, null, right, null);
    }

    /**
     * TextWatcher requires both of these; only onTextChanged acts.
     */
    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * The clear icon and underline are painted before super.onDraw, so the text draws over them.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.setDrawFilter(pfd);

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        paint.setStrokeWidth(ResUtil.dp2px(context, 1));
        if (this.isFocusable() && this.isFocused()) {
            paint.setColor(underlineColor);
        } else {
            paint.setColor(0xffe6e6e6);
        }

        canvas.save();
        int w = this.getWidth();
        int h = this.getHeight();
        int drawableWidth = ResUtil.dp2px(context, 20);
        int drawableHeight = ResUtil.dp2px(context, 20);
        // The clear icon is a 20 dp square just left of the eye icon, re-bounded on each draw so
        // it follows size changes. Example with 1 dp as 2 px and width 600: left = 600 - 80 - 40 =
        // 480 and right = 600 - 40 - 40 = 520.
        int top = (h - drawableWidth) >> 1;
        int left = w - drawableHeight * 2 - ResUtil.dp2px(context, 10) * 2;
        int topEnd = drawableWidth + top;
        int right = w - drawableHeight - ResUtil.dp2px(context, 10) * 2;
        clearIcon.setBounds(left, top, right, topEnd);
        if(showClear) {
            clearIcon.draw(canvas);
        }
        // 画下面横线
        canvas.drawLine(getScrollX(), getHeight() + getScrollY()- ResUtil.dp2px(context, 1),
                getWidth() + getScrollX(), getHeight() + getScrollY() - ResUtil.dp2px(context, 1), paint);
        super.onDraw(canvas);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus always hides the clear icon, even when text remains.
        focused = hasFocus;
        updateDrawables(passwordVisible, hasFocus);
        if(hasFocus) {
            if(this.getText().length() > 0){
                showClear = true;
            } else{
                showClear = false;
            }
        }else{
            showClear = false;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Padding is set after measuring: 6 dp top and bottom, 10 dp right; onTouchEvent subtracts
        // that right padding to find the eye icon's area.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.setPadding(0, ResUtil.dp2px(
                context, 6), ResUtil.dp2px(context, 10), ResUtil.dp2px(context, 6));
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(focused && s.length() > 0) {
            showClear = true;
        } else{
            showClear = false;
        }
        updateDrawables(passwordVisible, focused);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP acts, and the event always reaches the base class. With 1 dp as 2 px,
        // width 600, a 40 px icon and no drawable padding, the eye area is 540 to 580, and the
        // clear area, 30 dp to 10 dp left of it, is 480 to 520, matching where onDraw paints the
        // clear icon.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            boolean isInnerBounds = false;
            if (getCompoundDrawables()[2] != null) {
                isInnerBounds = event.getX() > (getWidth() - getTotalPaddingRight())
                        && (event.getX() < ((getWidth() - getPaddingRight())));
            }
            if (isInnerBounds) {
                passwordVisible = !passwordVisible;
                if (passwordVisible) {
                    // HideReturnsTransformationMethod shows the characters; the password method
                    // masks them.
                    setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                updateDrawables(passwordVisible, focused);
            }
            if (showClear && event.getX() > getWidth() - getTotalPaddingRight()-ResUtil.dp2px(context, 30)
                    && event.getX() < getWidth() - getTotalPaddingRight() - ResUtil.dp2px(context, 10)) {
                setText("");
            }
        }
        return super.onTouchEvent(event);
    }
}
