/*
 * Fetches a user's recent opponents through GameApi off the main thread and shows them in the
 * activity's list. onPreExecute finds the ListView, and doInBackground calls getRecentUsers with
 * the first execute string. onPostExecute turns each match row into one RankingEntry for the
 * player who is not the current user, dropping repeats. The results replace activity.items, which
 * a new adapter then displays.
 */
package com.pelvodor.builders;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.ListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.dalvirio.GameApi;

final class RecentUsersTask extends AsyncTask {

	/**
	 * Stays null if the layout has no R.id.list view; in that case both the list update and the
	 * empty-result message are skipped.
	 */
	private ListView listView = null;
	private AmigosActivity activity;
	
	public RecentUsersTask(AmigosActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected final void onPreExecute() {

		listView = (ListView) activity.findViewById(R.id.list);

	}

	@Override
	protected final Object doInBackground(Object... params) {
		String[] values = (String[]) params;
		GameApi gameApi = new GameApi();
		JSONObject json = gameApi.getRecentUsers(values[0]);
		Log.d("prueba", "JSON: " + json);
		return json;
	}

	@Override
	protected final void onPostExecute(Object result) {
		JSONObject json = (JSONObject) result;
		try {
			if (json != null) {
				if (json.getString(AmigosActivity.KEY_SUCCESS) != null) {

					int success = Integer.parseInt(json
							.getString(AmigosActivity.KEY_SUCCESS));
					if (success == 1) {
						// A row missing any of the eight keys throws JSONException, which stops
						// the loop and keeps the entries added so far.
						JSONArray j = json
								.getJSONArray(AmigosActivity.KEY_MATCHES);

						if (j.length() == 0) {
							// no existen registros: the list empties and the block below says so once
							activity.items = new ArrayList<RankingEntry>();
						} else {
							activity.items = new ArrayList<RankingEntry>();
							for (int i = 0; i < j.length(); i++) {
								JSONObject row = j.getJSONObject(i);
								String field1 = row
										.getString(AmigosActivity.KEY_NAME1);
								String id1 = row
										.getString(AmigosActivity.KEY_ID_USER1);
								String field2 = row
										.getString(AmigosActivity.KEY_NAME2);
								String id2 = row
										.getString(AmigosActivity.KEY_ID_USER2);
								String facebookId1 = row
										.getString(AmigosActivity.KEY_FACEBOOK_ID1);
								String facebookId2 = row
										.getString(AmigosActivity.KEY_FACEBOOK_ID2);
								String facebookName1 = row
										.getString(AmigosActivity.KEY_FACEBOOK_NAME1);
								String facebookName2 = row
										.getString(AmigosActivity.KEY_FACEBOOK_NAME2);
								
								RankingEntry ranking1 = new RankingEntry(
										activity,"","",0, 0,"","");
								// Each match names two users, and the entry is built for the other
								// one. For a row whose id1 equals activity.userId, the entry takes
								// name2 and id2; otherwise it takes name1 and id1.
								if (activity.userId.equals(id1)){
									ranking1 = new RankingEntry(activity,
											field2,id2,
											0, 0,facebookId2,facebookName2);
								} else {
									ranking1 = new RankingEntry(activity,
											field1,id1,
											0, 0,facebookId1,facebookName1);
								}
								// Entries are compared by id, so an opponent met in three matches
								// appears once, at the position of the first match.
								boolean exist = false;
								for (int p=0;p<activity.items.size();p++){
									if (activity.items.get(p).id.equals(ranking1.id)){
										exist = true;
									}
								}
								if (!exist){
									activity.items.add(ranking1);
								}
							}
						}
					} else {
						activity.showMessageDialog(activity.getResources()
								.getString(R.string.message_error_intnet_search));
					}
				} else {
					activity.showMessageDialog(activity.getResources().getString(
							R.string.message_error_intnet_search));
				}
			} else {
				activity.showMessageDialog(activity.getResources().getString(
						R.string.message_error_intnet_search));
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}

		// The adapter is rebuilt after every outcome from whatever activity.items holds, so after
		// an error the earlier list stays shown.
		if (listView != null) {
			if (activity.items.size() == 0) {
				// no existen registros
				activity.showMessageDialog(activity.getResources().getString(
						R.string.no_amigos_no_partidas));
			}
			RankingAdapter adapter = new RankingAdapter(activity,
					activity.items);
			listView.setAdapter(adapter);
		}
	}

	@Override
	protected final void onCancelled() {
		if (activity.progressDialog != null && activity.progressDialog.isShowing())
			activity.progressDialog.dismiss();
	}
}
