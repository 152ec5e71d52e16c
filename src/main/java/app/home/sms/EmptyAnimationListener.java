/*
 * Implements each animation callback as an empty method, so it can be passed wherever a listener
 * is required but no reaction is wanted.
 */
package app.home.sms;

import android.view.animation.Animation;

/**
 * 空的动画监听器
 *
 */
public final class EmptyAnimationListener implements Animation.AnimationListener {

	@Override
	public void onAnimationEnd(final Animation animation) {
	}

	@Override
	public void onAnimationRepeat(final Animation animation) {
	}

	@Override
	public void onAnimationStart(final Animation animation) {
	}

}
