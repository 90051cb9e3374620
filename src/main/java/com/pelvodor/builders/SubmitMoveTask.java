/*
 * Submits the end of the player's turn to the server in the background through GameApi.changeTurn,
 * then applies the JSON reply to the board activity. A success field of 1 sets nextState to 3,
 * saves a snapshot and closes the activity with RESULT_OK; any other value or a JSON error sets
 * nextState to 7 and shows server_error, keeping the activity open.
 */
package com.pelvodor.builders;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;

import com.dalvirio.GameApi;
import com.dalvirio.MatchState;

import org.json.JSONException;
import org.json.JSONObject;

final class SubmitMoveTask extends AsyncTask {
	
	private TableroActivity activity;

	public SubmitMoveTask(TableroActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(Object... params) {
		// execute must be given a MatchState[] array; only element 0 is sent, along with the
		// activity's counters as they are when this runs.
		MatchState[] matches = (MatchState[]) params;
		GameApi api = new GameApi();
		return api.changeTurn(
				matches[0], 
				activity.level1Asked, 
				activity.level1Right, 
				activity.level2Asked, 
				activity.level2Right, 
				activity.level3Asked, 
				activity.level3Right, 
				activity.level4Asked, 
				activity.level4Right, 
				activity.tallyOne, 
				activity.tallyOneRight, 
				activity.tallyTwo, 
				activity.tallyTwoRight, 
				activity.tallyThree, 
				activity.tallyThreeRight, 
				activity.tallyFour, 
				activity.tallyFourRight, 
				activity.tallyFive, 
				activity.tallyFiveRight, 
				activity.tallySix, 
				activity.tallySixRight, 
				activity.tallySeven, 
				activity.tallySevenRight, 
				activity.tallyEight, 
				activity.tallyEightRight, 
				activity.answersGiven, 
				activity.pointsTotal,
				TableroActivity.parseIntSafe(activity.userId),
				activity.coinsSpent
				);
	}

	@Override
	protected void onPreExecute() {
		activity.progressDialog = ProgressDialog.show(activity, "", activity.getResources().getString(R.string.updating_game), true);
	}

	@Override
	protected void onProgressUpdate(Object... values) {
	}

	@Override
	protected void onCancelled() {
		// A cancel while running sets state 7, the same value a failed reply sets, and closes the
		// dialog if it is showing.
		if (this.getStatus() == Status.RUNNING) {
			activity.nextState = 7;
		}
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
	}
		
	@Override
	protected void onPostExecute(Object resultArg) {	
		JSONObject result = (JSONObject) resultArg;
		try {
			// A missing success key throws JSONException and lands in the catch below.
			if (result.getString(TableroActivity.SUCCESS_KEY) != null) {
				if (Integer.parseInt(result.getString(TableroActivity.SUCCESS_KEY)) == 1) {
					
					// We successfully submitted a move!
					activity.nextState = 3;					
					activity.saveSnapshot();
					Intent intent = new Intent();
					activity.setResult(Activity.RESULT_OK, intent);
					activity.finish();
					
				} else {
					
					// Loading error.
					activity.nextState = 7;
					activity.showMessage(activity.getResources().getString(R.string.server_error));
					
				}
			} else {
				
				// Loading error.
				activity.nextState = 7;
				activity.showMessage(activity.getResources().getString(R.string.server_error));
				
			}
		} catch (JSONException e) {
			// Loading error.
			activity.nextState = 7;
			activity.showMessage(activity.getResources().getString(R.string.server_error));
			e.printStackTrace();
		}
		// Dismissed after each handled branch; onPreExecute created it, so it is non-null here.
		activity.progressDialog.dismiss();
		
	}
}
