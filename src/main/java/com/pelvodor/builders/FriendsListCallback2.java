/*
 * Receives the Facebook friends list and stores it in BuildersApplication when the response has no
 * error and its session is still the active one. SaveFacebookProfileCallback later requires this
 * list to be non-null.
 */
package com.pelvodor.builders;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;

import java.util.List;

final class FriendsListCallback2 implements Request.GraphUserListCallback {
	private RegisterActivity activity;
    private final Session session;

    FriendsListCallback2(RegisterActivity activity, Session session) {
    	this.activity = activity;
        this.session = session;
    }

    @Override
    public final void onCompleted(List<GraphUser> users, Response response) {
        if (response.getError() == null &&
                session == Session.getActiveSession()) {
        	 ((BuildersApplication) activity.getApplication()).setFriends(users);
        }
    }
}
