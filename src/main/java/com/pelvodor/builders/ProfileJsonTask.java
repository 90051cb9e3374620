/*
 * Runs linkFacebook off the main thread for the user id given as the first execute argument,
 * behind a loading dialog kept on the activity. On success it refreshes the profile picture, name
 * and login views. The dialog is closed afterwards, or in onCancelled when the task is cancelled.
 */
package com.pelvodor.builders;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.dalvirio.GameApi;

import org.json.JSONException;
import org.json.JSONObject;

final class ProfileJsonTask extends AsyncTask<String, Void, JSONObject> {

	private PerfilActivity activity;

	public ProfileJsonTask(PerfilActivity activity) {

		super();
		this.activity = activity;
	}

	@Override
	protected final JSONObject doInBackground(final String... params) {
		GameApi api = new GameApi();
		String idUser = params[0];
		JSONObject res = api.linkFacebook(idUser);
		Log.d("prueba", "JSON: " + res);
		return res;
	}

	@Override
	protected final void onPreExecute() {
		activity.progressDialog = ProgressDialog.show(activity, "", activity
				.getResources().getString(R.string.loading), true);
	}

	@Override
	protected final void onPostExecute(final JSONObject json) {

		// Only a success value of 1 refreshes; any other value or a null reply shows server_error.
		// A missing key throws JSONException, which is printed with no message, and the dialog
		// still closes below.
		try {

			if (json != null) {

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
