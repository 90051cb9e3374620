package com.pelvodor.builders;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;

/**
 * Stores the Facebook user in the application only if the request succeeded and the session that
 * asked is still active.
 */
final class RegisterUserCallback implements Request.GraphUserCallback {
	private RegisterAnonimousActivity activity;
    private final Session session;

    RegisterUserCallback(RegisterAnonimousActivity mainActivity, Session session1) {
        this.activity = mainActivity;
        this.session = session1;
    }

	@Override
	public void onCompleted(GraphUser graphuser, Response response) {
        if (response.getError() == null && session == Session.getActiveSession())
            ((BuildersApplication)activity.getApplication()).setCurrentUser(graphuser);
	}

}
