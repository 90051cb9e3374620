/*
 * Synchronises the user's Facebook link through GameApi.linkFacebook off the main thread.
 * onPreExecute shows the primary progress dialog and reconfigures the list, and doInBackground
 * sends the first execute string. onPostExecute reports failure in a dialog before closing the
 * progress dialog, and onCancelled closes it only if it is still showing.
 */
package com.pelvodor.builders;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ListView;

import org.json.JSONException;
import org.json.JSONObject;

import com.dalvirio.GameApi;

final class SyncFacebookTask extends AsyncTask {

	private AmigosActivity activity;
	
	public SyncFacebookTask(AmigosActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	protected final void onPreExecute() {
        
		activity.progressDialog = ProgressDialog.show(activity, "",
		          activity.getResources().getString(R.string.sync_facebook), true);
		activity.configureListView((ListView)activity.findViewById(R.id.list));
		
    }
	@Override
	protected final Object doInBackground(Object... params) {
		// Only values[0] is used; any further execute arguments are ignored.
		String[] values = (String[]) params;
		GameApi gameApi = new GameApi();
		JSONObject json = gameApi.linkFacebook(values[0]);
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
					// Success shows nothing. A value other than 1, a null response or a reply
					// without success shows the error dialog.
					if (success != 1) {
						activity.showMessageDialog(activity.getResources().getString(R.string.message_error_intnet_search));
					}
				}
			} else {
				activity.showMessageDialog(activity.getResources().getString(R.string.message_error_intnet_search));
			}
		} catch (JSONException e) {

			e.printStackTrace();
			// A missing success key throws JSONException and also ends up here with the error
			// dialog, unlike the link task, which only logs it.
			activity.showMessageDialog(activity.getResources().getString(R.string.message_error_intnet_search));
		}
		
		
		// Not checked for null, because AsyncTask always runs onPreExecute, which assigns the
		// dialog, before this method.
		activity.progressDialog.dismiss();
	}
	@Override
	protected final void onCancelled() {
		if (activity.progressDialog != null && activity.progressDialog.isShowing())
			activity.progressDialog.dismiss();
	}
}
