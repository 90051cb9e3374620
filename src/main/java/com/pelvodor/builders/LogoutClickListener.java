/*
 * Logs out on click. An open Facebook session is closed and its cached token cleared, then
 * LoginActivity is started and this RegisterActivity finished.
 */
package com.pelvodor.builders;

import android.content.Intent;
import android.view.View;

import com.facebook.Session;

final class LogoutClickListener implements View.OnClickListener {
	private RegisterActivity activity;

	LogoutClickListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Session session = Session.getActiveSession();

		if (session != null && (session.isOpened())) {
			session.closeAndClearTokenInformation();
		}

		Intent myIntent = new Intent(activity.getApplicationContext(), LoginActivity.class);
		activity.startActivity(myIntent);
		activity.finish();

	}
}
