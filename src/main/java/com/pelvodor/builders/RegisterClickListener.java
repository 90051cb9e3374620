/*
 * Opens the registration screen and finishes the login activity, so pressing back from
 * registration does not return to this login screen.
 */
package com.pelvodor.builders;

import android.content.Intent;
import android.view.View;

final class RegisterClickListener implements View.OnClickListener {
	
	private LoginActivity activity;
	
	RegisterClickListener(LoginActivity activity) {
		
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		
		Intent intent = new Intent(activity.getApplicationContext(), RegisterActivity.class);
		
		activity.startActivity(intent);
		activity.finish();
	}
}
