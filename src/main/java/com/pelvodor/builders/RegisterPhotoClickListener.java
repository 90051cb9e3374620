package com.pelvodor.builders;

import android.view.View;

/**
 * Marks the tapped photo view with the card border, then goes back.
 */
final class RegisterPhotoClickListener implements View.OnClickListener {
    private RegisterAnonimousActivity activity;
	
	RegisterPhotoClickListener (RegisterAnonimousActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		view.setBackgroundResource(R.drawable.tarjetaborde);
		RegisterAnonimousActivity.goBack(activity);
	}
}
