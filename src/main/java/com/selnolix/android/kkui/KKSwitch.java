package com.selnolix.android.kkui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.Switch;

/**
 * DEFULT_DURATION is used as spelled. No shown code reads it.
 */
public class KKSwitch extends Switch {
    public static final int DEFULT_DURATION = 300;

    /**
     * Thumb animation listeners. Any animation frame delivered to the first throws
     * RuntimeException; the second replaces the adapter's empty onAnimationEnd, so the end of the
     * animation throws instead of passing silently.
     */
    private final ValueAnimator.AnimatorUpdateListener mThumbUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        public void onAnimationUpdate(ValueAnimator animation) {
            throw new RuntimeException("stub");
        }
    };

    private final AnimatorListenerAdapter mThumbEndListener = new AnimatorListenerAdapter() {
        public void onAnimationEnd(Animator animation) {
            throw new RuntimeException("stub");
        }
    };

    /**
     * Passes null attributes and a style of 0, so every constructor goes through the
     * three-argument one and throws there.
     */
    public KKSwitch(Context context) {
        this(context, null);
    }

    public KKSwitch(Context context, AttributeSet arrs) {
        this(context, arrs, 0);
    }

    public KKSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        throw new RuntimeException("stub");
    }

    /**
     * Switch.performClick calls toggle, so clicks end in RuntimeException.
     */
    @Override
    public void toggle() {
        throw new RuntimeException("stub");
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        throw new RuntimeException("stub");
    }
}
