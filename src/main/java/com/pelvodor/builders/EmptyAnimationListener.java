/*
 * Animation listener whose three callbacks do nothing. The activity given to the constructor is
 * not kept.
 */
package com.pelvodor.builders;

import android.view.animation.Animation;

public final class EmptyAnimationListener implements Animation.AnimationListener {
	public EmptyAnimationListener(TableroActivity activity) {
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
