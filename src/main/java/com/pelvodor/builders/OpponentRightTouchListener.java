/*
 * Drives the next button: press and release animate seleccion_oponentes_next, and a completed tap
 * starts a SelectOpponentTask when both network checks pass, or shows the network error otherwise.
 */
package com.pelvodor.builders;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

final class OpponentRightTouchListener implements View.OnTouchListener {

	private SeleccionOponenteActivity activity;
	private final Animation pressAnimation;
	private final Animation releaseAnimation;
	
	OpponentRightTouchListener(SeleccionOponenteActivity activity, Animation pressAnimation, Animation releaseAnimation) {
		this.activity = activity;
		this.pressAnimation = pressAnimation;
		this.releaseAnimation = releaseAnimation;
	}

	@SuppressWarnings("deprecation")
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		ImageView board = (ImageView) activity.findViewById(R.id.seleccion_oponentes_next);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
        	board.startAnimation(pressAnimation);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
        	board.startAnimation(releaseAnimation);
        	if (event.getAction() == MotionEvent.ACTION_CANCEL) {
        		// A cancelled gesture is no tap: the button only springs back.
        		return true;
        	}
        	if(SeleccionOponenteActivity.isNetworkConnected(activity.getApplicationContext()) && SeleccionOponenteActivity.isActiveNetworkConnected(activity)){
            	// Seleccion del oponente
            	activity.loadTask = new SelectOpponentTask(activity, activity.facebookId, activity.facebookName);

            	// A Handler built without a looper posts to the current thread, here the UI thread
            	// handling the touch; after 15000 ms TaskTimeoutRunnable3 runs with this task
            	// whether or not it has finished.
            	Handler opponentHandler = new Handler();
            	activity.loadTask.execute();
            	opponentHandler.postDelayed(new TaskTimeoutRunnable3(activity, 
            			activity.loadTask), 15000);
        	}else{
        		activity.showMessage(activity.getResources().getString(
        				R.string.network_error));
        	}
        }
        // True is returned for every event, so the view's own click handling never runs.
        return true;
	}

}
