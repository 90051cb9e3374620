/*
 * Swaps imageView's background while a repeating animation runs, starting on button_grid_looser
 * and alternating it with button_grid_cell_secondary_dark on each repeat.
 */
package com.pelvodor.builders;

import android.view.animation.Animation;
import android.widget.ImageView;

public final class BlinkAnimationListener implements Animation.AnimationListener {
	ImageView imageView;
    private int blinkCount = 0;

    public BlinkAnimationListener(PuzzleDialog board) {
    }

	@Override
	public void onAnimationEnd(Animation arg0) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		// blinkCount counts repeats, so the first, third and other odd repeats show the dark cell
		// and even repeats return to button_grid_looser.
		this.blinkCount++;
		if (blinkCount % 2 == 1) {
			imageView.setBackgroundResource(R.drawable.button_grid_cell_secondary_dark);
		} else {
			imageView.setBackgroundResource(R.drawable.button_grid_looser);
		}
	}

	@Override
	public void onAnimationStart(Animation arg0) {
		imageView.setBackgroundResource(R.drawable.button_grid_looser);
	}

}
