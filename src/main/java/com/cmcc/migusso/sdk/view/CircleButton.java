/*
 * Draws a button as a rounded rectangle with 5dp corners, whose background and text colours follow
 * its pressed and enabled state. Both constructors set the colour fields and the corner radius,
 * then call applyBackgroundStates. That method builds a StateListDrawable and a matching
 * ColorStateList from the three shared state sets.
 */
package com.cmcc.migusso.sdk.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;

import com.cmcc.migusso.ssoutil.ResUtil;
import com.cmcc.util.LogUtil;
import com.cmcc.util.ResourceUtil;

/**
 * 配色和UI
 *
 */
public class CircleButton extends Button {

    /**
     * State lists are matched in the order entries are added: pressed-and-enabled first, then
     * not-enabled (a negative attribute means the state must be absent), then the empty set as the
     * catch-all.
     */
    private static int[] PRESSED_ENABLED_STATE_SET = new int[]{android.R.attr.state_pressed,
            android.R.attr.state_enabled};
    private static int[] DISABLED_STATE_SET = new int[]{-android.R.attr.state_enabled};
    private static int[] EMPTY_STATE_SET = new int[]{};

    private int backgroundColor = Color.BLUE;
    private int pressedColor = 0xFFCFCFCF;
    private int notEnableColor = 0xFFCFCFCF;

    private int cornerRadius = 0;

    private int normalTextColor = Color.WHITE;

    private int pressedTextColor = Color.WHITE;

    private int disabledTextColor = Integer.MAX_VALUE;

    /**
     * Constructor for use from code: only the normal background colour is passed in, and pressed
     * and disabled keep their field defaults.
     */
    public CircleButton(Context context, int backgroundColor) {
        super(context);
        try {
            this.backgroundColor = backgroundColor;
        } catch (Resources.NotFoundException e) {
            LogUtil.error(e.getLocalizedMessage(), e);
        } catch (Exception e) {
            LogUtil.error(e.getLocalizedMessage(), e);
        }

        cornerRadius = ResUtil.dp2px(context, 5);

        applyBackgroundStates();
    }

    /**
     * Constructor for XML: the three colours come from the SsoCircleButton styleable, looked up by
     * name, with gray for normal and pressed and the light default for disabled.
     */
    public CircleButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceUtil.getStyleableArray(context,
                "SsoCircleButton"));
        backgroundColor = typedArray.getColor(ResourceUtil.getStyleable(context,
                "SsoCircleButton_sso_backGroundColor"), Color.GRAY);
        pressedColor = typedArray.getColor(ResourceUtil.getStyleable(context, "SsoCircleButton_sso_pressedColor"),
                Color.GRAY);
        notEnableColor = typedArray.getColor(ResourceUtil.getStyleable(context, "SsoCircleButton_sso_notEnableColor"),
                0xFFCFCFCF);
        typedArray.recycle();
        cornerRadius = ResUtil.dp2px(context, 5);
        applyBackgroundStates();
    }

    // 设置按钮背景颜色和圆角
    private void applyBackgroundStates() {
        setGravity(Gravity.CENTER);
        setPadding(0, 0, 0, 0);

        // RoundRectShape takes eight radii, an x/y pair for each corner, so repeating cornerRadius
        // rounds all four corners equally.
        float[] radius = new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                cornerRadius, cornerRadius, cornerRadius};
        // 背景颜色
        StateListDrawable drawable = new StateListDrawable();
        // One shape is shared by three ShapeDrawables, and each has its own paint colour.
        RoundRectShape shape = new RoundRectShape(radius, null, null);
        ShapeDrawable pressedShape = new ShapeDrawable(shape);
        pressedShape.getPaint().setColor(pressedColor);
        drawable.addState(PRESSED_ENABLED_STATE_SET, pressedShape);

        ShapeDrawable disabledShape = new ShapeDrawable(shape);
        disabledShape.getPaint().setColor(notEnableColor);
        drawable.addState(DISABLED_STATE_SET, disabledShape);

        ShapeDrawable selected = new ShapeDrawable(shape);
        selected.getPaint().setColor(backgroundColor);
        drawable.addState(EMPTY_STATE_SET, selected);

        setBackgroundDrawable(drawable);

        // 字体颜色
        int[][] states = new int[][]{
                PRESSED_ENABLED_STATE_SET, DISABLED_STATE_SET, EMPTY_STATE_SET
        };

        // The colours are index-aligned with states, so the entry order must match the background
        // order above.
        int[] colors = new int[]{
                pressedTextColor, disabledTextColor, normalTextColor
        };
        ColorStateList colorList = new ColorStateList(states, colors);
        setTextColor(colorList);
    }

}
