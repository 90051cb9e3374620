/*
 * On click, starts anonymous registration when both network checks pass and schedules
 * AsyncTaskTimeout to cancel it after 15000 ms (15 s). Otherwise it shows a connection error.
 */
package com.pelvodor.builders;

import android.os.Handler;
import android.view.View;

final class GuestRegisterClickListener implements View.OnClickListener {
	private RegisterActivity activity;

	GuestRegisterClickListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {

		// A fresh task is built on every click because an AsyncTask can execute only once.
		activity.guestRegisterTask = new GuestRegisterTask(this.activity);

		if (RegisterActivity.isNetworkConnected(activity.getApplicationContext()) && activity.hasActiveNetwork()) {
			Handler handler = new Handler();
			activity.guestRegisterTask.execute(new String[0]);
			handler.postDelayed(new AsyncTaskTimeout(activity, activity.guestRegisterTask), 15000L);
		} else {
			activity.showMessage(activity.getResources().getString(R.string.pcm_connection_error));
		}
	}
}
