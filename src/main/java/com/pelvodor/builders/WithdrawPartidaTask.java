/*
 * Deletes one match that has not started, by id, through GameApi's deleteUnstartedMatch on a
 * background thread while the activity's shared progress dialog is shown. onPostExecute reads the
 * status in two steps. A null reply, a missing status or a status other than 1 shows the
 * servers-not-responding message, while status 1 shows the declined-match message and reloads the
 * lists. onCancelled only closes the dialog.
 */
package com.pelvodor.builders;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.dalvirio.GameApi;

import org.json.JSONException;
import org.json.JSONObject;

final class WithdrawPartidaTask extends AsyncTask
{
	private ListadoPartidasActivity activity;
	
	private int partidaId = 0;
	
	public WithdrawPartidaTask(ListadoPartidasActivity owner, int partidaId)
	{
		activity = owner;
		this.partidaId = partidaId;
	}
	
	@Override
	protected final Object doInBackground(Object... params)
	{
		GameApi api = new GameApi();
		return api.deleteUnstartedMatch(partidaId);
	}
	
	@Override
	protected final void onCancelled()
	{
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) activity.progressDialog.dismiss();
	}
	
	@Override
	protected final void onPostExecute(Object result)
	{
		Integer status = 0;
		
		JSONObject reply = (JSONObject)result;
		
		if (activity.progressDialog.isShowing()) activity.progressDialog.dismiss();
		
		try
		{
			if (reply != null && reply.getString(ListadoPartidasActivity.STATUS_KEY) != null)
			{
				// Parsing before comparing sends each case to its own branch: "1" takes the
				// success path, "0" or "2" the else below, and a reply without the key throws
				// JSONException into the catch.
				status = Integer.parseInt(reply.getString(ListadoPartidasActivity.STATUS_KEY));
				if (status == 1)
				{
					ListadoPartidasActivity.showMessage(activity,
							activity.getResources().getString(R.string.opponent_match_declined));
					
					// Reloads so the withdrawn match leaves the list.
					ListadoPartidasActivity.reloadMatches(activity);
				}
				else
				{
					ListadoPartidasActivity.showMessage(activity,
							activity.getResources().getString(R.string.opponent_servers_not_responding));
				}
			}
			else
			{
				ListadoPartidasActivity.showMessage(activity,
						activity.getResources().getString(R.string.opponent_servers_not_responding));
			}
		}
		catch (JSONException e)
		{
			ListadoPartidasActivity.showMessage(activity,
				activity.getResources().getString(R.string.opponent_servers_not_responding));
			e.printStackTrace();
		}
		
		activity.progressDialog.dismiss();
	}
	
	@Override
	protected final void onPreExecute()
	{
		// Closes a dialog left open by another task before this field is replaced.
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) activity.progressDialog.dismiss();
		
		activity.progressDialog = ProgressDialog.show(activity, "",
				activity.getResources().getString(R.string.opponent_rejecting_match), true);
	}
}
