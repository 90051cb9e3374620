/*
 * Flashes a RelativeLayout's board border: it is set on start, cleared and restored on alternating
 * repeats, and cleared when the animation ends.
 */
package com.pelvodor.builders;

import android.view.animation.Animation;
import android.widget.RelativeLayout;

public final class BlinkLayoutListener implements Animation.AnimationListener {

	private int blinkCount = 0;
	/**
	 * The creator must assign this before the animation starts; every callback dereferences it.
	 */
	RelativeLayout layout;
	
	public BlinkLayoutListener(PuzzleDialog2 owner) {
	}

	@Override
	public final void onAnimationEnd(Animation arg0) {
		this.layout.setBackgroundResource(0);
	}

	@Override
	public final void onAnimationRepeat(Animation arg0) {
		this.blinkCount++;
		// Odd repeats clear the background and even repeats restore the border.
		if (blinkCount % 2 == 1) {
			this.layout.setBackgroundResource(0);
		} else {
			this.layout.setBackgroundResource(R.drawable.borde_tablero);
		}

	}

	@Override
	public final void onAnimationStart(Animation arg0) {
		this.layout.setBackgroundResource(R.drawable.borde_tablero);
	}
	
}
