/*
 * Declares a CompoundButton with public int constants, two animator update listeners and a
 * listener interface that receives the button itself. Each constructor calls the CompoundButton
 * constructor and then throws RuntimeException. Every overridden method and setter throws as its
 * only statement, so no shown code registers the listeners.
 */
package com.selnolix.android.kkui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.CompoundButton;

public class KKRadioButton extends CompoundButton {
    public static final int WIDTH = 40;
    public static final int DEFAULT_DURATION = 250;
    public static final int IN_SIDE_RADIUS = 10;
    public static final int COLOR = 0;

    /**
     * Check animation frame listeners. If registered on a ValueAnimator, the first animation
     * frame throws; the second listener is the same.
     */
    private final ValueAnimator.AnimatorUpdateListener mCheckUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        public void onAnimationUpdate(ValueAnimator animation) {
            throw new RuntimeException("stub");
        }
    };

    /**
     * As a final field it is built once per instance: field initializers run after super returns
     * and before the throw in the constructor body.
     */
    private final ValueAnimator.AnimatorUpdateListener mUncheckUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        public void onAnimationUpdate(ValueAnimator animation) {
            throw new RuntimeException("stub");
        }
    };

    /**
     * setOnCheckedListener throws, so no implementation of this lowercase-named interface is ever
     * stored or called.
     */
    public interface onCheckedListener {
        void onChecked(KKRadioButton button);
    }

    public KKRadioButton(Context context) {
        super(context);
        throw new RuntimeException("stub");
    }

    public KKRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        throw new RuntimeException("stub");
    }

    public KKRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        throw new RuntimeException("stub");
    }

    public void setOnCheckedListener(onCheckedListener l) {
        throw new RuntimeException("stub");
    }

    /**
     * These override CompoundButton and View, so framework calls to toggle, measuring, key
     * release, drawing or setChecked land in these throwing bodies.
     */
    @Override
    public void toggle() {
        throw new RuntimeException("stub");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        throw new RuntimeException("stub");
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        throw new RuntimeException("stub");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        throw new RuntimeException("stub");
    }

    @Override
    public void setChecked(boolean bChecked) {
        throw new RuntimeException("stub");
    }

}
