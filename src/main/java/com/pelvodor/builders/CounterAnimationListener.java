/*
 * Tracks how many counter animations are in flight on the shared PuzzleDialog and swaps each
 * counter's background between its solved and dark look.
 */
package com.pelvodor.builders;

import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * Counts running counter animations on owner.animationsRunning. imageView must be set before
 * the animation starts.
 */
public final class CounterAnimationListener implements Animation.AnimationListener {

	private PuzzleDialog owner;
	
	ImageView imageView;
	
	public CounterAnimationListener(PuzzleDialog owner) {
		
		this.owner = owner;
	}
	
	@Override
	public final void onAnimationEnd(Animation animation) {
		
		owner.animationsRunning--;
		imageView.setBackgroundResource(R.drawable.rectangulo_oscuro);
		
		// The level advances when the last one ends: with three started, the count goes 3, 2, 1,
		// 0, and only the third end calls nextLevel.
		if (owner.animationsRunning <= 0) {
			
			PuzzleDialog.nextLevel(owner, owner.rootView);
		}
	}
	
	@Override
	public final void onAnimationRepeat(Animation animation) {}
	
	@Override
	public final void onAnimationStart(Animation animation) {
		
		owner.animationsRunning++;
		imageView.setBackgroundResource(R.drawable.rectangulo_oscuro_resuelto);
	}
}
