/*
 * Saves the fetched friend list on the application object when the response has no error and the
 * requesting session is still the active session; otherwise the stored list stays as it was.
 */
package com.pelvodor.builders;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;

import java.util.List;

final class FriendsListCallback implements Request.GraphUserListCallback {
	
	private LoginActivity activity;
	private final Session session;
	
	FriendsListCallback(LoginActivity activity, Session session) {
		
		this.activity = activity;
		this.session = session;
	}
	
	@Override
	public final void onCompleted(List<GraphUser> users, Response response) {
		
		if (response.getError() == null && session == Session.getActiveSession()) {

			((BuildersApplication)activity.getApplication()).setFriends(users);
		}
	}
}
