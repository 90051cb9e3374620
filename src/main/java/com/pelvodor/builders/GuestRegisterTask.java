/*
 * Registers an anonymous user on the game server in the background. On success it saves the user
 * locally, clears the stored Facebook id and name, and opens ListadoPartidasActivity, closing the
 * activities above it. Failures are reported through showMessage, and the progress dialog from
 * onPreExecute is dismissed after the result or on cancellation.
 */
package com.pelvodor.builders;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.dalvirio.GameApi;
import com.dalvirio.LoginDatabase;

import org.json.JSONException;
import org.json.JSONObject;

final class GuestRegisterTask extends AsyncTask {

	private RegisterActivity activity;
	
	GuestRegisterTask(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		GameApi userFunction = new GameApi();
		return userFunction.registerAnonymous();
	}

	@Override
	protected final void onCancelled() {
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
	}

	@Override
	protected final void onPostExecute(Object resultado) {
		JSONObject json = (JSONObject) resultado;
		try {
			if (json != null) {
				if (json.getString(RegisterActivity.KEY_SUCCESS) != null) {
					activity.errorView.setText("");
					String res = json.getString(RegisterActivity.KEY_SUCCESS);
					// For example, success "1" proceeds. Success "0" with error "1" shows the
					// busy-server message, and any other error value shows the generic register
					// error.
					if (Integer.parseInt(res) == 1) {

						LoginDatabase db = new LoginDatabase(
								activity.getApplicationContext());
						JSONObject json_user = json.getJSONObject("user");

						GameApi.resetLocalStore(activity.getApplicationContext());
						// Passes 1 as the last argument, where the email and Facebook register
						// tasks pass 0.
						db.saveUser(
								json_user.getString(RegisterActivity.KEY_NAME),
								json_user.getString(RegisterActivity.KEY_EMAIL),
								json.getString(RegisterActivity.KEY_UID),
								json_user
										.getString(RegisterActivity.KEY_CREATED_AT),
								1);

						SharedPreferences.Editor editor = activity.preferences.edit();
						// Empty strings overwrite any previously stored Facebook id and name.
						editor.putString("facebookId", "");
						editor.putString("facebookname", "");
						editor.commit();
						
						Intent intent = new Intent(activity.getApplicationContext(),
								ListadoPartidasActivity.class);

						// Closing the Activities above it on the stack
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

						activity.startActivity(intent);
						activity.finish();

					} else if (json.getString(RegisterActivity.KEY_ERROR).equals("1")) {
						activity.showMessage(activity.getResources().getString(R.string.pcm_busy_server));
					} else {
						activity.showMessage(activity.getResources().getString(R.string.pcm_register_error));
					}
				} else {
					activity.showMessage(activity.getResources().getString(R.string.pcm_busy_server));
				}
			} else {
				activity.showMessage(activity.getResources().getString(R.string.pcm_busy_server));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// This sits outside the try, so the dialog closes even when parsing throws a
		// JSONException.
		activity.progressDialog.dismiss();
	}

	@Override
	protected final void onPreExecute() {
		activity.progressDialog = ProgressDialog.show(activity, "",
				activity.getResources().getString(R.string.pcm_registering), true);
	}

	@Override
	protected final void onProgressUpdate(Object... values) {
	}
}
