package com.selnolix.android.kkui;

import android.animation.ValueAnimator;

/**
 * If registered on a ValueAnimator, the first animation frame throws.
 */
class KKRadioButton$1 implements ValueAnimator.AnimatorUpdateListener {
   public void onAnimationUpdate(ValueAnimator animation) {
       throw new RuntimeException("stub");
   }
}
