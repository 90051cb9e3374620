package com.pelvodor.builders;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.dalvirio.GameApi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Calls linkFacebookWithName with the given user id, Facebook id and Facebook name. It shows a
 * processing dialog and refreshes the profile views on success.
 */
final class ProfileSecondaryJsonTask extends
		AsyncTask<String, Void, JSONObject> {

	private PerfilActivity activity;
	
	private String userId = "";

	public ProfileSecondaryJsonTask(PerfilActivity activity,
			String userId) {

		super();
		this.activity = activity;
		this.userId = userId;

	}

	@Override
	protected final JSONObject doInBackground(final String... params) {
		GameApi api = new GameApi();
		String facebookId = params[0];
		// params[0] is the Facebook id and params[1] the Facebook name, so execute needs both.
		String facebookName = params[1];
		JSONObject res = api.linkFacebookWithName(userId, facebookId, facebookName);
		Log.d("prueba", "JSON: " + res);
		return res;
	}

	@Override
	protected final void onPreExecute() {

		activity.progressDialog = ProgressDialog.show(activity, "", activity
				.getResources().getString(R.string.procesing), true);
	}

	@Override
	protected final void onPostExecute(final JSONObject json) {

		try {

			if (json != null) {

				// Success only when the success key parses to 1. Other values and a null result
				// show the server error. A missing key is only logged.
				if (json.getString(PerfilActivity.successKey) != null) {

					if (Integer.parseInt(json.getString(PerfilActivity.successKey)) == 1) {

						activity.loadProfilePicture();
						activity.updateName();
						activity.updateLoginVisibility();

					} else {

						activity.showMessage(activity.getResources().getString(
								R.string.server_error));

					}

				}

			} else {

				activity.showMessage(activity.getResources().getString(
						R.string.server_error));

			}

		} catch (JSONException e) {

			e.printStackTrace();

		}

		// Closes the dialog opened in onPreExecute after any parsed outcome.
		activity.progressDialog.dismiss();

	}

	@Override
	protected final void onCancelled() {
		// Close the progress dialog
		if (activity.progressDialog != null
				&& activity.progressDialog.isShowing()) {

			activity.progressDialog.dismiss();
		}

	}

}
