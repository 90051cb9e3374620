/*
 * Reloads the Facebook data on every session status change, ignoring the session, state and
 * exception it is given.
 */
package com.pelvodor.builders;

import com.facebook.Session;
import com.facebook.SessionState;

final class LoginSessionCallback implements Session.StatusCallback {
	
	private LoginActivity activity;
	
	LoginSessionCallback(LoginActivity activity) {
		
		this.activity = activity;
	}
	
	@Override
	public final void call(Session session, SessionState state, Exception exception) {
		
		activity.loadFacebookData();
	}
}
