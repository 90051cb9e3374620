/*
 * Touch handler that plays a press animation on the botones layout when a finger goes down and a
 * release animation when it lifts or the gesture is cancelled. Only a completed lift opens the
 * profile.
 */
package com.pelvodor.builders;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

final class PressAnimationTouchListener implements View.OnTouchListener {
    
	private ListadoPartidasActivity activity = null;
	private final Animation pressAnimation;
	private final Animation releaseAnimation;
	
	PressAnimationTouchListener(ListadoPartidasActivity activity, Animation pressAnimation, Animation releaseAnimation) {
		this.activity = activity;
		this.pressAnimation = pressAnimation;
		this.releaseAnimation = releaseAnimation;
	}
	
	public final boolean onTouch(final View view, final MotionEvent event) {
		
		// The layout is looked up again on every touch event, not stored in a field.
		RelativeLayout layout = (RelativeLayout) activity.findViewById(R.id.botones);
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			layout.startAnimation(pressAnimation);
		} else if (event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL) {
			layout.startAnimation(releaseAnimation);
			if (event.getAction() == MotionEvent.ACTION_CANCEL) {
				// A cancelled gesture is no tap: the tile only springs back.
				return true;
			}
			// This is reached only on ACTION_UP, so one complete tap opens the profile once.
			activity.openProfile();
		}
		
		// Every event is consumed, including moves, so no other listener on this view receives the
		// touch.
		return true;
		
	}    

	
}
