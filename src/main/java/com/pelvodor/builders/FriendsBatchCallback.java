/*
 * When a Facebook request batch completes, either loads friends into the fragment or logs the user
 * out with the fbfail message.
 */
package com.pelvodor.builders;

import com.facebook.RequestBatch;

final class FriendsBatchCallback implements RequestBatch.Callback {
	
	private SelectionFragment fragment;

	FriendsBatchCallback(SelectionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onBatchCompleted(RequestBatch batch) {
		
		// Nothing happens once the fragment has detached from its activity.
		if (fragment.getActivity() != null) {

			// Needs both the user set by UserInfoCallback and the friend list set by
			// FriendsListCallback3; if either is missing, the progress dialog closes and logout
			// runs.
			if (((AmigosActivity)fragment.getActivity()).getCurrentUser() != null && ((AmigosActivity)fragment.getActivity()).getFacebookFriends() != null) {
				fragment.loadFriends();
			} else {
				((AmigosActivity) fragment.getActivity()).dismissProgress();
				((AmigosActivity) fragment.getActivity()).logoutWithMessage(fragment.getString(R.string.fbfail), true);
			}
			
		}
		
	}
	
}
