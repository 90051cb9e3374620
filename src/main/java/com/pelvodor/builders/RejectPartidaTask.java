/*
 * Rejects one match by id through GameApi's rejectMatch off the UI thread while the activity's
 * shared progress dialog is shown. A reply whose status parses to 1 shows the cancelled-match
 * message and reloads the lists. A null reply, another status or a missing status key shows the
 * servers-not-responding message, and cancelling only closes the dialog.
 */
package com.pelvodor.builders;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.dalvirio.GameApi;

import org.json.JSONException;
import org.json.JSONObject;

final class RejectPartidaTask extends AsyncTask
{
	private ListadoPartidasActivity activity;
	
	private int partidaId = 0;
	
	public RejectPartidaTask(ListadoPartidasActivity owner, int partidaId)
	{
		activity = owner;
		this.partidaId = partidaId;
	}
	
	@Override
	protected final Object doInBackground(Object... params)
	{
		GameApi api = new GameApi();
		return api.rejectMatch(partidaId);
	}


	@Override
	protected final void onCancelled()
	{
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) activity.progressDialog.dismiss();
	}
	
	@Override
	protected final void onPostExecute(Object result)
	{
		JSONObject reply = (JSONObject)result;
		
		if (activity.progressDialog.isShowing()) activity.progressDialog.dismiss();
		
		try
		{
			if (reply != null && reply.getString(ListadoPartidasActivity.STATUS_KEY) != null && Integer.parseInt(reply.getString(ListadoPartidasActivity.STATUS_KEY)) == 1)
			{
				ListadoPartidasActivity.showMessage(activity,
						activity.getResources().getString(R.string.opponent_match_cancelled));
				
				ListadoPartidasActivity.reloadMatches(activity);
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
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) activity.progressDialog.dismiss();
		
		// A dialog still open from an earlier task is dismissed first, because this field is
		// overwritten and that dialog could no longer be reached through it.
		activity.progressDialog = ProgressDialog.show(activity, "",
				activity.getResources().getString(R.string.opponent_cancelling_match), true);
	}
}
