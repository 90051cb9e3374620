/*
 * Stores the fetched Facebook user on the application object only when the request had no error
 * and its session is still the active one, so a reply for a replaced session is dropped.
 */
package com.pelvodor.builders;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;

final class CurrentUserCallback implements Request.GraphUserCallback {
	
	private LoginActivity activity;
	private final Session session;
	
	CurrentUserCallback(LoginActivity activity, Session session) {
		
		this.activity = activity;
		this.session = session;
	}
	
	@Override
	public final void onCompleted(GraphUser user, Response response) {
		
		if (response.getError() == null && session == Session.getActiveSession()) {

			((BuildersApplication)activity.getApplication()).setCurrentUser(user);
		}
	}
}
