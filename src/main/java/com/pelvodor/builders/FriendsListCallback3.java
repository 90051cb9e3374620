/*
 * Stores the Facebook friend list on the hosting AmigosActivity when its Graph request completes.
 */
package com.pelvodor.builders;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;

import java.util.List;

final class FriendsListCallback3 implements Request.GraphUserListCallback {
	
	private SelectionFragment fragment;
	private final Session session;

	FriendsListCallback3(SelectionFragment fragment, Session session) {
		this.fragment = fragment;
		this.session = session;
	}

	@Override
	public void onCompleted(List<GraphUser> users, Response response) {
		
		// The list is kept only when the request had no error, the session it used is still the
		// active one by reference, and the fragment is still attached; otherwise it is dropped
		// silently.
		if (response.getError() == null && session == Session.getActiveSession() && fragment.getActivity() != null) {

			// Set up friends list.
			((AmigosActivity) fragment.getActivity()).setFacebookFriends(users);
			
		}
	}

}
