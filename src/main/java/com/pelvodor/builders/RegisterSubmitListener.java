/*
 * Handles the email registration button. It reads name, email and password and validates them. If
 * the network is available it runs RegisterTask with a 15-second AsyncTaskTimeout; otherwise it
 * shows a connection or validation error.
 */
package com.pelvodor.builders;

import android.os.Handler;
import android.view.View;

final class RegisterSubmitListener implements View.OnClickListener {
	private RegisterActivity activity;

	RegisterSubmitListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		String name = activity.nameField.getText().toString();
		String password = activity.passwordField.getText().toString();
		String email = activity.emailField.getText().toString();

		// The order name, email, password must match the indices RegisterTask reads.
		String[] lParams = { name, email, password };

		// Created on every click, even when validation fails, because an AsyncTask runs only once.
		activity.registerTask = new RegisterTask(this.activity);

		if (activity.validateInput(name, email, password)) {
			if (RegisterActivity.isNetworkConnected(activity.getApplicationContext()) && activity.hasActiveNetwork()) {
				Handler handler = new Handler();
				activity.registerTask.execute(lParams);
				handler.postDelayed(new AsyncTaskTimeout(activity, activity.registerTask), 15000L);
			} else {
				activity.showMessage(activity.getResources().getString(R.string.pcm_connection_error));
			}
		} else {
			// Shows the message that validateInput left in errorMessage.
			activity.errorView.setText(activity.errorMessage);
			activity.errorView.setBackgroundColor(activity.getResources().getColor(R.color.color_error_bg));
		}
	}
}
