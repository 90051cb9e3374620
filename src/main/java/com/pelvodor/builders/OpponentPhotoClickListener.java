package com.pelvodor.builders;

import android.view.View;

/**
 * Marks the tapped photo view with the card border, then leaves the screen.
 */
final class OpponentPhotoClickListener implements View.OnClickListener {
    private SeleccionOponenteActivity activity;
	
	OpponentPhotoClickListener(SeleccionOponenteActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		view.setBackgroundResource(R.drawable.tarjetaborde);
		SeleccionOponenteActivity.callSuperOnBackPressed(activity);
	}
}
