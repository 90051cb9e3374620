/*
 * On a tap, gives the view a top padding of 5 pixels, then runs the activity's inherited Back
 * handling.
 */
package com.pelvodor.builders;

import android.view.View;

final class PaddingClickListener implements View.OnClickListener {

	private InfoPartidaActivity activity;
	
	PaddingClickListener(InfoPartidaActivity activity) {
		this.activity = activity;
	}

	@Override
	final public void onClick(final View view) {
		view.setPadding(0, 5, 0, 0);
		this.activity.callSuperOnBackPressed();
	}
    
}
