package com.selnolix.android.kkui;

import android.animation.ValueAnimator;

/**
 * Same as KKRadioButton$1: any update callback throws RuntimeException.
 */
class KKRadioButton$2 implements ValueAnimator.AnimatorUpdateListener {
    public void onAnimationUpdate(ValueAnimator animation) {
        throw new RuntimeException("stub");
    }
}
