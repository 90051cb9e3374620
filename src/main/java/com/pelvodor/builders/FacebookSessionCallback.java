/*
 * Relays each Facebook session status change, with the session, state and any exception, to
 * SelectionFragment.onSessionStateChange for the fragment it was built with.
 */
package com.pelvodor.builders;

import com.facebook.Session;
import com.facebook.SessionState;

final class FacebookSessionCallback implements Session.StatusCallback {
	
	private SelectionFragment fragment;

	FacebookSessionCallback(SelectionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void call(Session session, SessionState state, Exception exception) {
		
		SelectionFragment.onSessionStateChange(fragment, session, state, exception);
		
	}

}
