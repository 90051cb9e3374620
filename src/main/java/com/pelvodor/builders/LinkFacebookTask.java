/*
 * Links a user's Facebook account under a name through GameApi off the main thread, with a
 * secondary progress dialog shown meanwhile. onPreExecute shows the dialog and reconfigures the
 * list. doInBackground passes two execute strings after the stored user id. onPostExecute or
 * onCancelled closes the dialog.
 */
package com.pelvodor.builders;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ListView;

import org.json.JSONException;
import org.json.JSONObject;

import com.dalvirio.GameApi;

final class LinkFacebookTask extends AsyncTask {

	private AmigosActivity activity;
	private String userId = "";
	
	public LinkFacebookTask(AmigosActivity activity, String userId) {
		super();
		this.activity = activity;
		this.userId = userId;
	}
	@Override
	protected final void onPreExecute() {
        
		activity.secondaryProgressDialog = ProgressDialog.show(activity, "",
		          activity.getResources().getString(R.string.enviar_mensaje), true);
		activity.configureListView((ListView)activity.findViewById(R.id.list));
		
    }
	@Override
	protected final Object doInBackground(Object... params) {
		// params must hold at least two strings: values[0] and values[1] follow the user id in
		// linkFacebookWithName.
		String[] values = (String[]) params;
		GameApi gameApi = new GameApi();
		JSONObject json = gameApi.linkFacebookWithName(userId, values[0],values[1]);
		Log.d("prueba","JSON: "+json);
		return json;
	}
	@Override
	protected final void onPostExecute(Object result) {
		JSONObject json = (JSONObject) result;
	
		try {
			if (json != null) {
				// A missing success key makes getString throw JSONException, which is only logged,
				// so no error dialog appears in that case.
				if (json.getString(AmigosActivity.KEY_SUCCESS) != null) {

					int success = Integer.parseInt(json.getString(AmigosActivity.KEY_SUCCESS));
					if (success != 1) {
						activity.showMessageDialog(activity.getResources().getString(R.string.message_error_intnet_search));
					}
				}
			} else {
				activity.showMessageDialog(activity.getResources().getString(R.string.message_error_intnet_search));
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}
		
		
		// The dialog is closed after every outcome, including the exception path.
		activity.secondaryProgressDialog.dismiss();
	}
	@Override
	protected final void onCancelled() {
		if (activity.secondaryProgressDialog != null && activity.secondaryProgressDialog.isShowing())
			activity.secondaryProgressDialog.dismiss();
	}
}
