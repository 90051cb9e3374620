package com.pelvodor.builders;

import android.view.animation.Animation;
import android.widget.RelativeLayout;

/**
 * Passes control to PuzzleDialog.showLevelStamp when the animation finishes. Start and repeat
 * events are ignored.
 */
public final class AnimationEndListener implements Animation.AnimationListener {

	private PuzzleDialog owner;
	
	public AnimationEndListener(PuzzleDialog owner) {
		
		this.owner = owner;
	}
	
	@Override
	public final void onAnimationEnd(Animation animation) {
		
		PuzzleDialog.showLevelStamp(owner);
	}
	
	@Override
	public final void onAnimationRepeat(Animation animation) {}
	
	@Override
	public final void onAnimationStart(Animation animation) {}
	
	public final void onLayout(RelativeLayout layout) {}
}
