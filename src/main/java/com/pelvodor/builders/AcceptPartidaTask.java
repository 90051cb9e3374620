/*
 * Accepts one match invitation by id through GameApi on a background thread. onPreExecute replaces
 * any dialog showing on the activity with an indeterminate progress dialog. onPostExecute
 * dismisses that dialog and reads the status field; when it parses to 1, it shows the accepted
 * message and reloads the match lists. A null reply, any other status or a JSON error shows the
 * servers-not-responding message instead, and onCancelled only dismisses the dialog.
 */
package com.pelvodor.builders;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.dalvirio.GameApi;

import org.json.JSONException;
import org.json.JSONObject;

final class AcceptPartidaTask extends AsyncTask
{
	private ListadoPartidasActivity activity;
	
	private int partidaId = 0;
	
	public AcceptPartidaTask(ListadoPartidasActivity owner, int partidaId)
	{
		activity = owner;
		this.partidaId = partidaId;
	}

	@Override
	protected final Object doInBackground(Object... params)
	{
		GameApi api = new GameApi();
		return api.acceptMatch(partidaId);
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
			// getString throws JSONException when the status key is absent, so a reply without a
			// status ends in the catch with the same message as a failed status.
			if (reply != null && reply.getString(ListadoPartidasActivity.STATUS_KEY) != null && Integer.parseInt(reply.getString(ListadoPartidasActivity.STATUS_KEY)) == 1)
			{
				ListadoPartidasActivity.showMessage(activity,
						activity.getResources().getString(R.string.opponent_match_accepted));
				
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
		
		activity.progressDialog = ProgressDialog.show(activity, "",
				activity.getResources().getString(R.string.opponent_accepting_match), true);
	}
}
