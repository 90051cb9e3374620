/*
 * Sends a registration request on a worker thread and, back on the UI thread, either stores the
 * new account locally and opens the match list or shows an error message. onPreExecute opens a
 * progress dialog on the activity, doInBackground calls GameApi with the activity's userId, and
 * onPostExecute or onCancelled closes that dialog. Success also clears the saved Facebook values.
 */
package com.pelvodor.builders;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.dalvirio.GameApi;
import com.dalvirio.LoginDatabase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers an account without Facebook on a worker thread. It expects exactly three params: name,
 * email and password.
 */
final class RegisterAnonymousTask extends AsyncTask<String, Integer, JSONObject> {
    private RegisterAnonimousActivity activity;

    RegisterAnonymousTask(RegisterAnonimousActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final JSONObject doInBackground(String[] strings) {
        String name = strings[0];
        String email = strings[1];
        String password = strings[2];

        GameApi userFunctions = new GameApi();
        return userFunctions.registerAnonymousWithId(activity.userId,
                 name, email, password);
    }

    @Override
    protected final void onCancelled() {
    	// A cancelled task skips onPostExecute, so the dialog is closed here; the checks skip a
    	// dialog never shown or already closed.
    	if(activity.progressDialog != null && activity.progressDialog.isShowing()) activity.progressDialog.dismiss();
    }

    @Override
    protected final void onPostExecute(JSONObject json) {

        // A missing key makes getString throw JSONException, which the catch turns into the
        // timeout message, like a null response.
        try {
            if (json != null) {
                if (json.getString(RegisterAnonimousActivity.KEY_SUCCESS) != null) {
                    activity.errorText.setText("");
                    String res = json.getString(RegisterAnonimousActivity.KEY_SUCCESS);
                    // KEY_SUCCESS must hold an integer string; 1 means success and any other
                    // number goes to the error branch.
                    if(Integer.parseInt(res) == 1){
                        // registration succeeded
                        LoginDatabase db = new LoginDatabase(activity.getApplicationContext());
                        JSONObject json_user = json
                                .getJSONObject("user");

                        GameApi.resetLocalStore(activity.getApplicationContext());

                        /**
                         * Removes all the previous data in the sqlite database
                         * Store user details in database
                         * */
                        db.deleteUser();
                        // The uid comes from the top level of the response, while name, email and
                        // created date come from its user object.
                        db.saveUser(json_user.getString(RegisterAnonimousActivity.KEY_NAME), json_user.getString(RegisterAnonimousActivity.KEY_EMAIL), json.getString(RegisterAnonimousActivity.KEY_UID), json_user.getString(RegisterAnonimousActivity.KEY_CREATED_AT), 0);
                        
                        // Both Facebook preference values become empty strings, replacing any
                        // stored earlier.
                        SharedPreferences.Editor editor = activity.preferences.edit();
                        editor.putString("facebookId", "");
                        editor.putString("facebookname", "");
                        editor.commit();
                        
                        // Launch the match list
                        Intent i = new Intent(activity.getApplicationContext(), ListadoPartidasActivity.class);
                        // FLAG_ACTIVITY_CLEAR_TOP brings an existing ListadoPartidasActivity
                        // forward and removes activities above it, and finish closes this screen.
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        activity.startActivity(i);
                        activity.finish();
                    }else{
                    	// An error value of "1" gets the timeout message, any other value the
                    	// name-used message.
                    	if(json.getString(RegisterAnonimousActivity.KEY_ERROR).equals("1")) {
                    		activity.showMessage(activity.getResources().getString(R.string.register_timeout_error));
                    	} else {
                    		activity.showMessage(activity.getResources().getString(R.string.register_name_used));
                    	}
                    	                    }
                }else{
                	activity.showMessage(activity.getResources().getString(R.string.register_timeout_error));
                }
            } else {
            	activity.showMessage(activity.getResources().getString(R.string.register_timeout_error));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            activity.showMessage(activity.getResources().getString(R.string.register_timeout_error));
        }
		// Reached after the success, error and JSONException paths alike.
		activity.progressDialog.dismiss();
    }

    @Override
    protected final void onPreExecute() {
    	activity.progressDialog = ProgressDialog.show(activity, "", activity.getResources().getString(R.string.msg_saving_puzzle), true);
    }

    @Override
    protected final void onProgressUpdate(Integer... values) {
    }
}
