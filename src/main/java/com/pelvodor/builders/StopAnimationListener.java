/*
 * Calls finishLevel on the owning PuzzleDialog once the animation ends; the start and repeat
 * callbacks and onLayout are empty, so nothing happens earlier.
 */
package com.pelvodor.builders;

import android.view.animation.Animation;
import android.widget.RelativeLayout;

public final class StopAnimationListener implements Animation.AnimationListener {

	private PuzzleDialog owner;
	
	public StopAnimationListener(PuzzleDialog owner) {
		
		this.owner = owner;
	}
	
	@Override
	public final void onAnimationEnd(Animation animation) {
		
		owner.finishLevel();
	}
	
	@Override
	public final void onAnimationRepeat(Animation animation) {}
	
	@Override
	public final void onAnimationStart(Animation animation) {}
	
	public final void onLayout(RelativeLayout layout) {}
}
