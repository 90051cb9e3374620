/*
 * Registers a user with a Facebook id on the game server in the background. On the UI thread it
 * then saves the returned user locally, records the Facebook id and name in preferences and opens
 * ListadoPartidasActivity. Server errors and a null result become messages through showMessage.
 * The progress dialog shown in onPreExecute closes after the result, or in onCancelled when
 * AsyncTaskTimeout cancels the task.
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

final class FacebookRegisterTask extends AsyncTask {

	private RegisterActivity activity;
	
	FacebookRegisterTask(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// Expects a String array of four entries: name, email, password and the Facebook id. A
		// shorter array throws before any request is sent.
		String[] param = (String[]) params;
		String name = param[0];
		String email = param[1];
		String password = param[2];
		// The Facebook id comes as a decimal string
		Long facebookId = Long.parseLong(param[3], 10);

		GameApi userFunction = new GameApi();
		return userFunction.registerWithFacebook(name, email, password, facebookId);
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
					// A success value of 1 proceeds; any other number falls to the error check.
					// There an error value of "1" means a busy server and anything else a Facebook
					// registration error. If the error key is absent, getString throws and the
					// catch only logs it, so no message appears.
					if (Integer.parseInt(res) == 1) {
						LoginDatabase db = new LoginDatabase(
								activity.getApplicationContext());
						JSONObject json_user = json.getJSONObject("user");
	
						GameApi.resetLocalStore(activity.getApplicationContext());
						// The uid comes from the top level of the response, while name, email and
						// creation time come from its user object. The last argument is 0 here and
						// in RegisterTask, and 1 in GuestRegisterTask.
						db.saveUser(
								json_user.getString(RegisterActivity.KEY_NAME),
								json_user.getString(RegisterActivity.KEY_EMAIL),
								json.getString(RegisterActivity.KEY_UID),
								json_user
										.getString(RegisterActivity.KEY_CREATED_AT),
								0);
	
						String facebookId = json_user.getString(RegisterActivity.KEY_FACEBOOK_ID);
						String facebookname = json_user.getString(RegisterActivity.KEY_FACEBOOK_NAME);
	
						// The email and guest register tasks store empty strings here; this one
						// stores the Facebook id and name the server returned.
						SharedPreferences.Editor editor = activity.preferences.edit();
						editor.putString("facebookId", facebookId);
						editor.putString("facebookname", facebookname);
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
						activity.showMessage(activity.getResources().getString(R.string.pcm_register_error_facebook));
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
		// This sits after the try, so a JSONException still closes the dialog.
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
