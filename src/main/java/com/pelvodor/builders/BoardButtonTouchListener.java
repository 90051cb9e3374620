/*
 * Animates the board button on touch and, when a touch ends with a lift, opens the board screen
 * for the activity's current match. A press starts one animation, and a lift or a cancel starts
 * the other. Only a lift launches TableroActivity, with request code 1, so its result comes back
 * to the activity's onActivityResult.
 */
package com.pelvodor.builders;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

final class BoardButtonTouchListener implements View.OnTouchListener {

	private InfoPartidaActivity activity;
	private final Animation pressAnimation;
	private final Animation releaseAnimation;
	
	BoardButtonTouchListener(InfoPartidaActivity activity, Animation pressAnimation,
			Animation releaseAnimation) {
		this.activity=activity;
		this.pressAnimation = pressAnimation;
		this.releaseAnimation = releaseAnimation;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// The button is looked up on every event instead of using the passed view, so the
		// animation always plays on R.id.ver_tablero.
		TextView boardButton = (TextView)activity.findViewById(R.id.ver_tablero);
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			boardButton.startAnimation(pressAnimation);
	    } else if((event.getAction() == MotionEvent.ACTION_UP)
	    		|| (event.getAction() == MotionEvent.ACTION_CANCEL)) {
	
	    	boardButton.startAnimation(releaseAnimation);
	    	if (event.getAction() == MotionEvent.ACTION_CANCEL) {
	    		// A cancelled gesture is no tap: the button only springs back.
	    		return true;
	    	}
			// Both turn-state branches put the same four extras (user id, turn, match object and
			// coins) under these keys.
			if (activity.partida.getTurnState()==1){
				Intent iPartidas = new Intent(activity, TableroActivity.class);
		        iPartidas.putExtra("idUs",activity.userId);
		        iPartidas.putExtra("MiTurno",activity.turn);
		        iPartidas.putExtra("tablaPartida",activity.partida);
		        iPartidas.putExtra("monedas",activity.coins);
		        activity.startActivityForResult(iPartidas,1);
			}else{
				Intent iPartidas = new Intent(activity, TableroActivity.class);
		        iPartidas.putExtra("idUs",activity.userId);
		        iPartidas.putExtra("MiTurno",activity.turn);
		        iPartidas.putExtra("tablaPartida",activity.partida);
		        iPartidas.putExtra("monedas",activity.coins);
		        activity.startActivityForResult(iPartidas,1);
			}
		}
		// Returning true consumes every event, including moves, so the view gets no click of its
		// own.
		return true;
	}
}
