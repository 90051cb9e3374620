/*
 * Animation listener with empty callbacks. The activity passed in is not stored.
 */
package com.pelvodor.builders;

import android.view.animation.Animation;

final class NoOpAnimationListener implements Animation.AnimationListener {
	NoOpAnimationListener(TableroActivity activity) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
