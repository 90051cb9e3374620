/*
 * Starts an email-and-password login on each click. A new LoginTask is built; with network and
 * internet available, it runs and a LoginTimeoutTask for it is scheduled 15 seconds later,
 * otherwise only the go-online message is shown.
 */
package com.pelvodor.builders;

import android.os.Handler;
import android.view.View;

final class LoginClickListener implements View.OnClickListener {
	
	private LoginActivity activity;
	
	LoginClickListener(LoginActivity activity) {
		
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		
		// The task receives the email first and the password second, read at click time.
		String fields[] = { activity.emailField.getText().toString(),
				activity.passwordField.getText().toString() };
		
		activity.loginTask = new LoginTask(activity);
		
		if (LoginActivity.isNetworkAvailable(activity.getApplicationContext()) &&
				activity.hasInternetConnection()) {
			
			Handler timeoutHandler = new Handler();
			
			activity.loginTask.execute(fields);
			timeoutHandler.postDelayed(new LoginTimeoutTask(activity, activity.loginTask),
					15000L);
		}
		else {
			
			activity.showMessage(activity.getResources().getString(R.string.go_online));
		}
	}
}
