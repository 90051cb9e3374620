package com.pelvodor.builders;

import android.content.SharedPreferences;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;

/**
 * Saves the Facebook user's id and name to preferences and the activity, then links them to the
 * user's account.
 */
final class PerfilUserCallback implements Request.GraphUserCallback {
	
	private PerfilActivity activity;
	
	PerfilUserCallback(PerfilActivity activity, final Session session) {
		this.activity = activity;
	    this.session = session;
	}

		private final Session session;
		
		@Override
		public final void onCompleted(final GraphUser user,
				final Response response) {
	
			// Only handle the user if the request's session is still the active one
			if  ((session == Session.getActiveSession()) && (user != null)){
	
				SharedPreferences.Editor editor = activity.preferences.edit();

				String facebookId;
				String facebookName;
				
				facebookId = user.getId();
				facebookName = user.getName();
				
				// Concatenating with "" turns a null id into the string "null".
				editor.putString("facebookId", facebookId+"");
				editor.putString("facebookname", facebookName);
				// commit writes synchronously before the activity fields change.
				editor.commit();
				
				activity.facebookId = facebookId;
				activity.facebookName = facebookName;
				
				activity.linkFacebookAccount(activity.userId, facebookId, facebookName);

			}
		}
	}
