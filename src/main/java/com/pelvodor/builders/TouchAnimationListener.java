/*
 * Animates the build image on press and release of the watched view and, after a completed tap,
 * shows the no-build-point message through InfoPartidaActivity. A press starts showAnimation,
 * while release or cancel starts hideAnimation. Returning true for every event keeps the gesture,
 * so the later UP and CANCEL events arrive here.
 */
package com.pelvodor.builders;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

final class TouchAnimationListener implements View.OnTouchListener {
	
    private InfoPartidaActivity activity;
	private final Animation showAnimation;
	private final Animation hideAnimation;
	
    TouchAnimationListener (InfoPartidaActivity activity, final Animation showAnimation, final Animation hideAnimation) {
    	this.activity = activity;
        this.showAnimation = showAnimation;
        this.hideAnimation = hideAnimation;
    }
    
    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
    	// The image is looked up again on every event, so it must be in the activity's current
    	// layout.
    	ImageView buildImage = (ImageView) this.activity.findViewById(R.id.ImageView_Build);
	    if (event.getAction() == MotionEvent.ACTION_DOWN)
	    {
	    	buildImage.startAnimation(this.showAnimation);
		} 
	    else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) 
	    {
    		buildImage.startAnimation(this.hideAnimation);
    		if (event.getAction() == MotionEvent.ACTION_CANCEL) {
    			// A cancelled gesture is no tap: the button only springs back.
    			return true;
    		}
			
    		this.activity.showMessage(this.activity.getResources().getString(R.string.no_build_point));
    	}
	    
    	return true;
    }
	
}
