/*
 * Creates a new match on the server in the background while a progress dialog covers the screen.
 * doInBackground calls GameApi.createMatch with the activity's user id, parsed to an int, and its
 * locale. onPostExecute reads the JSON reply's success field: only 1 returns RESULT_OK to the
 * caller and closes the activity, while any other value, a null reply or a JSON error shows
 * server_error and leaves the activity open.
 */
package com.pelvodor.builders;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;

import com.dalvirio.GameApi;

import org.json.JSONException;
import org.json.JSONObject;

final class SelectOpponentTask extends AsyncTask {
	
	private SeleccionOponenteActivity activity;

	/**
	 * The Facebook arguments are not stored. doInBackground reads the activity's userId and locale when
	 * it runs.
	 */
	public SelectOpponentTask(SeleccionOponenteActivity activity, String facebookId, String facebookName) {
		super();
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(Object... params) {
		GameApi api = new GameApi();
		return api.createMatch(SeleccionOponenteActivity.parseIntOrZero(activity.userId), activity.locale);
	}

	@Override
	protected void onPreExecute() {
		activity.progressDialog = ProgressDialog.show(activity, "", activity.getResources().getString(R.string.fbloading), true);
	}

	@Override
	protected void onCancelled() {
		// A cancelled task gets onCancelled instead of onPostExecute, so this is where the dialog
		// closes after a cancel.
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
	}
		
	@Override
	protected void onPostExecute(Object result) {
		JSONObject json = (JSONObject) result;
		if (activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		try {
			if (json != null) {
				// getString throws JSONException when the key is missing, and the catch below
				// treats that as a server error.
				if (json.getString(SeleccionOponenteActivity.successKey) != null) {
					if (Integer.parseInt(json.getString(SeleccionOponenteActivity.successKey)) == 1) {
						
						Intent intent = new Intent();
						activity.setResult(Activity.RESULT_OK, intent);
						activity.finish();
					} else {
						
						// Loading error.
						activity.showMessage(activity.getResources().getString(R.string.server_error));
						
					}
				} else {
					
					// Loading error.
					activity.showMessage(activity.getResources().getString(R.string.server_error));
					
				}
			} else {
				
				// Loading error.
				activity.showMessage(activity.getResources().getString(R.string.server_error));
				
			}
		} catch (JSONException e) {
			// Loading error.
			e.printStackTrace();
			activity.showMessage(activity.getResources().getString(R.string.server_error));
		}

	}

}
