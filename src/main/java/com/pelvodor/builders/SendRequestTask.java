/*
 * Sends a challenge from the current user to an opponent through GameApi off the main thread. The
 * names and Facebook details come in through the constructor, and two more strings come in through
 * execute. onPreExecute shows the primary progress dialog. onPostExecute finishes the activity
 * with RESULT_OK on success or shows an error dialog otherwise, and closes the progress dialog in
 * both cases.
 */
package com.pelvodor.builders;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import com.dalvirio.GameApi;

final class SendRequestTask extends AsyncTask {

	private AmigosActivity activity;
	/**
	 * These default to empty strings, but the constructor overwrites all six, so null arguments
	 * reach GameApi as null.
	 */
	private String userName = "", opponentName = "", opponentFacebookId = "", userFacebookId = "",opponentFacebookName = "",userFacebookName = "";
	
	public SendRequestTask(AmigosActivity activity, String userName, String opponentName, String opponentFacebookId, String userFacebookId, String opponentFacebookName, String userFacebookName) {
		super();
		this.activity = activity;
		this.userName = userName;
		this.opponentName = opponentName;
		this.opponentFacebookId = opponentFacebookId;
		this.userFacebookId = userFacebookId;
		this.opponentFacebookName = opponentFacebookName;
		this.userFacebookName = userFacebookName;
	}
	@Override
	protected final void onPreExecute() {
        
		activity.progressDialog = ProgressDialog.show(activity, "",
		          activity.getResources().getString(R.string.enviando_peticion), true);
    }
	@Override
	protected final Object doInBackground(Object... params) {
		// params must hold at least two strings, or reading values[1] throws.
		String[] values = (String[]) params;
		GameApi gameApi = new GameApi();
		// The argument order interleaves two fields with two execute arguments: userName,
		// params[0], opponentName, params[1], then the four Facebook values and the activity's
		// language.
		JSONObject json = gameApi.createChallengeMatch(userName, values[0], opponentName, values[1], opponentFacebookId,userFacebookId,opponentFacebookName,userFacebookName,activity.language);
		Log.d("prueba","JSON: "+json);
		return json;
	}
	@Override
	protected final void onPostExecute(Object result) {
		JSONObject json = (JSONObject) result;
		
		try {
			if (json != null) {
				if (json.getString(AmigosActivity.KEY_SUCCESS) != null) {

					int success = Integer.parseInt(json.getString(AmigosActivity.KEY_SUCCESS));
					if (success == 1) {
						// The empty intent only carries RESULT_OK back to the caller that started
						// this activity for a result; finish then closes the activity.
						Intent rpta = new Intent();
						activity.setResult(Activity.RESULT_OK, rpta);
						activity.finish();
					} else {
						activity.showMessageDialog(activity.getResources().getString(R.string.message_error_intnet_search));
					}
				} else {
					activity.showMessageDialog(activity.getResources().getString(R.string.message_error_intnet_search));
				}
			} else {
				activity.showMessageDialog(activity.getResources().getString(R.string.message_error_intnet_search));
			}
		} catch (JSONException e) {

			e.printStackTrace();
			// A missing success key or a parse failure lands here and still shows the error
			// dialog, so a failed send gives the user feedback.
			activity.showMessageDialog(activity.getResources().getString(R.string.message_error_intnet_search));
		}
		
		// This also runs after finish; the dialog is closed whichever branch ran.
		activity.progressDialog.dismiss();
	}
	@Override
	protected final void onCancelled() {
		if (activity.progressDialog != null && activity.progressDialog.isShowing())
			activity.progressDialog.dismiss();
	}
}
