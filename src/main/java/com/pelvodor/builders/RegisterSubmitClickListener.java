/*
 * Reads the form and, when input is valid and both network checks pass, starts a
 * RegisterAnonymousTask with a 15 s cancel timer; invalid input shows errorMessage on
 * holo_blue_dark.
 */
package com.pelvodor.builders;

import android.os.Handler;
import android.view.View;

final class RegisterSubmitClickListener implements View.OnClickListener {
    private RegisterAnonimousActivity activity;
	
	RegisterSubmitClickListener (RegisterAnonimousActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
        String name = activity.nameField.getText().toString(); // Nombre de usuario
        String password = activity.passwordField.getText().toString(); // Password
        String email = activity.emailField.getText().toString(); // Email
        
        // The order name, email, password matches the indexes doInBackground reads.
        String params[] = { name, email, password };
        // A fresh task is made on each click, before validation; an AsyncTask executes only once,
        // so reusing the last one would throw.
        activity.registerTask = new RegisterAnonymousTask(activity);
        if(activity.validateInput(name, email, password)) {        	    		
			// Registration needs both network checks to pass. Otherwise only the network error is
			// shown.
			if(RegisterAnonimousActivity.isNetworkConnected(activity.getApplicationContext()) && activity.hasActiveNetwork()) {	
				Handler handler = new Handler();  
				activity.registerTask.execute(params);
				// After 15000 ms CancelTaskRunnable2 cancels the task if it is still running.
				handler.postDelayed(new CancelTaskRunnable2(activity, activity.registerTask), 15000);  
			} else {
				activity.showMessage(activity.getResources().getString(
						R.string.network_error));
			}
        } else {
            activity.errorText.setText(activity.errorMessage);
            activity.errorText.setBackgroundColor(activity.getResources().getColor(R.color.holo_blue_dark));
        }
		
		
	}
}
