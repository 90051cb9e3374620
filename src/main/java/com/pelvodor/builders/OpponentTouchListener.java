/*
 * Animates the opponent-name view in ListadoPartidasActivity while it is pressed. When the touch
 * is lifted rather than cancelled, it opens SeleccionOponenteActivity for a result and passes the
 * activity's user id, user name, Facebook id and Facebook name as extras.
 */
package com.pelvodor.builders;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

final class OpponentTouchListener
	implements View.OnTouchListener
{
	OpponentTouchListener(ListadoPartidasActivity activity, Animation pushedButtonAnimation, Animation releaseButtonAnimation)
	{
		this.activity = activity;
		this.pressAnimation = pushedButtonAnimation;
		this.releaseAnimation = releaseButtonAnimation;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event){
		// The view is looked up by id on the activity, not taken from v, so the animation plays on
		// that view whichever view carries the listener.
		TextView nameChallengeRival = (TextView)this.activity.findViewById(R.id.nombreEnfrentamiento);
		if ( (event.getAction() == MotionEvent.ACTION_DOWN) )
		{
			nameChallengeRival.startAnimation(pressAnimation);
		} 
		else if ( (event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL) )
		{	
			nameChallengeRival.startAnimation(releaseAnimation);
			if (event.getAction() == MotionEvent.ACTION_CANCEL)
			{
				// A cancelled gesture is no tap: the button only springs back.
				return true;
			}
			Intent intent = new Intent(this.activity, SeleccionOponenteActivity.class);
			intent.putExtra("idUs", this.activity.userId);
			intent.putExtra("nombre", this.activity.userName);
			intent.putExtra("facebookid", this.activity.facebookId);
			intent.putExtra("facebookname", this.activity.facebookName);
			// Request code 1 means the result returns to the activity's onActivityResult.
			this.activity.startActivityForResult(intent, 1);
		}
		// Returning true consumes every event, including moves, so a tap is recognised only here
		// on ACTION_UP.
		return true;
	}
	
	private ListadoPartidasActivity activity;
	
	private final Animation pressAnimation;
	
	private final Animation releaseAnimation;
	
}
