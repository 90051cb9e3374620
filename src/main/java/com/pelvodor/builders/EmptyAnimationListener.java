package com.pelvodor.builders;

import android.view.animation.Animation;

/**
 * Ignores all animation events. The activity argument is not kept.
 */
public final class EmptyAnimationListener implements Animation.AnimationListener {
	public EmptyAnimationListener(TableroActivity paramTableroActivity) {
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
