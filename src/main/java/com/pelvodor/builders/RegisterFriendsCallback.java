/*
 * Stores the friends list from a Facebook request in the application when the response has no
 * error.
 */
package com.pelvodor.builders;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;

import java.util.List;

final class RegisterFriendsCallback implements Request.GraphUserListCallback {
	private RegisterAnonimousActivity activity;
    private final Session session;

    RegisterFriendsCallback(RegisterAnonimousActivity activity, Session session) {
        this.activity = activity;
        this.session = session;
    }

    @Override
    public final void onCompleted(List<GraphUser> list, Response response) {
        // The identity check also drops results from a session closed or replaced while the
        // request ran.
        if (response.getError() == null && session == Session.getActiveSession())
            ((BuildersApplication)activity.getApplication()).setFriends(list);
    }

}
