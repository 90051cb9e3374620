/*
 * Blinks layout's border during a repeating animation: borde_tablero at the start, removed on odd
 * repeats and restored on even ones, and cleared for good when the animation ends.
 */
package com.pelvodor.builders;

import android.view.animation.Animation;
import android.widget.RelativeLayout;

public final class LayoutBlinkAnimationListener implements Animation.AnimationListener {
	RelativeLayout layout;
    private int blinkCount = 0;

    public LayoutBlinkAnimationListener(PuzzleDialog puzzle) {
    }

	@Override
	public void onAnimationEnd(Animation arg0) {
	    layout.setBackgroundResource(0);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		this.blinkCount++;
		if (blinkCount % 2 == 1) {
			layout.setBackgroundResource(0);
		} else {
			layout.setBackgroundResource(R.drawable.borde_tablero);
		}
	}

	@Override
	public void onAnimationStart(Animation arg0) {
		layout.setBackgroundResource(R.drawable.borde_tablero);
	}

}
