package com.pelvodor.builders;

import android.view.animation.Animation;

/**
 * Animation listener that ignores every event. The activity argument is not kept.
 */
final class NoOpAnimationListener implements Animation.AnimationListener {
	NoOpAnimationListener(TableroActivity paramTableroActivity) {
	}

	@Override
	public final void onAnimationEnd(Animation paramAnimation) {
	}

	@Override
	public final void onAnimationRepeat(Animation paramAnimation) {
	}

	@Override
	public final void onAnimationStart(Animation paramAnimation) {
	}
}
