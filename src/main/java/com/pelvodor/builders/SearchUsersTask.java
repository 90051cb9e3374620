/*
 * Searches users by a query string through GameApi off the main thread and lists the matches.
 * onPreExecute finds the ListView, and doInBackground sends the first execute string to
 * searchUsers. onPostExecute maps each returned user to a RankingEntry with zero counts and
 * replaces activity.items before setting a new adapter.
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

final class SearchUsersTask extends AsyncTask {
	
	private ListView listView = null;
	private AmigosActivity activity;
	
	public SearchUsersTask(AmigosActivity activity) {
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
		JSONObject json = gameApi.searchUsers(values[0]);
		Log.d("prueba","JSON: "+json);
		return json;
	}
	@Override
	protected final void onPostExecute(Object result) {
		JSONObject json = (JSONObject) result;
	
		try {
			if (json != null) {
				// If the success key is missing, getString throws JSONException, which is only
				// logged.
				if (json.getString(AmigosActivity.KEY_SUCCESS) != null) {

					int success = Integer.parseInt(json.getString(AmigosActivity.KEY_SUCCESS));
					if (success == 1) {
						JSONArray j = json.getJSONArray(AmigosActivity.KEY_USERS);

						if (j.length() == 0) {
							// The list empties and the block below says so once.
							activity.items = new ArrayList<RankingEntry>();
						} else {
							activity.items = new ArrayList<RankingEntry>();
							// Unlike the recent-users list, entries are not deduplicated, so
							// repeated ids each produce a row.
							for (int i = 0; i < j.length(); i++) {
								JSONObject row = j.getJSONObject(i);
								String name = row.getString(AmigosActivity.KEY_NAME);
								String id = row.getString(AmigosActivity.KEY_UID);
								String facebookId = row.getString(AmigosActivity.KEY_FACEBOOK_ID);
								String facebookName = row.getString(AmigosActivity.KEY_FACEBOOK_NAME);
								
								// Both numeric fields are set to 0, since the search reply
								// supplies no values for them.
								RankingEntry ranking = new RankingEntry(activity, name, id, 0, 0, facebookId, facebookName);
								activity.items.add(ranking);
							}
						}
					} else {
						activity.showMessageDialog(activity.getResources().getString(R.string.message_error_intnet_search));
					}
				}
			} else {
				activity.showMessageDialog(activity.getResources().getString(R.string.message_error_intnet_search));
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}

		// With a null listView nothing is displayed. Otherwise an empty result shows the
		// search-result message, and the list is rebuilt from activity.items, which keeps its
		// earlier contents after an error.
		if (listView != null){
			if (activity.items.size() == 0){
				//no existen registros
				activity.showMessageDialog(activity.getResources().getString(R.string.resultado_busqueda));
			}
			RankingAdapter adapter = new RankingAdapter(activity,activity.items);
			listView.setAdapter(adapter);
		}
	}
	@Override
	protected final void onCancelled() {
		if (activity.progressDialog != null && activity.progressDialog.isShowing())
			activity.progressDialog.dismiss();
	}
}
