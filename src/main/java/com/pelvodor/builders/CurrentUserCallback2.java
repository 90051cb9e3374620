/*
 * Receives the Facebook current-user response and stores the user in BuildersApplication, but only
 * when the response has no error and the session this callback was built with is still the active
 * one.
 */
package com.pelvodor.builders;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;

final class CurrentUserCallback2 implements Request.GraphUserCallback {
	private RegisterActivity activity;

    private final Session session;

    CurrentUserCallback2(RegisterActivity activity, Session session) {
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
