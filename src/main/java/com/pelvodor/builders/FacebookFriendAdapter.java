/*
 * Fills a list view with one row per Facebook user in the given list, showing a cropped profile
 * picture and the user's name. A row is inflated from the item layout only when no recycled view
 * is offered. The inflater comes from the fragment's activity, so the fragment must be attached
 * while rows are built.
 */
package com.pelvodor.builders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.model.GraphUser;
import com.facebook.widget.ProfilePictureView;

import java.util.List;

public final class FacebookFriendAdapter extends BaseAdapter {

	private SelectionFragment fragment;
	private List<GraphUser> users;

	public FacebookFriendAdapter(SelectionFragment selectionFragment,List<GraphUser> users) {
		this.fragment = selectionFragment;
		this.users=users;
	}

	@Override
	public final int getCount() {
		return users.size();
	}

	@Override
	public final Object getItem(int position) {
		// Items are identified by position: getItem returns the position, not the GraphUser.
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		GraphUser user=users.get(position);
		LayoutInflater inflater = (LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null) {
	           convertView = inflater.inflate(R.layout.selection_list_item, parent, false);
		}
		
		// The row's tag holds its position as an Integer, so the row view can be mapped back to an
		// index.
		convertView.setTag(Integer.valueOf(position));

		ProfilePictureView profilePictureView = (ProfilePictureView)convertView.findViewById(R.id.list_profile_pic);
		profilePictureView.setCropped(true);
		profilePictureView.setProfileId(user.getId());

		TextView userNameView = (TextView) convertView.findViewById(R.id.friendName);
		String userNameStr=user.getName();
		
		userNameView.setText(userNameStr);

		return convertView;
	}
	
}
