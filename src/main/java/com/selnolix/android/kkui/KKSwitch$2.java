package com.selnolix.android.kkui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Replaces the adapter's empty onAnimationEnd. The end of the animation throws instead of passing
 * silently.
 */
class KKSwitch$2 extends AnimatorListenerAdapter {
    public void onAnimationEnd(Animator animation) {
        throw new RuntimeException("stub");
    }
}
