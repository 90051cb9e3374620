/*
 * Sends the end of a match to the server in the background and applies the reply to the board
 * activity. doInBackground reads the activity's counters, points, coins spent and ids and passes
 * them with the given MatchState to GameApi.finishMatch, while the updating_game dialog covers the
 * call.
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

/**
 * Same flow as SubmitMoveTask, but it calls finishMatch and uses state 8 for failures. On success
 * it also records the game as finished.
 */
final class SubmitGameEndTask extends AsyncTask {
	
	private TableroActivity activity;

	public SubmitGameEndTask(TableroActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(Object... params) {
		// The cast needs execute to receive a MatchState[] array, not separate arguments; only its
		// first element is sent.
		MatchState[] matches = (MatchState[]) params;
		GameApi api = new GameApi();
		int winnerUserId;
		int winnerToken;
		int loserToken;
		// All three values come from the opponent's side: when this device is player slot 1 they
		// are player 2's id, win reward and loss reward, and for any other slot they are player
		// 1's.
		if (activity.myPlayerSlot == 1) {
			winnerUserId = TableroActivity.parseIntSafe(activity.currentMatch.getPlayer2Id());
			winnerToken = activity.currentMatch.getPlayer2WinReward();
			loserToken = activity.currentMatch.getPlayer2LossReward();
		} else {
			winnerUserId = TableroActivity.parseIntSafe(activity.currentMatch.getPlayer1Id());
			winnerToken = activity.currentMatch.getPlayer1WinReward();
			loserToken = activity.currentMatch.getPlayer1LossReward();
		}
		return api.finishMatch(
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
				winnerUserId,
				activity.currentMatch.getId(),
				winnerToken,
				loserToken,
				activity.coinsSpent);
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
		// A cancel that arrives while the task runs marks the submission as failed with state 8,
		// like a failed reply, and closes the dialog if it is still up.
		if (this.getStatus() == Status.RUNNING) {
			activity.nextState = 8;
		}
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
	}
		
	@Override
	protected void onPostExecute(Object resultArg) {	
		JSONObject result = (JSONObject) resultArg;
		try {
			// A missing success key throws JSONException and is handled like a failed reply.
			if (result.getString(TableroActivity.SUCCESS_KEY) != null) {
				if (Integer.parseInt(result.getString(TableroActivity.SUCCESS_KEY)) == 1) {
					
					// We successfully submitted the game end!
					activity.nextState = 3;					
					// The snapshot is saved and RESULT_OK set before the activity finishes, so the
					// caller receives the result.
					activity.saveSnapshot();
					Intent intent = new Intent();
					activity.setResult(Activity.RESULT_OK, intent);
					
					// Insertar al inicio!!!
					activity.finishedIds.add(0, activity.gameId);
					// Example: if DEFAULT_LIMIT ids were already stored, inserting the new id at
					// index 0 makes one too many, and the oldest, now last, is removed; the list
					// stays newest-first.
					if (activity.finishedIds.size() > TableroActivity.DEFAULT_LIMIT) {
						activity.finishedIds.remove(activity.finishedIds.size() - 1);
					}
					TableroActivity.saveIntList(activity.getApplicationContext(), "terminadasResultadoYaConocido", activity.finishedIds);
		
					activity.finish();
					
				} else {
					
					// Loading error.
					activity.nextState = 8;
					activity.showMessage(activity.getResources().getString(R.string.server_error));
					
				}
			} else {
				
				// Loading error.
				activity.nextState = 8;
				activity.showMessage(activity.getResources().getString(R.string.server_error));
				
			}
		} catch (JSONException e) {
			// Loading error.
			activity.nextState = 8;
			activity.showMessage(activity.getResources().getString(R.string.server_error));
			e.printStackTrace();
		}
		// Reached after each handled branch, including success, where finish has already been
		// called.
		activity.progressDialog.dismiss();
		
	}
}
