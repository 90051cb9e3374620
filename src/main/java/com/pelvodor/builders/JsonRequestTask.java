/*
 * Fetches a rival's stats in the background through GameApi and, when the JSON reply carries
 * success 1, hands the parsed stats to the activity to show as cards. The success value is read by
 * the key InfoPartidaActivity.successFlag as a string and then parsed; a null reply is ignored,
 * and a missing key raises JSONException, which shows an error message.
 */
package com.pelvodor.builders;

import android.os.AsyncTask;

import com.dalvirio.GameApi;
import com.dalvirio.UserStats;

import org.json.JSONException;
import org.json.JSONObject;

final class JsonRequestTask extends AsyncTask {

	private InfoPartidaActivity activity;
	private String rivalId = "";

    public JsonRequestTask(InfoPartidaActivity activity, String rivalId) {
    	this.activity = activity;
    	this.rivalId = rivalId;
	}
   
	@Override
	protected final void onPreExecute() {
		
	}
	
	@Override
	protected final Object doInBackground(Object... params) 
	{
		// Runs off the UI thread. The execute arguments are ignored; only the stats of the
		// constructor's rivalId are fetched.
		GameApi client = new GameApi();
		return client.getUserStats(this.rivalId);
	}

	@Override
	protected final void onPostExecute(Object response) 
	{
		JSONObject json = (JSONObject) response;
		
		if(json != null)
		{
			try 
			{
				if (json.getString(InfoPartidaActivity.successFlag) != null) 
				{
					Integer res = Integer.parseInt(json.getString(InfoPartidaActivity.successFlag));
					// Any other value, such as 0, leaves the screen unchanged and shows no
					// message.
					if(res == 1)//la petición del back ha ido bien
					{
						UserStats responseStats = activity.parseStats(json);
							
						activity.showCards(responseStats, true);
					}
				}
			}
			catch (JSONException e) 
			{
				activity.showMessage(activity.getResources().getString(R.string.unknow_error_deleting));	
	  
				e.printStackTrace();
			}	
		}
	}
	
	@Override
	protected final void onCancelled() {
		
	}
    
}
