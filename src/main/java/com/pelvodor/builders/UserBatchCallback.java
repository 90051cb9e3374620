/*
 * Completes a Facebook login after a request batch finishes: if both the current user and the
 * friend list are set on the application, it saves the user's id and name to preferences and then
 * calls attemptLogin with that id.
 */
package com.pelvodor.builders;

import android.content.SharedPreferences;

import com.facebook.RequestBatch;

final class UserBatchCallback implements RequestBatch.Callback {
	
	private LoginActivity activity;
	
	UserBatchCallback(LoginActivity activity) {
		
		this.activity = activity;
	}
	
	@Override
	public final void onBatchCompleted(RequestBatch batch) {
		
		// Either value can still be null after its own request failed, and then nothing is saved
		// and no login is tried.
		if (((BuildersApplication)activity.getApplication()).getCurrentUser() != null &&
				((BuildersApplication)activity.getApplication()).getFriends() != null) {
			
			String id = ((BuildersApplication)activity.getApplication()).getCurrentUser().getId();
			String name = ((BuildersApplication)activity.getApplication()).getCurrentUser().getName();
			
			if (activity.getApplicationContext() != null) {
				
				SharedPreferences.Editor editor = activity.preferences.edit();
				
				editor.putString("facebookId", id + "");
				editor.putString("facebookname", name);
				editor.commit();
				
				activity.attemptLogin(id);
			}
		}
	}
}
