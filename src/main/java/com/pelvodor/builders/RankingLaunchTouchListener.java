/*
 * Animates the ranking tile in ListadoPartidasActivity on press and release, and calls the
 * activity's openRanking when a touch is lifted rather than cancelled.
 */
package com.pelvodor.builders;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

final class RankingLaunchTouchListener
	implements View.OnTouchListener
{
	RankingLaunchTouchListener(ListadoPartidasActivity activity, Animation pressAnimation, Animation releaseAnimation)
	{
		this.activity = activity;
		this.pressAnimation = pressAnimation;
		this.releaseAnimation = releaseAnimation;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		// The tile is looked up by id on the activity rather than taken from v, so it animates
		// whichever view carries the listener.
		RelativeLayout patateRanking = (RelativeLayout)this.activity.findViewById(R.id.relativePatateRanking);
		if ( event.getAction() == MotionEvent.ACTION_DOWN )
	    {
	       patateRanking.startAnimation(pressAnimation);
	    }
	    else if ( event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL )
	    {
	      patateRanking.startAnimation(this.releaseAnimation);
	      if ( event.getAction() == MotionEvent.ACTION_CANCEL )
	      {
	        // A cancelled gesture is no tap: the tile only springs back.
	        return true;
	      }
		  this.activity.openRanking();
	    }
	    // Returning true consumes every event, so the tap is recognised only here, on ACTION_UP.
	    return true;
    }
	
	private ListadoPartidasActivity activity;
	
	private final Animation pressAnimation;
	
	private final Animation releaseAnimation;
    
}
