/*
 * Forwards every Facebook session status change, with its session, state and any exception,
 * unchanged to the AmigosActivity it was built with.
 */
package com.pelvodor.builders;

import com.facebook.Session;
import com.facebook.SessionState;

final class AmigosSessionCallback implements Session.StatusCallback {
	
	private AmigosActivity activity;
	
	AmigosSessionCallback(AmigosActivity activity) {
		
		this.activity = activity;
	}
	
	@Override
	public final void call(Session session, SessionState state, Exception exception) {
		
		this.activity.onSessionStateChange(session, state, exception);
	}
}
