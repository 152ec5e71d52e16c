package com.selnolix.android.kkui;

import android.animation.ValueAnimator;

/**
 * Any animation frame delivered to this listener throws RuntimeException.
 */
class KKSwitch$1 implements ValueAnimator.AnimatorUpdateListener {
    public void onAnimationUpdate(ValueAnimator animation) {
        throw new RuntimeException("stub");
    }
}
