/*
 * When a Facebook request batch completes and the application holds both a current user and a
 * friends list, saves that user's id and name to preferences and registers with them.
 */
package com.pelvodor.builders;

import android.content.SharedPreferences;

import com.facebook.RequestBatch;

final class RegisterBatchCallback implements RequestBatch.Callback {

    private RegisterAnonimousActivity activity;
	
	RegisterBatchCallback(RegisterAnonimousActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBatchCompleted(RequestBatch requestbatch) {
		// If either value is still null the batch result is dropped with no message.
		if(((BuildersApplication)activity.getApplication()).getCurrentUser() != null && ((BuildersApplication)activity.getApplication()).getFriends() != null) {
			String facebookId = ((BuildersApplication)activity.getApplication()).getCurrentUser().getId();
			String facebookName = ((BuildersApplication)activity.getApplication()).getCurrentUser().getName();
			
			if (activity.getApplicationContext() != null) {
			    SharedPreferences.Editor editor = activity.preferences.edit();
			    editor.putString("facebookId", facebookId+"");
			    editor.putString("facebookname", facebookName);
			    editor.commit();
			    // commit writes synchronously, so both preferences are stored before registerUser
			    // runs.
			    activity.registerUser(facebookId, facebookName);
			}
        }
		
	}

}
