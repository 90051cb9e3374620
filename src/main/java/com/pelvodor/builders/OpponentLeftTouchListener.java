/*
 * Drives the previous button of the opponent selection screen: pressing plays pressAnimation, and
 * a completed tap plays releaseAnimation and opens AmigosActivity for a result.
 */
package com.pelvodor.builders;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

final class OpponentLeftTouchListener implements View.OnTouchListener {

	private SeleccionOponenteActivity activity;
	private final Animation pressAnimation;
	private final Animation releaseAnimation;
	
	OpponentLeftTouchListener(SeleccionOponenteActivity activity, Animation pressAnimation, Animation releaseAnimation) {
		this.activity = activity;
		this.pressAnimation = pressAnimation;
		this.releaseAnimation = releaseAnimation;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		// The animated image is looked up by id on each event, so the animation plays on
		// seleccion_oponentes_prev whichever view carries this listener.
		ImageView board = (ImageView) activity.findViewById(R.id.seleccion_oponentes_prev);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
        	board.startAnimation(pressAnimation);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
        	board.startAnimation(releaseAnimation);
        	if (event.getAction() == MotionEvent.ACTION_CANCEL) {
        		// A cancelled gesture is no tap: the button only springs back.
        		return true;
        	}
            
            Intent i = new Intent(activity, AmigosActivity.class);
        	// The extras carry userId, playerName, facebookId, facebookName and locale under the
        	// keys idUs, nombre, facebookid, facebookname and idioma.
        	i.putExtra("idUs", activity.userId);
            i.putExtra("nombre", activity.playerName);
            i.putExtra("facebookid", activity.facebookId);
            i.putExtra("facebookname", activity.facebookName);
            i.putExtra("idioma", activity.locale);
            
            // Request code 1 tells this result apart in the activity's onActivityResult.
            activity.startActivityForResult(i, 1);
        }
        // Returning true consumes every event of the gesture, moves included.
        return true;
	}
}
