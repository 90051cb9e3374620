/*
 * Registers a user with name, email and password on the game server in the background. On the UI
 * thread it then saves the returned user locally, clears the stored Facebook id and name, and
 * opens ListadoPartidasActivity. Errors and a null result become messages, and the progress dialog
 * closes after the result or when AsyncTaskTimeout cancels the task.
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

final class RegisterTask extends AsyncTask {

	private RegisterActivity activity;
	
	RegisterTask(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// execute must be given a String array of name, email and password, which reach GameApi's
		// name, email and password. Separate arguments would arrive as an Object array and fail
		// this cast.
		String[] param = (String[]) params;
		String name = param[0];
		String email = param[1];
		String password = param[2];

		GameApi userFunction = new GameApi();
		return userFunction.register(name, email, password);
	}

	@Override
	protected final void onCancelled() {
		// AsyncTask calls this instead of onPostExecute after cancel, so the dialog closes here on
		// timeout. The checks avoid dismissing a missing or hidden dialog.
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
					// A success value of 1 continues; other values fall to the error check. A
					// missing error key makes getString throw, which the catch only logs, so no
					// message appears.
					if (Integer.parseInt(res) == 1) {

						LoginDatabase db = new LoginDatabase(
								activity.getApplicationContext());
						JSONObject json_user = json.getJSONObject("user");

						GameApi.resetLocalStore(activity.getApplicationContext());
						// The uid is read from the top level of the response; name, email and
						// creation time come from its user object.
						db.saveUser(
								json_user.getString(RegisterActivity.KEY_NAME),
								json_user.getString(RegisterActivity.KEY_EMAIL),
								json.getString(RegisterActivity.KEY_UID),
								json_user
										.getString(RegisterActivity.KEY_CREATED_AT),
								0);

						SharedPreferences.Editor editor = activity.preferences.edit();
						// Empty values replace any stored Facebook id and name, as in guest
						// registration.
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
		// This sits outside the try, so a JSONException still closes the dialog.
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
