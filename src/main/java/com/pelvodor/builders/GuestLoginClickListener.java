/*
 * Creates a fresh GuestLoginTask on each click. When a network and an internet connection are both
 * available, it starts the task with an empty argument array and posts a LoginTimeoutTask for it
 * 15 seconds later; otherwise it only shows the go-online message.
 */
package com.pelvodor.builders;

import android.os.Handler;
import android.view.View;

final class GuestLoginClickListener implements View.OnClickListener {

	private LoginActivity activity;
	
	GuestLoginClickListener(LoginActivity activity) {
		
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {

		activity.guestLoginTask = new GuestLoginTask(activity);
		
		if (LoginActivity.isNetworkAvailable(activity.getApplicationContext()) &&
				activity.hasInternetConnection()) {
			
			Handler timeoutHandler = new Handler();
			
			activity.guestLoginTask.execute(new String[0]);
			timeoutHandler.postDelayed(new LoginTimeoutTask(activity, activity.guestLoginTask),
					15000L);
		}
		else {
			
			activity.showMessage(activity.getResources().getString(R.string.go_online));
		}
	}
}
