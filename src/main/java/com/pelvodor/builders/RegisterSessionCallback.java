/*
 * On every Facebook session state change, including errors, asks RegisterActivity to load Facebook
 * friends; the state and exception are ignored.
 */
package com.pelvodor.builders;

import com.facebook.Session;
import com.facebook.SessionState;

final class RegisterSessionCallback implements Session.StatusCallback {
	private RegisterActivity activity;

	RegisterSessionCallback(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void call(Session session, SessionState state, Exception exception) {
		activity.loadFacebookFriends();
	}
}
