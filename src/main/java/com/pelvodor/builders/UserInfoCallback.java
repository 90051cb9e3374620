/*
 * Stores the current Facebook user on the hosting AmigosActivity when its Graph user request
 * completes.
 */
package com.pelvodor.builders;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;

final class UserInfoCallback implements Request.GraphUserCallback {
	
	private SelectionFragment fragment;
	private final Session session;

	UserInfoCallback(SelectionFragment fragment, Session session) {
		this.fragment = fragment;
		this.session = session;
	}

	@Override
	public void onCompleted(GraphUser user, Response response) {
		
		// The user is ignored when the request failed, the session is no longer the active one, or
		// the fragment has detached, so a reply for an older session is dropped.
		if (response.getError() == null && session == Session.getActiveSession() && fragment.getActivity() != null) {
			
			// Set current user.
			((AmigosActivity) fragment.getActivity()).setCurrentUser(user);
			
		}
	}

}
