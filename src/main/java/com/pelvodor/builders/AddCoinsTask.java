/*
 * Asks the game server in the background to add coins for the app user of the fragment's activity,
 * and reports failure through that activity's message dialog. doInBackground reads the user id
 * from the attached activity and returns the result of GameApi.addCoins, which onPostExecute reads
 * as a JSONObject. A success value of 1 shows nothing. A null result, any other success value or a
 * JSON error shows the server error string, but only while the fragment is still attached.
 * Cancelling only dismisses the activity's progress.
 */
package com.pelvodor.builders;

import android.os.AsyncTask;

import com.dalvirio.GameApi;

import org.json.JSONException;
import org.json.JSONObject;

final class AddCoinsTask extends AsyncTask {
	/**
	 * Each callback reaches the activity through this fragment, so every step depends on the
	 * fragment still being attached.
	 */
	private SelectionFragment fragment;

	public AddCoinsTask(SelectionFragment selectionFragment) {
		this.fragment = selectionFragment;
	}

	@Override
	protected final Object doInBackground(Object... params) {

		// Runs off the UI thread and needs the fragment still attached to reach the activity; a
		// detached fragment sends nothing.
		AmigosActivity activity = (AmigosActivity) this.fragment.getActivity();
		if (activity == null) {
			return null;
		}
		String userId=activity.getAppUserId();
		return new GameApi().addCoins(userId);
	}

	@Override
	protected final void onCancelled() {
		if (this.fragment.getActivity() != null) {
			AmigosActivity activity = (AmigosActivity) this.fragment.getActivity();
			activity.dismissProgress();
		}
	}

	@Override
	protected final  void onPostExecute(Object result) {
		
		JSONObject resultObj = (JSONObject)result;
		try {
			if (resultObj != null) {
				// A missing success key throws JSONException, which shows the server error too.
				if (resultObj.getString(SelectionFragment.successKey) != null) {
					String success = resultObj.getString(SelectionFragment.successKey);
					// Only a success value of exactly 1 counts as done. For example, 0 or 2 falls
					// to the else branch and shows the server error.
					if (Integer.parseInt(success) == 1) {
						
					} else {
						if (this.fragment.getActivity() != null) {
							(((AmigosActivity)this.fragment.getActivity())).showMessageDialog(fragment.getString(R.string.error_server));
						}
					}
				}
			} else {
				if (this.fragment.getActivity() != null) {
					(((AmigosActivity)this.fragment.getActivity())).showMessageDialog(fragment.getString(R.string.error_server));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			if (this.fragment.getActivity() != null) {
				(((AmigosActivity)this.fragment.getActivity())).showMessageDialog(fragment.getString(R.string.error_server));
			}
		}
		
	}

	@Override
	protected final void onPreExecute() {
	
	}
}
