/*
 * Background task that asks GameApi to surrender one side of a match. In onPreExecute it replaces
 * the activity's progress dialog with a surrender message. doInBackground makes the call off the
 * UI thread. onPostExecute reads the JSON reply: a success flag of 1 shows the forfeit message and
 * closes the screen, and any other outcome shows the connection error alert. Cancelling the task
 * only dismisses the dialog.
 */
package com.pelvodor.builders;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.dalvirio.GameApi;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("rawtypes")
final class SurrenderTask extends AsyncTask {
	
	private InfoPartidaActivity activity = null;
	private int partidaId = 0;
	private int side = 0;
	
	/**
	 * A playerSide of 2 surrenders side 2; any other value, including 0 or negatives, surrenders
	 * side 1.
	 */
	public SurrenderTask(InfoPartidaActivity activity,
			int partidaId, int playerSide) {

		this.activity = activity;
		this.partidaId = partidaId;
		if (playerSide == 2) {
			side = 2;
		} else {
			side = 1;
		}
	}

	@Override
	protected final Object doInBackground(Object... params) {
		
		GameApi api = new GameApi();
		// The returned value is cast to JSONObject in onPostExecute.
		return api.surrender(partidaId, side);	
		
	}

	@Override
	protected final void onCancelled() {
		// Cancellation can come before onPreExecute has created a dialog, so null is checked here.
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
	}
	
	@Override
	protected final void onPostExecute(final Object result) {

		final JSONObject jObject = (JSONObject) result;

		// No null check is made here because onPreExecute has already set the dialog by the time
		// this runs.
		if (activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}

		try {

			if (jObject != null) {
				
				// org.json's getString throws a JSONException when the key is missing, and that
				// case lands in the catch below.
				if (jObject.getString(InfoPartidaActivity.successFlag) != null) {
					
					// The flag is read as a string and then parsed, so a value of "1" counts as
					// success and "0" or "2" leads to the error alert.
					if (Integer.parseInt(jObject.getString(InfoPartidaActivity.successFlag)) == 1) {
						activity.showMessage(activity.getResources().getString(R.string.forfeit_message));
						activity.closeScreen();
					} else {
						activity.showAlert(activity.getResources().getString(R.string.connection_error));
					}
	
				} else {
					activity.showAlert(activity.getResources().getString(R.string.connection_error));
				}
	
			} else {
				activity.showAlert(activity.getResources().getString(R.string.connection_error));
			}
		} catch (JSONException e) {
			activity.showAlert(activity.getResources().getString(R.string.connection_error));
			e.printStackTrace();
		}

		activity.progressDialog.dismiss();
		
	}
	
	@Override
	protected final void onPreExecute() {
		
		// Any dialog already showing is closed first, so it does not stay on screen after its
		// reference is overwritten.
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		// The dialog has an empty title and is indeterminate; it stays up until onPostExecute or
		// onCancelled dismisses it.
		activity.progressDialog = ProgressDialog.show(activity, "", activity.getResources().getString(R.string.surrender_message), true);
		
	}

}
