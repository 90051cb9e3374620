/*
 * Handles the Graph API reply for the logged-in user. When the reply belongs to the still-active
 * session and carries a user, it saves the Facebook id and name in the activity's preferences and
 * fields. It then starts the activity's user task with the app user id, Facebook id and name. A
 * reply from another session, one with no user, or one that arrives while the fragment is detached
 * changes nothing.
 */
package com.pelvodor.builders;

import android.content.SharedPreferences;

import com.facebook.Request.GraphUserCallback;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;

final class FacebookUserCallback implements GraphUserCallback {
	private final Session session;
	private SelectionFragment fragment;

	FacebookUserCallback(SelectionFragment selectionFragment, Session session) {
		this.fragment = selectionFragment;
		this.session = session;
	}

	@Override
	public final void onCompleted(GraphUser user, Response response) {
		// Comparing to the active session drops replies for a session that was closed or replaced
		// after the request was made.
		if (this.session == Session.getActiveSession() && user != null) {
			String facebookId = user.getId();
			String facebookNameStr = user.getName();
			if(this.fragment.getActivity()!=null){
			    AmigosActivity activity=(AmigosActivity)this.fragment.getActivity();
			    SharedPreferences.Editor editor=(activity.getPreferences()).edit();
				
				editor.putString("facebookId", "" +facebookId);
				editor.putString("facebookname", facebookNameStr);
				editor.commit();
				activity.facebookId = facebookId;
				activity.facebookName = facebookNameStr;
				String userId=activity.getAppUserId();
			    activity.startUserTask(userId, facebookId, facebookNameStr);
			}
		}
	}
}
