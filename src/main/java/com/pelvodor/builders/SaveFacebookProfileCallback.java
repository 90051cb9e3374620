/*
 * Runs after the Facebook request batch finishes and reads the current user and friends that
 * CurrentUserCallback2 and FriendsListCallback2 stored in BuildersApplication. If both are
 * present, it saves the user's Facebook id and name to preferences and calls registerUser with
 * them.
 */
package com.pelvodor.builders;

import android.content.SharedPreferences;

import com.facebook.RequestBatch;

final class SaveFacebookProfileCallback implements RequestBatch.Callback {
	private RegisterActivity activity;

	SaveFacebookProfileCallback(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onBatchCompleted(RequestBatch batch) {

		if (((BuildersApplication) activity.getApplication()).getCurrentUser() != null && ((BuildersApplication) activity.getApplication()).getFriends() != null) {

			String facebookId = ((BuildersApplication) activity.getApplication()).getCurrentUser().getId();
			String facebookname = ((BuildersApplication) activity.getApplication()).getCurrentUser().getName();
			
			if (activity.getApplicationContext() != null) {
				SharedPreferences.Editor editor = activity.preferences.edit();
				editor.putString("facebookId", "" + facebookId);
				editor.putString("facebookname", facebookname);
				editor.commit();

				// Preferences are committed before registration starts.
				activity.registerUser(facebookId, facebookname);
			}
		}

	}

}
