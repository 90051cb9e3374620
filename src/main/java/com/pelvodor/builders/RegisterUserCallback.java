/*
 * Stores the Facebook user from a request in the application when the response has no error and
 * came from the still active session.
 */
package com.pelvodor.builders;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;

final class RegisterUserCallback implements Request.GraphUserCallback {
	private RegisterAnonimousActivity activity;
    private final Session session;

    RegisterUserCallback(RegisterAnonimousActivity activity, Session session) {
        this.activity = activity;
        this.session = session;
    }

	@Override
	public void onCompleted(GraphUser graphuser, Response response) {
        // A result from a session closed or replaced meanwhile is dropped.
        if (response.getError() == null && session == Session.getActiveSession())
            ((BuildersApplication)activity.getApplication()).setCurrentUser(graphuser);
	}

}
