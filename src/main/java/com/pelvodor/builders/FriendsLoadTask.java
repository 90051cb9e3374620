/*
 * Asks the game server which of the given Facebook friends play, and fills the fragment's list
 * with them. doInBackground joins the ids passed to execute into one comma-separated string and
 * calls GameApi.getFriendsPlaying. onPostExecute reads the JSON reply into parallel per-user
 * lists, narrows the activity's Facebook friends to the returned ids, hands the data to the
 * activity and sets a new adapter on the list. A reply flagged with friends absent shows the
 * loading text instead, and a server or parse failure shows a message dialog.
 */
package com.pelvodor.builders;

import android.os.AsyncTask;
import android.view.View;

import com.dalvirio.GameApi;
import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class FriendsLoadTask extends AsyncTask {
	private SelectionFragment fragment;

	public FriendsLoadTask(SelectionFragment selectionFragment) {
		this.fragment = selectionFragment;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// Params must arrive as a String array, or this cast throws ClassCastException.
		String[] facebookIds = (String[]) params;
		String facebookIdsStr = "";
		// Separators go only between ids. For example, ids a, b and c give "a,b,c", and an empty
		// array gives an empty string.
		for (int i = 0; i < facebookIds.length; i++) {
			if (i == 0) {
				facebookIdsStr = facebookIdsStr + facebookIds[i];
			} else {
				facebookIdsStr = facebookIdsStr + "," + facebookIds[i];
			}

		}
		return new GameApi().getFriendsPlaying("",facebookIdsStr);

	}

	@Override
	protected final void onCancelled() {
		if (this.fragment.getActivity() != null) {
			AmigosActivity activity = (AmigosActivity) this.fragment.getActivity();
			activity.dismissProgress();
		}
	}

	@Override
	protected final  void onPostExecute(Object result) {
		JSONObject resultObj = (JSONObject)result;
		if (this.fragment.getActivity() == null) {
			// The user left the screen while the friends loaded: there is nothing to fill.
			return;
		}
		((AmigosActivity) this.fragment.getActivity()).dismissProgress();
		try {
			if (resultObj != null) {
				if (resultObj.getString(SelectionFragment.successKey) != null) {
					String success = resultObj.getString(SelectionFragment.successKey);
					// noFriends is read before success is tested, so a reply missing either key
					// goes to the JSONException handler.
					String noFriendsString = resultObj.getString(SelectionFragment.noFriendsKey);
					
					if (Integer.parseInt(success) == 1) {
						ArrayList<String> facebookIds = new ArrayList<String>();
						ArrayList<String> names = new ArrayList<String>();
						ArrayList<String> emails = new ArrayList<String>();
						ArrayList<String> fbNames = new ArrayList<String>();
						ArrayList<String> photoFacebookIds = new ArrayList<String>();
						ArrayList<String> ids = new ArrayList<String>();
						// Only a noFriends value of 0 fills the list; any other value shows the
						// loading text instead.
						if(Integer.parseInt(noFriendsString)==0){
							if (fragment.loadingText != null) {
								this.fragment.loadingText.setVisibility(View.GONE);
					        }
							JSONArray resultsArray = resultObj.getJSONArray(SelectionFragment.facebookUsersKey);
							
							// Each entry adds one value to each of the six lists, so index i means
							// the same user in all of them. facebookIds and photoFacebookIds
							// receive the same value.
							for (int i = 0; i < resultsArray.length(); i++) {
								JSONObject jsonObject = resultsArray.getJSONObject(i);
								facebookIds.add(jsonObject.getString(SelectionFragment.facebookIdKey));
								names.add(jsonObject.getString(SelectionFragment.nameKey));
								emails.add(jsonObject.getString(SelectionFragment.emailKey));
								fbNames.add(jsonObject.getString(SelectionFragment.facebookNameKey));
								photoFacebookIds.add(jsonObject.getString(SelectionFragment.facebookIdKey));
								ids.add(jsonObject.getString(SelectionFragment.uidKey));
							}
							
							List<GraphUser> facebookFriends = (((AmigosActivity)this.fragment.getActivity()).getFacebookFriends());
							
							// filterFriendsById narrows the activity's Facebook friends using the
							// ids that came back from the server.
							List<GraphUser> mainFriends = SelectionFragment.filterFriendsById(facebookFriends,facebookIds);
							
							if (this.fragment.getActivity() != null) {
								(((AmigosActivity)this.fragment.getActivity())).setFriendsData(mainFriends, names, emails,fbNames, photoFacebookIds, ids);
								
								// The adapter is kept on the fragment even when listView is null;
								// it is attached only when the list exists.
								this.fragment.friendsAdapter = new FacebookFriendAdapter(this.fragment, mainFriends);
								if (this.fragment.listView != null) {
									this.fragment.listView.setAdapter(this.fragment.friendsAdapter);
								} 
							} 
						}
						else{
							 if (fragment.loadingText != null) {
								this.fragment.loadingText.setVisibility(View.VISIBLE);
					         }
						}
					} else {
						if (this.fragment.getActivity() != null) {
							(((AmigosActivity)this.fragment.getActivity())).showMessageDialog("ImposibleConectar con el servidor");
						}
					}
				}
			}else{
				if (this.fragment.getActivity() != null) {
					(((AmigosActivity)this.fragment.getActivity())).showMessageDialog("ImposibleConectar con el servidor");
				}
			}
		} catch (JSONException e) {
			// Any missing key or malformed array in the reply lands here and shows the connection
			// message.
			e.printStackTrace();
			(((AmigosActivity)this.fragment.getActivity())).showMessageDialog("ImposibleConectar con el servidor");
		}
	}

	@Override
	protected final void onPreExecute() {
		
	}
}
