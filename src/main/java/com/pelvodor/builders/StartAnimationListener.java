/*
 * Calls advanceLevel on the owning PuzzleDialog with its rootView when the animation ends. Start,
 * repeat and onLayout do nothing, so the level moves on only after the animation finishes.
 */
package com.pelvodor.builders;

import android.view.animation.Animation;
import android.widget.RelativeLayout;

public final class StartAnimationListener implements Animation.AnimationListener {

	private PuzzleDialog owner;
	
	public StartAnimationListener(PuzzleDialog owner) {
		
		this.owner = owner;
	}
	
	@Override
	public final void onAnimationEnd(Animation animation) {
		
		owner.advanceLevel(owner.rootView);
	}
	
	@Override
	public final void onAnimationRepeat(Animation animation) {}
	
	@Override
	public final void onAnimationStart(Animation animation) {}
	
	public final void onLayout(RelativeLayout layout) {}
}
